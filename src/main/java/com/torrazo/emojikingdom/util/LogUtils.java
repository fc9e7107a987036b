/*
 * Writes msg to the debug log under tag; String.valueOf turns a null msg into "null".
 */
package com.torrazo.emojikingdom.util;

import android.util.Log;

/**
 * Debug log.
 */
public class LogUtils {

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
