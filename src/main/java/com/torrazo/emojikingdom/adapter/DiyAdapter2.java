package com.torrazo.emojikingdom.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.entity.ImageEntity;

import java.util.List;

public class DiyAdapter2 extends BaseQuickAdapter<ImageEntity> {

    public DiyAdapter2(List<ImageEntity> data) {
        super(R.layout.not_loading, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ImageEntity item) {
    }
}
