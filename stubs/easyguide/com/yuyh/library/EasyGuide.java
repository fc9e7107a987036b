// Stand-in for the EasyGuide library (com.yuyh.library), which no reachable registry serves: a dim
// overlay on the window's decor view with holes at the highlighted views and indicator images at
// given screen positions. A tap dismisses it (anywhere, or only on a highlighted view); with
// performViewClick a tap on a highlighted view also clicks that view.
package com.yuyh.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.yuyh.library.support.HShape;

import java.util.ArrayList;
import java.util.List;

/**
 * The Builder fills one guide's lists of highlighted views, hole shapes and indicator entries
 * ({resource id, x, y}) and the two tap flags. show adds a single full-screen GuideView to the
 * decor view, and a repeated show does nothing until dismiss removes it. GuideView decodes the
 * indicator images once, when it is created. On every draw it recomputes each hole from the views'
 * current screen positions, so the lists must be complete before show.
 */
public class EasyGuide {

    private final Activity activity;
    private final List<View> areas = new ArrayList<View>();
    private final List<Integer> shapes = new ArrayList<Integer>();
    private final List<int[]> indicators = new ArrayList<int[]>();
    private boolean dismissAnyWhere;
    private boolean performViewClick;
    private View overlay;

    private EasyGuide(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        if (overlay == null) {
            overlay = new GuideView(activity);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(overlay,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (overlay != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
            overlay = null;
        }
    }

    public static class Builder {
        private final EasyGuide guide;

        public Builder(Activity activity) {
            guide = new EasyGuide(activity);
        }

        public Builder addHightArea(View view, int shape) {
            guide.areas.add(view);
            guide.shapes.add(shape);
            return this;
        }

        /** offX and offY place the image's top-left corner, in screen coordinates. */
        public Builder addIndicator(int resId, int offX, int offY) {
            guide.indicators.add(new int[]{resId, offX, offY});
            return this;
        }

        public Builder dismissAnyWhere(boolean dismissAnyWhere) {
            guide.dismissAnyWhere = dismissAnyWhere;
            return this;
        }

        public Builder performViewClick(boolean performViewClick) {
            guide.performViewClick = performViewClick;
            return this;
        }

        public EasyGuide build() {
            return guide;
        }
    }

    private class GuideView extends View {
        private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final List<Bitmap> bitmaps = new ArrayList<Bitmap>();

        GuideView(Context context) {
            super(context);
            dimPaint.setColor(0xB3000000);
            for (int[] indicator : indicators) {
                bitmaps.add(BitmapFactory.decodeResource(getResources(), indicator[0]));
            }
        }

        /** The view's bounds in this overlay's coordinates. */
        private RectF boundsOf(View view) {
            int[] own = new int[2];
            int[] target = new int[2];
            getLocationOnScreen(own);
            view.getLocationOnScreen(target);
            float left = target[0] - own[0];
            float top = target[1] - own[1];
            return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            for (int i = 0; i < areas.size(); i++) {
                RectF r = boundsOf(areas.get(i));
                int shape = shapes.get(i);
                if (shape == HShape.CIRCLE) {
                    path.addCircle(r.centerX(), r.centerY(), Math.max(r.width(), r.height()) / 2, Path.Direction.CW);
                } else {
                    path.addRect(r, Path.Direction.CW);
                }
            }
            canvas.drawPath(path, dimPaint);
            int[] own = new int[2];
            getLocationOnScreen(own);
            for (int i = 0; i < bitmaps.size(); i++) {
                if (bitmaps.get(i) != null) {
                    canvas.drawBitmap(bitmaps.get(i), indicators.get(i)[1] - own[0], indicators.get(i)[2] - own[1], null);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                View hit = null;
                for (View area : areas) {
                    if (boundsOf(area).contains(event.getX(), event.getY())) {
                        hit = area;
                    }
                }
                if (dismissAnyWhere || hit != null) {
                    dismiss();
                    if (performViewClick && hit != null) {
                        hit.performClick();
                    }
                }
            }
            return true;
        }
    }
}
