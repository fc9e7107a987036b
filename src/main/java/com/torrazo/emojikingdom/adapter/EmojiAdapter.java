/*
 * Shows emoji images in a grid, with each image made square from a side length computed once at
 * construction. Each bind reads a stored preference to choose animated or static loading. A select
 * mode, switched by setSelectMode, reveals a check marker whose selected state mirrors each
 * ImageEntity.
 */
package com.torrazo.emojikingdom.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.MyApplication;
import com.torrazo.emojikingdom.config.AppPrefs;
import com.torrazo.emojikingdom.config.GridSizes;
import com.torrazo.emojikingdom.entity.ImageEntity;
import com.torrazo.emojikingdom.util.ImageLoader;

import java.util.List;

public class EmojiAdapter extends BaseQuickAdapter {
    private boolean selectMode = false; // 表情显示选择checked按钮
    private int itemSize;

    public EmojiAdapter(List data) {
        super(R.layout.grid_item_emoji, data);
        // Computed once, so every cell gets the same square side, and the adapter never recomputes
        // it.
        itemSize = GridSizes.getEmojiDetailItemSize(MyApplication.getInstance());
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindEmoji(holder, (ImageEntity) item);
    }

    protected void bindEmoji(BaseViewHolder holder, ImageEntity imgEntity) {
        ImageView ivEmoji = holder.getView(R.id.ivEmoji);
        // The cast requires the image's parent in the item layout to be a RelativeLayout;
        // otherwise it throws ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivEmoji.getLayoutParams();
        params.width = params.height = itemSize;
        ivEmoji.setLayoutParams(params);

        if (AppPrefs.isLoadGif()) {
            ImageLoader.loadGifInto(mContext, ivEmoji, imgEntity.getImgUrl());
        }
        else {
            ImageLoader.load(mContext, ivEmoji, imgEntity.getImgUrl());
        }

        View ivSel = holder.getView(R.id.ivSel);
        // Both visibility and selected state are set on every bind, so a recycled cell shows this
        // entity's marker state and not the previous one's.
        if (selectMode) {
            ivSel.setVisibility(View.VISIBLE);
            if (imgEntity.isSelected()) ivSel.setSelected(true);
            else ivSel.setSelected(false);
        }
        else {
            ivSel.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the flag; rows pick up the new mode when they are next bound.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }
}
