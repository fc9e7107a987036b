// Stand-in for MobSDK's entry point (Mob's services can't be had here): init records the context
// and the app key, which the ShareSDK and SMSSDK stand-ins can read.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;

    private static String appKey;

    public static void init(Context ctx, String key, String secret) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        appKey = key;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppkey() {
        return appKey;
    }
}
