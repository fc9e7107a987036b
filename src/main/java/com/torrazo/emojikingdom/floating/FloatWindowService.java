/*
 * Service that checks once a second whether either of two messaging apps is in front, and shows or
 * hides the floating icon to match. A Timer runs the check on its own thread from onCreate until
 * onDestroy cancels it. Each result is posted to mainHandler, so FloatWindowManager only touches
 * its view on the main thread.
 */
package com.torrazo.emojikingdom.floating;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.torrazo.emojikingdom.util.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

public class FloatWindowService extends Service {
    private Timer timer;
    private Handler handler = new Handler();
    /**
     * Created in a field initializer while the service is built on the main thread, so it posts to
     * the main looper.
     */
    private Handler mainHandler = new Handler();

    @Override
    public void onCreate() {
        super.onCreate();
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new ForegroundCheckTask(), 0, 1000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
        timer = null;
    }

    // 每秒检查QQ或微信是否在前台，据此显示或隐藏悬浮窗
    private class ForegroundCheckTask extends TimerTask {
        @Override
        public void run() {
            if (AppUtils.isAppForeground("com.tencent.mobileqq") || AppUtils.isAppForeground("com.tencent.mm")) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        FloatWindowManager.show();
                    }
                });
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        FloatWindowManager.hide();
                    }
                });
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only works when it is started.
        return null;
    }
}
