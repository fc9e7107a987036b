/*
 * Keeps an ordered list of stickers drawn over an optional background and routes touches to them.
 * A down picks one sticker, by its handles first and then by its body, marks only that one as
 * editing and sets a mode. Each move then drags, pulls or rotates that sticker, and the up reports
 * a click only for a drag that never passed the touch slop.
 */
package com.torrazo.emojikingdom.widget.photoedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The DIY canvas: a background bitmap (or none) with text stickers over it. A touch on a sticker
 * selects it and drags it; a tap without moving reports a click. The selected sticker's handles
 * delete it, rotate it, or pull it to scale and rotate it. A touch elsewhere clears the selection.
 */
public class OperateView extends View {
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_PULL = 2;
    private static final int MODE_ROTATE = 3;

    public interface OperateListener {
        void onStickerClick(TextSticker textSticker);

        void onStickerDelete(TextSticker textSticker);

        void onBlankClick();
    }

    private final Bitmap background;
    /**
     * Drawing order is list order, so the last sticker is on top; hit tests walk the list from the
     * end to match.
     */
    private final List<TextSticker> stickers = new ArrayList<>();
    private final int touchSlop;
    private OperateListener listener;
    private boolean multiAdd;

    private TextSticker touched;
    private int mode = MODE_NONE;
    /**
     * downX and downY fix where the gesture began, for the slop test; lastX and lastY hold the
     * previous point, since dragging moves by per-event deltas.
     */
    private float downX, downY, lastX, lastY;
    /**
     * Becomes true once the finger is farther than the slop from the down point, and stays true
     * for the gesture even if the finger comes back.
     */
    private boolean moved;

    public OperateView(Context context, Bitmap background) {
        super(context);
        this.background = background;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnListener(OperateListener listener) {
        this.listener = listener;
    }

    /**
     * false keeps one sticker: adding another replaces it.
     */
    public void setMultiAdd(boolean multiAdd) {
        this.multiAdd = multiAdd;
    }

    public void addTextSticker(TextSticker sticker) {
        if (!multiAdd) {
            stickers.clear();
        }
        stickers.add(sticker);
        invalidate();
    }

    /**
     * Hides every frame and handle, as before the view is drawn into a saved bitmap.
     */
    public void clearSelection() {
        for (TextSticker sticker : stickers) {
            sticker.setEditing(false);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (background != null) {
            canvas.drawBitmap(background, 0, 0, null);
        }
        for (TextSticker sticker : stickers) {
            sticker.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                touched = null;
                mode = MODE_NONE;
                // Handles exist only on a sticker already being edited, so this loop checks only
                // those, top first; a hit ends the loop by setting touched.
                for (int i = stickers.size() - 1; i >= 0 && touched == null; i--) {
                    TextSticker sticker = stickers.get(i);
                    if (!sticker.isEditing()) {
                        continue;
                    }
                    if (sticker.isOnDelete(x, y)) {
                        // A delete consumes the whole gesture: the sticker is gone before the
                        // listener hears of it, and mode stays NONE, so later moves do nothing.
                        stickers.remove(i);
                        invalidate();
                        listener.onStickerDelete(sticker);
                        return true;
                    } else if (sticker.isOnPull(x, y)) {
                        touched = sticker;
                        mode = MODE_PULL;
                    } else if (sticker.isOnRotate(x, y)) {
                        touched = sticker;
                        mode = MODE_ROTATE;
                    }
                }
                for (int i = stickers.size() - 1; i >= 0 && touched == null; i--) {
                    if (stickers.get(i).contains(x, y)) {
                        touched = stickers.get(i);
                        mode = MODE_DRAG;
                    }
                }
                // Only the touched sticker stays editing; a blank touch leaves none editing, which
                // hides all frames.
                for (TextSticker sticker : stickers) {
                    sticker.setEditing(sticker == touched);
                }
                invalidate();
                if (touched == null) {
                    listener.onBlankClick();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    // Dragging applies the step since the last event, while pulling and rotating
                    // take the absolute point, so only dragging needs lastX and lastY.
                    touched.moveBy(x - lastX, y - lastY);
                    moved |= Math.hypot(x - downX, y - downY) > touchSlop;
                } else if (mode == MODE_PULL) {
                    touched.pullTo(x, y);
                } else if (mode == MODE_ROTATE) {
                    touched.rotateTo(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A down on a handle sets mode PULL or ROTATE, so it never reports a click.
                if (mode == MODE_DRAG && !moved) {
                    listener.onStickerClick(touched);
                }
                mode = MODE_NONE;
                return true;
            // Other actions, such as a second pointer, are consumed without change; the next down
            // resets the touch state.
            default:
                return true;
        }
    }
}
