/*
 * Clips the ImageView's drawing to a circle held in a Path, which is rebuilt whenever the size
 * changes and applied around each onDraw.
 */
package com.torrazo.emojikingdom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its content cut to the largest circle centred in the view, such as the
 * round avatar on the personal data screen.
 */
public class CircleImageView extends ImageView {
    private final Path circle = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        circle.reset();
        // The radius is half the shorter side: a 200 by 100 view gets centre (100, 50) and radius
        // 50, so the parts beyond it at the sides are clipped.
        circle.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The save and restore pair limits the clip to this drawing; the view background is drawn
        // before onDraw and stays unclipped.
        int count = canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }
}
