/*
 * Binds each saved DIY picture path into a square grid cell whose size comes from GridSizes.
 */
package com.torrazo.emojikingdom.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.MyApplication;
import com.torrazo.emojikingdom.config.GridSizes;
import com.torrazo.emojikingdom.util.ImageLoader;

import java.util.List;

/**
 * The saved DIY pictures, one square cell per local file path.
 */
public class DiyAdapter extends BaseQuickAdapter<String> {

    private int itemSize = GridSizes.getEmojiDetailItemSize(MyApplication.getInstance());

    public DiyAdapter(List<String> data) {
        super(R.layout.grid_item_emoji, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String path) {
        ImageView ivEmoji = holder.getView(R.id.ivEmoji);
        // Both sides are forced to itemSize on every bind, so cells stay square whatever the
        // picture's shape.
        ivEmoji.getLayoutParams().width = ivEmoji.getLayoutParams().height = itemSize;
        ImageLoader.load(mContext, ivEmoji, path);
    }
}
