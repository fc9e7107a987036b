package com.torrazo.emojikingdom.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.entity.CommentEntity;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<CommentEntity> {

    public CommentAdapter(List<CommentEntity> data) {
        super(R.layout.not_loading, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CommentEntity item) {
    }
}
