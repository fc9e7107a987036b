package com.torrazo.emojikingdom.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrazo.emojidaren.R;

import java.util.List;

public class DiyAdapter extends BaseQuickAdapter<String> {

    public DiyAdapter(List<String> data) {
        super(R.layout.not_loading, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
    }
}
