/*
 * Draws one bitmap onto a copy of another through a scale, rotate, translate matrix.
 */
package com.torrazo.emojikingdom.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class BitmapUtil {

    /**
     * Returns a new mutable copy of base with overlay drawn on it: overlay is scaled by sx and sy,
     * rotated by angle degrees about its top-left corner, and that corner is placed at (x, y).
     * This is the inverse of the template crop, which rotates the base by -angle about (x, y) and
     * cuts the frame out at (x, y). base is not changed.
     */
    public static Bitmap overlayRotated(Bitmap base, Bitmap overlay, int x, int y, float sx, float sy, int angle) {
        Bitmap result = base.copy(Bitmap.Config.ARGB_8888, true);
        Matrix matrix = new Matrix();
        // The post calls apply in order: scale, then rotate about the origin, then move. With
        // angle 90, the scaled width runs down from (x, y) and the scaled height extends to its
        // left.
        matrix.postScale(sx, sy);
        matrix.postRotate(angle);
        matrix.postTranslate(x, y);
        new Canvas(result).drawBitmap(overlay, matrix, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
