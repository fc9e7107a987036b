/*
 * Parses server time strings to epoch milliseconds and compares them.
 */
package com.torrazo.emojikingdom.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Server times ("create_time") are "yyyy-MM-dd HH:mm:ss", server local time.
 */
public class DateUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Milliseconds since the epoch, or 0 when the string is empty or not in the server format.
     */
    public static long toMillis(String createTime) {
        if (TextUtils.isEmpty(createTime)) {
            return 0;
        }
        try {
            // A new formatter is made on every call because SimpleDateFormat is not thread-safe,
            // and it parses in the device's default time zone.
            return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(createTime).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * True when createTime is after lastTime; always true when there is no lastTime yet.
     */
    public static boolean isNewer(String createTime, String lastTime) {
        if (TextUtils.isEmpty(lastTime)) {
            return true;
        }
        // Unparsable times count as 0, so a bad createTime is never newer than a valid lastTime,
        // and equal times are not newer.
        return toMillis(createTime) > toMillis(lastTime);
    }
}
