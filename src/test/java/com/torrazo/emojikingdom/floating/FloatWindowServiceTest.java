/*
 * Drives FloatWindowService under Robolectric by faking which app the ActivityManager reports in
 * front, then watching the views the shadow window manager holds. front() sets what the service
 * sees. The service is expected to add exactly one floating view while QQ is in the foreground and
 * remove it once QQ drops to the background. touch() feeds synthetic events straight into that
 * view, so a drag and a tap are told apart only by their x positions.
 */
package com.torrazo.emojikingdom.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.torrazo.emojidaren.MainActivity;
import com.torrazo.emojikingdom.MyApplication;
import com.torrazo.emojikingdom.ServerRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowServiceTest {

    /**
     * Replaces the whole process list with this single entry, so each call overrides the last
     * instead of adding to it; pid 1 and the null package list are fixed, and only name and
     * importance vary.
     */
    private static void front(ActivityManager am, String pkg, int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(pkg, 1, null);
        info.importance = importance;
        shadowOf(am).setProcesses(Collections.singletonList(info));
    }

    /**
     * Both event times are 0 and y is fixed at 10, so calls differ only in action and x; the event
     * is taken from MotionEvent's pool and handed back with recycle() once dispatched.
     */
    private static void touch(View view, int action, float x) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void viewShowsWhileQQIsInFrontAndOpensTheAppWhenTapped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        final ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        front(am, "com.tencent.mobileqq", ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        ServiceController<FloatWindowService> service = Robolectric.buildService(FloatWindowService.class).create();

        // The service sees the foreground app asynchronously, so the test idles until exactly one
        // view has been added before touching it.
        ServerRule.idleUntil(() -> windows.getViews().size() == 1);
        View floatView = windows.getViews().get(0);
        // The same params object is read before and after the drag, so the assert expects its x to
        // be changed in place.
        WindowManager.LayoutParams params = MyApplication.getInstance().getWindowLayoutParams();
        int x = params.x;
        // Down at 10 then move and up at 110 is a 100 px drag: x must grow by 100 and no activity
        // may start.
        touch(floatView, MotionEvent.ACTION_DOWN, 10);
        touch(floatView, MotionEvent.ACTION_MOVE, 110);
        touch(floatView, MotionEvent.ACTION_UP, 110);
        assertEquals(x + 100, params.x);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Down and up at the same x count as a tap, which must launch MainActivity.
        touch(floatView, MotionEvent.ACTION_DOWN, 110);
        touch(floatView, MotionEvent.ACTION_UP, 110);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Dropping QQ to the background must make the service remove its view; destroy() runs only
        // after that.
        front(am, "com.tencent.mobileqq", ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
        ServerRule.idleUntil(() -> windows.getViews().isEmpty());
        service.destroy();
    }
}
