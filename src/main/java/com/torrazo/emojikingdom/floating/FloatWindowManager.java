/*
 * Keeps one floating icon window above other apps and shows or hides it on request. The view, the
 * window manager and the layout params live in static fields. The first show() builds them and
 * later calls reuse them. isShowing records whether the view is attached, so show() adds it at
 * most once and hide() clears the flag after removing it. Tapping the icon brings MainActivity to
 * the front.
 */
package com.torrazo.emojikingdom.floating;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.torrazo.emojidaren.MainActivity;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.MyApplication;

public class FloatWindowManager {

    /**
     * Set only after addView succeeds and cleared only after removeView succeeds, so a failed call
     * leaves it unchanged and the next show() tries again.
     */
    private static boolean isShowing;
    private static FloatView floatView;
    private static WindowManager windowManager;
    private static WindowManager.LayoutParams layoutParams;

    public static void show() {
        if (floatView == null) {
            floatView = new FloatView(MyApplication.getInstance());
            floatView.setImageResource(R.drawable.icon_personal_center);
            windowManager = (WindowManager) MyApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
            // The fields below are written onto the object returned by getWindowLayoutParams, and
            // that same object is later passed to addView.
            layoutParams = MyApplication.getInstance().getWindowLayoutParams();
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;// 悬浮于其他应用之上的窗口类型
            layoutParams.format = PixelFormat.RGBA_8888;// 显示图片格式
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;// 浮窗不可聚焦 // 浮动窗非模态,使别的界面可以响应用户事件
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;// 浮动窗口基于左上角显示
            layoutParams.x = 0;// 显示的x坐标
            layoutParams.y = windowManager.getDefaultDisplay().getHeight() / 2;// 显示的y坐标 (此处选择屏幕高度一半处)
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;// 窗口宽度
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            floatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyApplication.getInstance(), MainActivity.class);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // NEW_TASK is required because the activity is started from the application
                    // context rather than from an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.getInstance().startActivity(intent);
                }
            });
        }

        // The service calls this every second while QQ or WeChat is in front; the view is added
        // once, since adding an attached view again throws.
        if (!isShowing) {
            try {
                windowManager.addView(floatView, layoutParams);
                isShowing = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void hide() {
        if (floatView != null) {
            try {
                // If the view is not attached, removeView throws; the exception is dropped and
                // isShowing keeps its false value.
                windowManager.removeView(floatView);
                isShowing = false;
            } catch (Exception e) {

            }
        }
    }
}
