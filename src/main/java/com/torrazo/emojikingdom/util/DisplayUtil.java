/*
 * Screen-size helpers and a shortcut to the app's store page.
 */
package com.torrazo.emojikingdom.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class DisplayUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The height that keeps the w:h ratio at the full screen width.
     */
    public static int getHeightByRatio(Context context, int w, int h) {
        // Integer math, multiplied before divided: width 1080 at 16:9 gives 1080*9/16 = 607, and a
        // w of 0 throws ArithmeticException.
        return getScreenWidth(context) * h / w;
    }

    /**
     * "Support us": opens the app's page in the store app.
     */
    public static void openSupport(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(activity, "没有找到应用市场");
        }
    }
}
