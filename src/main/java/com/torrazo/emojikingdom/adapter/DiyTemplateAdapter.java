/*
 * Binds each DIY template's image URL into its grid cell and leaves the cell's size to the layout.
 */
package com.torrazo.emojikingdom.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.entity.ImageEntity;
import com.torrazo.emojikingdom.util.ImageLoader;

import java.util.List;

/**
 * DIY模板：一格一张模板图（GIF模板只显示首帧）
 */
public class DiyTemplateAdapter extends BaseQuickAdapter<ImageEntity> {

    public DiyTemplateAdapter(List<ImageEntity> data) {
        super(R.layout.grid_item_diy_new, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ImageEntity item) {
        ImageView ivEmoji = holder.getView(R.id.ivEmoji);
        // No placeholder or error drawable is passed here, unlike the avatar loads in the other
        // adapters.
        ImageLoader.load(mContext, ivEmoji, item.getImgUrl());
    }
}
