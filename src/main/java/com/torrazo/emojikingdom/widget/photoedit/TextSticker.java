/*
 * Keeps a box by its centre, unscaled size, scale and rotation in degrees, and maps between that
 * box and view coordinates. refresh fits the text to the box; draw paints the text and, while
 * editing, the frame and handles through one centre, rotate and scale transform. corner and
 * contains apply that rotation forwards and backwards for the hit tests OperateView runs on a
 * down, before it calls moveBy, pullTo or rotateTo on each move.
 */
package com.torrazo.emojikingdom.widget.photoedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A caption on an {@link OperateView}: text fitted into a box that can be moved, scaled and rotated
 * about its centre. While it is being edited it shows a frame with three handles: delete at the
 * top-left corner, rotate at the top-right and pull (scale and rotate) at the bottom-right.
 */
public class TextSticker {
    private static final float MIN_TEXT_SIZE = 10;
    private static final float MIN_SCALE = 0.2f;

    private final Context context;
    private final Bitmap pull;
    private final Bitmap delete;
    private final Bitmap rotate;
    /** The box size at scale 1. */
    private final float width;
    private final float height;
    private float centerX;
    private float centerY;
    private float scale = 1;
    private float rotation;
    private boolean editing;

    private String text;
    private int textColor = Color.BLACK;
    private int outlineColor = Color.TRANSPARENT;
    private int shadowColor = Color.TRANSPARENT;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private StaticLayout layout;

    public TextSticker(Context context, String text, int left, int top, int right, int bottom, Bitmap pull,
                       Bitmap delete, Bitmap rotate) {
        this.context = context;
        this.text = text;
        this.pull = pull;
        this.delete = delete;
        this.rotate = rotate;
        width = right - left;
        height = bottom - top;
        centerX = (left + right) / 2f;
        centerY = (top + bottom) / 2f;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
        framePaint.setColor(Color.GRAY);
        // Lays the text out once so layout is set before the first draw.
        refresh();
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public boolean isEditing() {
        return editing;
    }

    public void setText(String text) {
        // The new text is not laid out until refresh is called; until then draw keeps showing the
        // old layout.
        this.text = text;
    }

    /**
     * One colour for the whole text; this ends a two-tone style.
     */
    public void setTextColor(int color) {
        textColor = color;
        outlineColor = Color.TRANSPARENT;
    }

    /**
     * Two-tone text: the letters are filled with fillColor and outlined with outlineColor.
     */
    public void setTextColors(int fillColor, int outlineColor) {
        textColor = fillColor;
        this.outlineColor = outlineColor;
    }

    /**
     * Color.TRANSPARENT means no shadow.
     */
    public void setShadowColor(int color) {
        shadowColor = color;
    }

    public void setBold(boolean bold) {
        // Bold and a change of face alter the glyph widths, so refresh is needed for the fitting
        // to take them into account.
        paint.setFakeBoldText(bold);
    }

    /**
     * null is the default face and "MONOSPACE" the system monospace face. "fontN" is the N-th font
     * file the app ships in its assets (StoragePaths.fontPaths); there is only one, so "font1" is
     * fonts/fangzheng.ttf and "font2" falls back to the default face.
     */
    public void setFontName(String fontName) {
        if ("MONOSPACE".equals(fontName)) {
            paint.setTypeface(Typeface.MONOSPACE);
        } else if ("font1".equals(fontName)) {
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/fangzheng.ttf"));
        } else {
            paint.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * Lays the text out again after a change: the size starts at the box height and shrinks until
     * the wrapped lines fit the box, or reaches MIN_TEXT_SIZE.
     */
    public void refresh() {
        // For a 100-high box the sizes tried are 100, 90, 81, 72.9 and so on, each a tenth smaller
        // than the last and clamped at 10.
        float size = height;
        do {
            paint.setTextSize(size);
            // Lines wrap at the unscaled box width, truncated to an int; scaling happens only at
            // draw time, so pullTo needs no refresh.
            layout = new StaticLayout(text, paint, (int) width, Layout.Alignment.ALIGN_CENTER, 1, 0, false);
            size = Math.max(MIN_TEXT_SIZE, size - Math.max(1, size / 10));
        } while (layout.getHeight() > height && paint.getTextSize() > MIN_TEXT_SIZE);
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.rotate(rotation);
        canvas.scale(scale, scale);
        // After the centre, rotation and scale steps, this shifts by half the box width and half
        // the laid-out text height, so the text block sits centred even when it is shorter than
        // the box.
        canvas.translate(-width / 2, -layout.getHeight() / 2f);
        if (outlineColor != Color.TRANSPARENT) {
            // Outlined text takes two passes: the stroke carries the shadow and the fill is drawn
            // over it without one, so the shadow shows only once.
            drawText(canvas, Paint.Style.STROKE, outlineColor, shadowColor);
            drawText(canvas, Paint.Style.FILL, textColor, Color.TRANSPARENT);
        } else {
            drawText(canvas, Paint.Style.FILL, textColor, shadowColor);
        }
        canvas.restore();

        if (editing) {
            // The frame is drawn without the canvas scale, using scaled half-sizes, so its 2-pixel
            // stroke does not grow with the sticker.
            float w = width * scale / 2;
            float h = height * scale / 2;
            canvas.save();
            canvas.translate(centerX, centerY);
            canvas.rotate(rotation);
            canvas.drawRect(-w, -h, w, h, framePaint);
            canvas.restore();
            drawHandle(canvas, delete, -1, -1);
            drawHandle(canvas, rotate, 1, -1);
            drawHandle(canvas, pull, 1, 1);
        }
    }

    private void drawText(Canvas canvas, Paint.Style style, int color, int shadow) {
        paint.setStyle(style);
        // The stroke width is an eighth of the text size, so 5 px at size 40; the shadow blur is a
        // tenth of the size.
        paint.setStrokeWidth(paint.getTextSize() / 8);
        paint.setColor(color);
        if (shadow != Color.TRANSPARENT) {
            paint.setShadowLayer(paint.getTextSize() / 10, 2, 2, shadow);
        } else {
            paint.clearShadowLayer();
        }
        layout.draw(canvas);
    }

    private void drawHandle(Canvas canvas, Bitmap icon, int sx, int sy) {
        float[] p = corner(sx, sy);
        canvas.drawBitmap(icon, p[0] - icon.getWidth() / 2f, p[1] - icon.getHeight() / 2f, null);
    }

    /**
     * A corner of the box in view coordinates; sx and sy are -1 or 1 (left/right, top/bottom).
     */
    private float[] corner(int sx, int sy) {
        // Rotates the scaled half-size offset (dx, dy) about the centre. With a 200 by 100 box,
        // scale 1, rotation 90 and centre (300, 300), corner(1, 1) has dx 100 and dy 50, giving
        // (250, 400).
        double r = Math.toRadians(rotation);
        float dx = sx * width * scale / 2;
        float dy = sy * height * scale / 2;
        return new float[]{(float) (centerX + dx * Math.cos(r) - dy * Math.sin(r)),
                (float) (centerY + dx * Math.sin(r) + dy * Math.cos(r))};
    }

    private boolean isOnHandle(Bitmap icon, int sx, int sy, float x, float y) {
        float[] p = corner(sx, sy);
        // The hit radius is the full icon width, twice the icon's drawn half-width, so the touch
        // area is larger than the icon.
        return Math.hypot(x - p[0], y - p[1]) <= icon.getWidth();
    }

    public boolean isOnDelete(float x, float y) {
        return isOnHandle(delete, -1, -1, x, y);
    }

    public boolean isOnRotate(float x, float y) {
        return isOnHandle(rotate, 1, -1, x, y);
    }

    public boolean isOnPull(float x, float y) {
        return isOnHandle(pull, 1, 1, x, y);
    }

    /**
     * Whether (x, y) lies inside the moved, scaled and rotated box.
     */
    public boolean contains(float x, float y) {
        double r = Math.toRadians(rotation);
        float dx = x - centerX;
        float dy = y - centerY;
        // Rotates the point back into the box's own axes. With the same box, (300, 400) becomes lx
        // 100 and ly 0, which lies on the right edge.
        double lx = dx * Math.cos(r) + dy * Math.sin(r);
        double ly = -dx * Math.sin(r) + dy * Math.cos(r);
        return Math.abs(lx) <= width * scale / 2 && Math.abs(ly) <= height * scale / 2;
    }

    public void moveBy(float dx, float dy) {
        centerX += dx;
        centerY += dy;
    }

    /**
     * The bottom-right corner follows (x, y): the distance from the centre sets the scale and the
     * direction sets the rotation.
     */
    public void pullTo(float x, float y) {
        float dx = x - centerX;
        float dy = y - centerY;
        // The scale is the pointer's distance from the centre over the half-diagonal at scale 1,
        // never below MIN_SCALE. For 200 by 100 the half-diagonal is about 111.8, so a pointer
        // 223.6 away gives scale 2.
        scale = Math.max(MIN_SCALE, (float) (Math.hypot(dx, dy) / Math.hypot(width / 2, height / 2)));
        // Subtracting the corner's own angle, about 26.57 degrees for 200 by 100, means a pointer
        // along the unrotated diagonal gives rotation 0.
        rotation = (float) Math.toDegrees(Math.atan2(dy, dx) - Math.atan2(height, width));
    }

    /**
     * The top-right corner turns towards (x, y); the scale stays.
     */
    public void rotateTo(float x, float y) {
        // The top-right corner sits at atan2(-height, width), about -26.57 degrees for 200 by 100,
        // so a pointer straight right of the centre gives a rotation of about 26.57.
        rotation = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX) - Math.atan2(-height, width));
    }
}
