/*
 * Touch handling for the floating shortcut, which moves its window by writing the application's
 * shared WindowManager.LayoutParams and pushing them with updateViewLayout. A gesture starts by
 * recording the finger and window positions on ACTION_DOWN, and every later move is measured from
 * there.
 */
package com.torrazo.emojikingdom.floating;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import com.torrazo.emojikingdom.MyApplication;

/**
 * The floating shortcut: dragging moves its window through the shared window params, a tap without
 * a drag is a click.
 */
public class FloatView extends ImageView {

    private final int touchSlop;
    private float downX;
    private float downY;
    private int startX;
    private int startY;
    private boolean dragging;

    public FloatView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        WindowManager.LayoutParams params = MyApplication.getInstance().getWindowLayoutParams();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view travels with its window, so
                // view-relative coordinates would shift under the finger as it moves.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = params.x;
                startY = params.y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Once past the slop, the whole offset is applied, not just the excess: with a
                // slop of 24, a 10px move does nothing and a 30px move shifts the window 30px.
                if (dragging || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    dragging = true;
                    params.x = startX + (int) dx;
                    params.y = startY + (int) dy;
                    ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(this, params);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                }
                break;
        }
        // Returning true for every event keeps this view receiving the rest of the gesture.
        return true;
    }
}
