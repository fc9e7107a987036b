/*
 * Clears the internal and external cache directories through FileUtils.deleteContents.
 */
package com.torrazo.emojikingdom.util;

import android.content.Context;

/**
 * Empties the app's cache directories (images loaded by Glide live there too).
 */
public class CacheUtils {

    public static void clearInternalCache(Context context) {
        FileUtils.deleteContents(context.getCacheDir());
    }

    /**
     * The external cache is separate storage, so clearing it does not touch the internal one.
     */
    public static void clearExternalCache(Context context) {
        FileUtils.deleteContents(context.getExternalCacheDir());
    }
}
