// Stand-in for MobSDK's entry point (Mob's services can't be had here): init records the context.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;

    public static void init(Context ctx, String key, String secret) {
        // The key and secret are ignored here, unlike MobSDK, which registers them.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
