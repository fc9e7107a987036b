/*
 * Statistics helper: init stamps the start time of the period in preferences, and log sends one
 * event with its object id under the key "id" and writes a debug line.
 */
package com.torrazo.emojikingdom.util;

import com.torrazo.emojikingdom.MyApplication;
import com.torrazo.emojikingdom.config.AppPrefs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's own statistics log: an event id from config.StatEvents for an object id, handed to
 * the analytics agent.
 */
public class ActionLogger {

    /**
     * Marks the start of this statistics period.
     */
    public static void init() {
        AppPrefs.setStatisticalTime(System.currentTimeMillis());
    }

    public static void log(String event, String id) {
        // A fresh one-entry map is built on every call, so no state carries over between events.
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        MobclickAgent.onEvent(MyApplication.getInstance(), event, map);
        LogUtils.log("ActionLogger", event + " " + id);
    }
}
