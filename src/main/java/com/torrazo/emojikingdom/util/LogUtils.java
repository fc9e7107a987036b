package com.torrazo.emojikingdom.util;

import android.util.Log;

/**
 * Debug log. log, debug and info are the names callers use for the same thing.
 */
public class LogUtils {

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
