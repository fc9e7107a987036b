/*
 * Checks what MyApplication sets up when Robolectric creates it: the singleton, crash reporting,
 * the push device token and the MobSDK context. It then feeds the push agent a custom message and
 * notification clicks. A message must set the new-message flag and send the check-has-msg
 * broadcast. A click must open the given URL in WebActivity, or start the named activity with the
 * message's extras.
 */
package com.torrazo.emojikingdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mob.MobSDK;
import com.tencent.bugly.crashreport.CrashReport;
import com.torrazo.emojikingdom.activity.UserPostsActivity;
import com.torrazo.emojikingdom.activity.WebActivity;
import com.torrazo.emojikingdom.config.AppPrefs;
import com.torrazo.emojikingdom.http.HttpClient;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startsServicesAndTurnsPushMessageIntoNewMessageFlag() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.getInstance());
        assertNotNull(CrashReport.getAppId());
        assertNotNull(MyApplication.deviceToken);
        assertSame(app, MobSDK.getContext());

        assertFalse(AppPrefs.hasNewMsg());
        // The handler may hand its work to the main looper, so the loop idles it up to ten times
        // until the flag flips. If the flag is still false after ten rounds, the assertion below
        // fails.
        PushAgent.getInstance(app).getMessageHandler().dealWithCustomMessage(app, new UMessage());
        for (int i = 0; i < 10 && !AppPrefs.hasNewMsg(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(AppPrefs.hasNewMsg());
        boolean sent = false;
        // Any broadcast with this action counts; its position among other broadcasts does not
        // matter.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            sent |= "intent_action_broadcast_check_has_msg".equals(intent.getAction());
        }
        assertTrue(sent);
    }

    @Test
    public void pushClickOpensItsUrlOrItsScreenWithExtras() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        UmengNotificationClickHandler click = PushAgent.getInstance(app).getNotificationClickHandler();
        UMessage link = new UMessage();
        link.url = HttpClient.getBaseUrl() + "bqms/html/help/publishing.html";
        click.openUrl(app, link);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(link.url, web.getStringExtra(WebActivity.URL));

        UMessage screen = new UMessage();
        screen.activity = UserPostsActivity.class.getName();
        // Each extra entry must arrive on the started intent as a string extra under the same key.
        screen.extra = Collections.singletonMap("user_name", "小明");
        click.openActivity(app, screen);
        Intent posts = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.activity, posts.getComponent().getClassName());
        assertEquals("小明", posts.getStringExtra("user_name"));
    }
}
