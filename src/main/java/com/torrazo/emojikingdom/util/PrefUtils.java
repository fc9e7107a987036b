/*
 * Typed get and put for one private SharedPreferences file, fetched by name from the application
 * on every call.
 */
package com.torrazo.emojikingdom.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.torrazo.emojikingdom.MyApplication;

/**
 * The app's one preferences file, reached through MyApplication, so no caller passes a Context.
 */
public class PrefUtils {

    private static final String PREFS_NAME = "emoji_prefs";

    /**
     * getSharedPreferences returns the same cached instance for a name, so all callers share one
     * store.
     */
    private static SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, boolean value) {
        // Each put commits its own editor; apply updates the in-memory values at once and writes
        // to disk in the background, so a get right after sees the new value.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void put(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean get(String key, boolean defValue) {
        // A key must be read with the type it was written with; otherwise SharedPreferences throws
        // ClassCastException, as with get(key, 0) on a boolean key.
        return prefs().getBoolean(key, defValue);
    }

    public static int get(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static long get(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static String get(String key, String defValue) {
        return prefs().getString(key, defValue);
    }
}
