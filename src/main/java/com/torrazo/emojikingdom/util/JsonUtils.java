/*
 * Null-tolerant reads from org.json objects that never throw.
 */
package com.torrazo.emojikingdom.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lenient getters: a null object, a missing key or a JSON null gives "" for strings, 0 for
 * numbers, false for booleans and null for objects and arrays.
 */
public class JsonUtils {

    private static boolean absent(JSONObject obj, String key) {
        // isNull is true both for a missing key and for JSONObject.NULL, so one test covers both
        // cases.
        return obj == null || key == null || obj.isNull(key);
    }

    public static String getString(JSONObject obj, String key) {
        // optString converts a present non-string value to text, so the number 5 gives "5".
        return absent(obj, key) ? "" : obj.optString(key, "");
    }

    public static int getInt(JSONObject obj, String key) {
        // optInt coerces a number or a numeric string, such as "12" to 12; a value that cannot be
        // coerced gives the 0 default.
        return absent(obj, key) ? 0 : obj.optInt(key, 0);
    }

    public static long getLong(JSONObject obj, String key) {
        return absent(obj, key) ? 0L : obj.optLong(key, 0L);
    }

    public static boolean getBoolean(JSONObject obj, String key) {
        return !absent(obj, key) && obj.optBoolean(key, false);
    }

    public static JSONObject getJSONObject(JSONObject obj, String key) {
        return absent(obj, key) ? null : obj.optJSONObject(key);
    }

    public static JSONArray getJSONArray(JSONObject obj, String key) {
        return absent(obj, key) ? null : obj.optJSONArray(key);
    }
}
