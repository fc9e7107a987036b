/*
 * Turns an epoch-seconds time into a relative age for recent times, and into a calendar date after
 * 30 days.
 */
package com.torrazo.emojikingdom.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A short display time for a moment given in seconds since the epoch.
 */
public class TimeFormatter {

    public static String format(long epochSeconds) {
        long diff = System.currentTimeMillis() / 1000L - epochSeconds;
        // A future time gives a negative diff and also lands here. Integer division floors the
        // other ages, so 7199 seconds gives 1 with the hours suffix.
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            return diff / 60 + "分钟前";
        } else if (diff < 24 * 3600) {
            return diff / 3600 + "小时前";
        } else if (diff < 30 * 24 * 3600) {
            return diff / (24 * 3600) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(epochSeconds * 1000L));
    }
}
