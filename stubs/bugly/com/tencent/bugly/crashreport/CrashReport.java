// Stand-in for Bugly's CrashReport: the real one only uploads crash reports to Bugly's servers,
// which these machines must not contact. It only records that it was initialised.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    private static String appId;

    public static void initCrashReport(Context context, String appId, boolean debug) {
        CrashReport.appId = appId;
    }

    /**
     * The app id passed to initCrashReport, or null before it is called.
     */
    public static String getAppId() {
        return appId;
    }
}
