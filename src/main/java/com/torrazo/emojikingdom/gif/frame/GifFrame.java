/*
 * Holds one decoded frame; both fields are public and mutable, and the constructor keeps the
 * bitmap reference it is given.
 */
package com.torrazo.emojikingdom.gif.frame;

import android.graphics.Bitmap;

/**
 * One full-canvas frame of a GIF and how long it shows, in milliseconds.
 */
public class GifFrame {
    public Bitmap bitmap;
    public int delay;

    public GifFrame(Bitmap bitmap, int delay) {
        this.bitmap = bitmap;
        this.delay = delay;
    }
}
