/*
 * Computes square grid cell sizes in pixels from the screen width, a padding dimension and a
 * column count, capped at a maximum. With n columns and n+1 gaps the size is (width −
 * (n+1)·padding)/n, using integer division.
 */
package com.torrazo.emojikingdom.config;

import android.content.Context;

import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.MyApplication;
import com.torrazo.emojikingdom.util.DensityUtils;
import com.torrazo.emojikingdom.util.DisplayUtil;

public class GridSizes {
    /**
     * 150dp converted to pixels once, when the class loads, using the application context.
     */
    public static final int maxItemSize = DensityUtils.dp2px(MyApplication.getInstance(), 150.0F);

    /**
     * Three columns with four gaps: on a 1080px screen with 12px padding, (1080 − 48)/3 = 344,
     * which is then capped at maxItemSize.
     */
    public static int getEmojiGroupItemSize(Context ctx) {
        int size = (DisplayUtil.getScreenWidth(ctx) - 4 * ctx.getResources()
                .getDimensionPixelOffset(R.dimen.grid_item_emoji_group_padding)) / 3;
        if (size > maxItemSize) {
            size = maxItemSize;
        }
        return size;
    }

    /**
     * Four columns but ten paddings are subtracted: 1080px with 8px padding gives (1080 − 80)/4 =
     * 250 before the cap.
     */
    public static int getEmojiDetailItemSize(Context ctx) {
        int size = (DisplayUtil.getScreenWidth(ctx) - 10 * ctx.getResources()
                .getDimensionPixelOffset(R.dimen.grid_item_emoji_detail_padding)) / 4;
        if (size > maxItemSize) {
            size = maxItemSize;
        }
        return size;
    }

    /**
     * Capped by a dimension resource instead of maxItemSize; column must be positive, or the
     * division fails.
     */
    public static int getGridItemSize(Context ctx, int column, int paddingId, int maxWidthId) {
        int size = (DisplayUtil.getScreenWidth(ctx) - (column + 1) * ctx.getResources()
                .getDimensionPixelOffset(paddingId)) / column;

        int maxSize = ctx.getResources().getDimensionPixelOffset(maxWidthId);
        if (size > maxSize) {
            size = maxSize;
        }
        return size;
    }
}
