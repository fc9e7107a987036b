/*
 * Shows a short toast from a string or a string resource, using the application when no context is
 * given.
 */
package com.torrazo.emojikingdom.util;

import android.content.Context;
import android.widget.Toast;

import com.torrazo.emojikingdom.MyApplication;

/**
 * Short toasts. A null Context (a fragment's getActivity() after detach) falls back to the
 * application.
 */
public class ToastUtil {

    public static void show(Context context, String msg) {
        Context ctx = context != null ? context : MyApplication.getInstance();
        // Nothing is shown if the application instance is null too.
        if (ctx != null) {
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(Context context, int resId) {
        Context ctx = context != null ? context : MyApplication.getInstance();
        if (ctx != null) {
            // Resolves the text on ctx, then shows it through the string form.
            show(ctx, ctx.getString(resId));
        }
    }
}
