/*
 * Turns a GIF stream into an array of frames by running Glide's GIF decoder over it once. The
 * decoder is given a bitmap provider, read fully and rewound, then advanced frame by frame while
 * each rendered bitmap is paired with its delay.
 */
package com.torrazo.emojikingdom.gif;

import android.graphics.Bitmap;

import com.torrazo.emojikingdom.gif.frame.GifFrame;

import java.io.InputStream;

/**
 * Decodes a whole GIF into its frames with Glide's GIF decoder.
 */
public class GifDecoder {

    /**
     * Every frame is a new ARGB_8888 bitmap of the full canvas, with earlier frames already
     * composed under it, and its delay in milliseconds. The stream is read to its end. A stream
     * that is not a GIF gives an empty array.
     */
    public static GifFrame[] decode(InputStream in) {
        com.bumptech.glide.gifdecoder.GifDecoder decoder = new com.bumptech.glide.gifdecoder.GifDecoder(
                new com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider() {
                    @Override
                    public Bitmap obtain(int width, int height, Bitmap.Config config) {
                        // The requested config is ignored, so every frame bitmap is ARGB_8888.
                        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    }

                    @Override
                    public void release(Bitmap bitmap) {
                        bitmap.recycle();
                    }
                });
        decoder.read(in, 0);
        // read() leaves the frame index at 0, so the first advance() would skip frame 0.
        decoder.resetFrameIndex();
        // The array length comes from the frame count after read, and the loop fills every slot in
        // order.
        GifFrame[] frames = new GifFrame[decoder.getFrameCount()];
        for (int i = 0; i < frames.length; i++) {
            decoder.advance();
            frames[i] = new GifFrame(decoder.getNextFrame(), decoder.getDelay(i));
        }
        // clear is called only after the loop, because advance, getNextFrame and getDelay all read
        // the decoder's state.
        decoder.clear();
        return frames;
    }
}
