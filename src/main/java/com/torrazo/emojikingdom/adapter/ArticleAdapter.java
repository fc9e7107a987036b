package com.torrazo.emojikingdom.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.entity.ArticleEntity;

import java.util.List;

public class ArticleAdapter extends BaseQuickAdapter<ArticleEntity> {

    public ArticleAdapter(Activity activity, List<ArticleEntity> data) {
        super(R.layout.not_loading, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ArticleEntity item) {
    }
}
