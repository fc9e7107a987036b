/*
 * Scales bitmaps to fit a box while keeping their aspect ratio.
 */
package com.torrazo.emojikingdom.gif_maker.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapScaler {

    /**
     * Returns a new mutable bitmap, the largest that fits within width x height with the source's
     * aspect ratio. A 400x200 source scaled into 300x300 gives 300x150. The source is untouched.
     */
    public static Bitmap scale(Bitmap src, int width, int height) {
        // The smaller ratio decides. Ratios above 1 enlarge, so 100x50 into 300x300 gives 300x150.
        float ratio = Math.min(width * 1f / src.getWidth(), height * 1f / src.getHeight());
        // The floor of 1 keeps extreme shapes valid: 2000x2 into 100x100 rounds its height to 0,
        // which is raised to 1.
        int w = Math.max(1, Math.round(src.getWidth() * ratio));
        int h = Math.max(1, Math.round(src.getHeight() * ratio));
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(src, null, new Rect(0, 0, w, h),
                new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
