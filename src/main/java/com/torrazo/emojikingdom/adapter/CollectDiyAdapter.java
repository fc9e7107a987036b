package com.torrazo.emojikingdom.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.entity.CollectDiyEntity;

import java.util.List;

public class CollectDiyAdapter extends BaseQuickAdapter<CollectDiyEntity> {

    public CollectDiyAdapter(List<CollectDiyEntity> data) {
        super(R.layout.not_loading, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CollectDiyEntity item) {
    }
}
