/*
 * Adapter for a grid of emoji images. Each cell is square, with a side length worked out from the
 * screen width and the column count. It loads the item's image URL into the cell and shows a GIF
 * badge when the URL ends in ".gif". setColumnCount computes the cell size once, and bindItem
 * applies that size every time a row is bound.
 */
package com.torrazo.emojikingdom.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.MyApplication;
import com.torrazo.emojikingdom.config.GridSizes;
import com.torrazo.emojikingdom.entity.ImageEntity;
import com.torrazo.emojikingdom.util.DensityUtils;
import com.torrazo.emojikingdom.util.DisplayUtil;
import com.torrazo.emojikingdom.util.ImageLoader;

import java.util.List;

public class EmojiGridAdapter extends BaseQuickAdapter<ImageEntity> {


    private int columnCount;
    private int itemSize;    // item 宽高（由列数计算）

    @Override
    protected void convert(BaseViewHolder helper, ImageEntity item) {
    	bindItem(helper, item);
    }

    public EmojiGridAdapter(List<ImageEntity> data, int columnCount) {
        super(R.layout.grid_item_article_emoji, data);
        setColumnCount(columnCount);
    }

    /**
     * Example: a 1080 px screen at density 3 turns 10 dp into 30 px and 2 dp into 6 px. With 4
     * columns, 1080 - 60 - 24 = 996, and 996 / 4 = 249, which is then capped at
     * GridSizes.maxItemSize. A columnCount of 0 throws ArithmeticException. Calling this again
     * does not rebind visible rows; the new size only takes effect when a row is next bound.
     */
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        int width = DisplayUtil.getScreenWidth(MyApplication.getInstance());
        width -= DensityUtils.dp2px(MyApplication.getInstance(), 10.0F) * 2;
        width -= DensityUtils.dp2px(MyApplication.getInstance(), 2.0F) * columnCount;
        this.itemSize = width / columnCount;
        if (itemSize > GridSizes.maxItemSize) {
            itemSize = GridSizes.maxItemSize;
        }
    }

    protected void bindItem(BaseViewHolder helper, ImageEntity item) {
        ImageView ivEmoji = helper.getView(R.id.ivEmoji);
        ImageView ivGif = helper.getView(R.id.ivGif);
        // The cast needs ivEmoji to sit inside a RelativeLayout in the item layout; with any other
        // parent it throws ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivEmoji.getLayoutParams();
        lp.width = itemSize;
        lp.height = itemSize;
        ivEmoji.setLayoutParams(lp);
        ivEmoji.setAdjustViewBounds(false);
        ivEmoji.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.load(mContext, ivEmoji, item.getImgUrl());
        // getImgUrl must not be null. The check ignores letter case, but a URL with a query string
        // after ".gif" hides the badge.
        if (item.getImgUrl().toLowerCase().endsWith(".gif")) {
            ivGif.setVisibility(View.VISIBLE);
        } else {
            ivGif.setVisibility(View.GONE);
        }
    }
}
