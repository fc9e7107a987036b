/*
 * Thin static wrappers over Glide 3: each call starts a request bound to the given context and
 * hands the decoded image to a view or a target.
 */
package com.torrazo.emojikingdom.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Image loading through Glide 3.7. The plain forms show a still frame (first frame of a GIF); the
 * Gif form and the target form play animated GIFs.
 */
public class ImageLoader {

    public static void load(Context context, ImageView view, String url) {
        Glide.with(context).load(url).asBitmap().into(view);
    }

    public static void load(Context context, ImageView view, String url, int placeholderRes, int errorRes) {
        Glide.with(context).load(url).asBitmap().placeholder(placeholderRes).error(errorRes).into(view);
    }

    public static void load(Context context, ImageView view, int resId) {
        // This form has no asBitmap, so a GIF resource is played rather than frozen.
        Glide.with(context).load(resId).into(view);
    }

    public static void load(Context context, String url, SimpleTarget<Bitmap> target) {
        // The decoded Bitmap is delivered to target.onResourceReady rather than shown in a view.
        Glide.with(context).load(url).asBitmap().into(target);
    }

    public static void load(Context context, GlideDrawableImageViewTarget target, String url) {
        // SOURCE caches the downloaded original bytes on disk rather than decoded results, so a
        // later load decodes the GIF from its full data without downloading it again.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(target);
    }

    public static void loadGifInto(Context context, ImageView view, String url) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(view);
    }
}
