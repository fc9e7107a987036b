/*
 * Drives the main screen and the single-fragment host under Robolectric, with ServerRule serving
 * any requests they make. One test taps every menu entry and checks the intent each one starts.
 * Another opens SingelFragmentActivity for each type and checks its title, fragment and action
 * bar. A third checks the double-back exit window against the looper clock. The last checks that
 * the application starts FloatWindowService only while the float preference is on.
 */
package com.torrazo.emojidaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.torrazo.emojikingdom.MyApplication;
import com.torrazo.emojikingdom.ServerRule;
import com.torrazo.emojikingdom.activity.DiyMakingActivity;
import com.torrazo.emojikingdom.activity.FunnyClassifyActivity;
import com.torrazo.emojikingdom.activity.SettingActivity;
import com.torrazo.emojikingdom.activity.SingelFragmentActivity;
import com.torrazo.emojikingdom.config.AppPrefs;
import com.torrazo.emojikingdom.entity.ImageEntity;
import com.torrazo.emojikingdom.floating.FloatWindowService;
import com.torrazo.emojikingdom.fragment.DiyNewFragment;
import com.torrazo.emojikingdom.fragment.HomeMineFragment;
import com.torrazo.emojikingdom.fragment.emoji.DiyWallFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void eachEntryOpensItsScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Entries that open DIY screens expect this text type. The others expect 0, which is what
        // getIntExtra falls back to when diy_type is absent.
        int white = ImageEntity.TYPE_DIY_TEXT_WHITE;
        // Each row holds a view id, the expected activity, type_key, is_show_actionbar_key and
        // diy_type. The values -1, true and 0 are the defaults read below, so a row with those
        // values also passes when the extra is not sent at all.
        Object[][] entries = {
                {R.id.llMenuGaoguaiwu, FunnyClassifyActivity.class, -1, true, 0},
                {R.id.llMenuWenzixiu, DiyMakingActivity.class, -1, true, white},
                {R.id.llMenuDarenqiang, SingelFragmentActivity.class, 0, true, white},
                {R.id.llMenuDiy, SingelFragmentActivity.class, 1, true, white},
                {R.id.ivUser, SingelFragmentActivity.class, 2, false, 0},
                {R.id.ivSetting, SettingActivity.class, -1, true, 0},
        };
        for (Object[] entry : entries) {
            activity.findViewById((Integer) entry[0]).performClick();
            // getNextStartedActivity removes the intent from the queue, so each click's intent is
            // read before the next click. A click that starts nothing gives null and fails on
            // getComponent.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
            assertEquals(entry[2], intent.getIntExtra("type_key", -1));
            assertEquals(entry[3], intent.getBooleanExtra("is_show_actionbar_key", true));
            assertEquals(entry[4], intent.getIntExtra("diy_type", 0));
        }
    }

    @Test
    public void eachTypeShowsItsTitleAndFragment() {
        // Each row holds a type_key, the expected title, the expected fragment class and the
        // expected action bar visibility.
        Object[][] types = {
                {0, "达人墙", DiyWallFragment.class, View.VISIBLE},
                {1, "DIY", DiyNewFragment.class, View.VISIBLE},
                {2, "我的", HomeMineFragment.class, View.GONE},
        };
        for (Object[] type : types) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingelFragmentActivity.class)
                    .putExtra(SingelFragmentActivity.TYPE_KEY, (Integer) type[0]);
            // Only the row that expects a hidden bar sends the extra as false. The other rows
            // leave it out, so the activity's default is what gets tested.
            if (type[3].equals(View.GONE)) {
                intent.putExtra(SingelFragmentActivity.IS_SHOW_ACTIONBAR_KEY, false);
            }
            SingelFragmentActivity activity = Robolectric.buildActivity(SingelFragmentActivity.class, intent)
                    .setup().get();
            assertEquals(type[1], ((TextView) activity.findViewById(R.id.tv_headTitle)).getText().toString());
            assertEquals(type[2], activity.getSupportFragmentManager()
                    .findFragmentById(R.id.flFragmentContainer).getClass());
            assertEquals(type[3], activity.findViewById(R.id.layoutActionbar).getVisibility());
        }
    }

    @Test
    public void secondBackPressWithinTwoSecondsExits() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("再次返回退出应用!", ShadowToast.getTextOfLatestToast());
        // 2100 ms passes the two-second window, so the next press starts over with a new prompt
        // instead of exiting. The press after that falls inside the new window and finishes the
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void floatingServiceStartsWithTheAppOnlyWhenSwitchedOn() {
        Application app = RuntimeEnvironment.getApplication();
        // The application's onCreate ran before the test with the preference at its default, so
        // this first queued start shows the service starts under that default.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FloatWindowService.class.getName(), started.getComponent().getClassName());

        // The earlier start was already taken off the queue above, so any start seen after this
        // second onCreate could only come from it.
        AppPrefs.setShowFloat(false);
        ((MyApplication) app).onCreate();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
