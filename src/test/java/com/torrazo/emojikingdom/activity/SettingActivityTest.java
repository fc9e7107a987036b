/*
 * Covers SettingActivity and the screens it opens: sharing the app to four platforms, the three
 * toggles kept in AppPrefs and what they change, password change and logout, clearing caches, the
 * help, store and about rows, feedback and interests. Its own click asserts that a listener took
 * the tap, then idles so debounced listeners open again. openNext checks the started class before
 * building that screen. Shares are checked through Tencent.getLastShareParams and
 * ShareSDK.getLastShareParams.
 */
package com.torrazo.emojikingdom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.connect.share.QQShare;
import com.tencent.tauth.Tencent;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.ServerRule;
import com.torrazo.emojikingdom.config.AppPrefs;
import com.torrazo.emojikingdom.floating.FloatWindowService;
import com.torrazo.emojikingdom.http.HttpClient;
import com.torrazo.emojikingdom.util.UserManager;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** A click, then the posted re-enable of Butterknife's debounced listeners. */
    private static void click(View view) {
        // performClick returns false when the view has no click listener, so a missing binding
        // fails here.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Asserting the class before building gives a clear failure instead of opening the wrong
     * screen; the intent is consumed either way.
     */
    private static <T extends android.app.Activity> T openNext(android.app.Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void sharesTheAppLinkAndIconToEachPlatform() {
        SettingActivity activity = open();
        // Link and icon are built the way the screen must build them: the store page for this
        // package, and the icon under the current base URL.
        String link = "http://a.app.qq.com/o/simple.jsp?pkgname=" + activity.getPackageName();
        String icon = HttpClient.getBaseUrl() + "bqms/static/api/image/app_icon.jpg";
        int[] buttons = {R.id.tvQQ, R.id.tvQzone, R.id.tvWechat, R.id.tvWechatMoments};
        String[] targets = {Tencent.TARGET_QQ, Tencent.TARGET_QZONE, Wechat.NAME, WechatMoments.NAME};
        for (int i = 0; i < buttons.length; i++) {
            // The share dialog is opened again on each pass, because a platform tap dismisses it.
            click(activity.findViewById(R.id.ll_share));
            Dialog dialog = ShadowDialog.getLatestDialog();
            click(dialog.findViewById(buttons[i]));
            assertFalse(dialog.isShowing());
            // The first two buttons go through Tencent, the two WeChat ones through ShareSDK, each
            // with its own params type.
            if (i < 2) {
                Bundle params = Tencent.getLastShareParams();
                assertEquals(targets[i], Tencent.getLastShareTarget());
                assertEquals(link, params.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
                assertEquals(icon, params.getString(QQShare.SHARE_TO_QQ_IMAGE_URL));
            } else {
                Platform.ShareParams params = ShareSDK.getLastShareParams();
                assertEquals(targets[i], ShareSDK.getLastSharePlatform());
                assertEquals(link, params.getUrl());
                assertEquals(icon, params.getImageUrl());
            }
        }
    }

    @Test
    public void togglesPersistAndTheFloatingOneStartsAndStopsTheService() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        SettingActivity activity = open();
        // One tap each on the defaults leaves list animation on and GIF and floating off, so the
        // defaults are off, on and on; turning floating off stops FloatWindowService.
        click(activity.ivListAnim);
        click(activity.ivGifAnim);
        click(activity.ivShowFloat);
        assertTrue(AppPrefs.isLoadAnimation());
        assertFalse(AppPrefs.isLoadGif());
        assertFalse(AppPrefs.isShowFloat());
        assertEquals(FloatWindowService.class.getName(), app.getNextStoppedService().getComponent().getClassName());

        // A new screen must set the selected states from the stored prefs.
        SettingActivity reopened = open();
        assertTrue(reopened.ivListAnim.isSelected());
        assertFalse(reopened.ivGifAnim.isSelected());
        assertFalse(reopened.ivShowFloat.isSelected());
        // Turning floating back on must start the service again.
        click(reopened.ivShowFloat);
        assertTrue(AppPrefs.isShowFloat());
        assertTrue(reopened.ivShowFloat.isSelected());
        assertEquals(FloatWindowService.class.getName(), app.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void listAnimationSettingScalesInRowsOnlyWhenOn() throws Exception {
        // With the setting at its default, off, the first row gets no animation; once it is turned
        // on, it gets a ScaleAnimation.
        assertEquals(null, firstPackRowAnimationWhenShown());
        click(open().ivListAnim);
        assertTrue(firstPackRowAnimationWhenShown() instanceof ScaleAnimation);
    }

    /** The animation the first row of a pack's emoji grid has as it is attached to the window. */
    private static Animation firstPackRowAnimationWhenShown() throws Exception {
        // Only create() runs here, so the listener is added before start and resume lay rows out
        // and the first row is not missed.
        ActivityController<DiyEmojiActivity> pack = Robolectric.buildActivity(DiyEmojiActivity.class,
                new Intent().putExtra(DiyEmojiActivity.EMOJI_GROUP_ID, "201")).create();
        final List<Animation> shown = new ArrayList<>();
        pack.get().rvContent.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            public void onChildViewAttachedToWindow(View view) {
                // The animation is read as the row attaches, before it could finish and be
                // cleared.
                shown.add(view.getAnimation());
            }

            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        pack.start().resume().visible();
        ServerRule.idleUntil(() -> !shown.isEmpty());
        return shown.get(0);
    }

    @Test
    public void loggedInUserChangesPasswordAndLogsOut() {
        ServerRule.loginAs("13800138000", "小明");
        SettingActivity activity = open();
        click(activity.llModifyPsd);
        // The password screen receives the logged-in account's number as phone_number.
        assertEquals("13800138000", shadowOf(activity).getNextStartedActivity().getStringExtra("phone_number"));

        // Logout clears the login, sends a login-state broadcast last and finishes the screen; a
        // new screen hides the logout button.
        click(activity.btn_logout);
        assertFalse(UserManager.isLogin());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("intent_action_broadcast_login_state", broadcasts.get(broadcasts.size() - 1).getAction());
        assertTrue(activity.isFinishing());
        assertEquals(View.GONE, open().btn_logout.getVisibility());
    }

    @Test
    public void clearCacheEmptiesBothCacheDirs() throws Exception {
        SettingActivity activity = open();
        File internal = new File(activity.getCacheDir(), "glide/a.png");
        File external = new File(activity.getExternalCacheDir(), "b.png");
        // The non-short-circuit | makes all three creation steps run even after one returns true.
        assertTrue(internal.getParentFile().mkdirs() | internal.createNewFile() | external.createNewFile());
        click(activity.findViewById(R.id.ll_clear_cache));
        // Both files are gone, and so is the glide folder itself, not just its content.
        assertFalse(internal.exists() || internal.getParentFile().exists() || external.exists());
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsOpenHelpSubmissionsStoreAndAboutWithItsFeedbackForm() {
        SettingActivity activity = open();
        click(activity.findViewById(R.id.llHelpAndFeedback));
        assertEquals(HttpClient.getBaseUrl() + "bqms/html/help/android/index_dr.html",
                openNext(activity, WebActivity.class).getIntent().getStringExtra(WebActivity.URL));
        click(activity.findViewById(R.id.ll_tougao));
        // Only the started intent is checked for the submissions page; no screen is built from it.
        assertEquals(HttpClient.getBaseUrl() + "bqms/html/help/publishing.html",
                shadowOf(activity).getNextStartedActivity().getStringExtra(WebActivity.URL));
        click(activity.findViewById(R.id.ll_support));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The support row opens the store page for the app's package.
        assertEquals("market://details?id=com.torrazo.emojidaren", store.getDataString());

        click(activity.findViewById(R.id.ll_about_us));
        AboutUsActivity about = openNext(activity, AboutUsActivity.class);
        assertEquals("版本 V1.0", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
        click(about.findViewById(R.id.llFeedback));
        openNext(about, FeedBackActivity.class);
    }

    @Test
    public void feedbackIsRefusedWhenEmptyAndSentOtherwise() throws Exception {
        final FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Whitespace only counts as empty: a toast is shown and the button stays enabled.
        feedback.edt_content.setText("   ");
        click(feedback.btn_submit);
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.btn_submit.isEnabled());

        feedback.edt_content.setText("希望多些动图");
        ((EditText) feedback.findViewById(R.id.edt_contact)).setText("12345");
        click(feedback.btn_submit);
        // A sent form finishes the screen and thanks the user.
        ServerRule.idleUntil(() -> feedback.isFinishing());
        assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chosenInterestsAreSavedOnTheServer() throws Exception {
        ServerRule.loginAs("13800138000", "小明");
        SettingActivity activity = open();
        click(activity.findViewById(R.id.ll_wodexingqu));
        final MyInterestsActivity interests = openNext(activity, MyInterestsActivity.class);
        final RecyclerView rv = (RecyclerView) interests.findViewById(R.id.rvContent);
        ServerRule.idleUntil(() -> rv.getAdapter().getItemCount() == 4);
        // The extra 100 ms lets work posted with a delay run before the rows are tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        click(rv.findViewHolderForAdapterPosition(1).itemView);
        click(rv.findViewHolderForAdapterPosition(3).itemView);
        click(interests.findViewById(R.id.tv_head_right));
        ServerRule.idleUntil(() -> interests.isFinishing());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        JSONArray saved = serverRule.call("bqms/api/v2/findInterests", "userName", "13800138000").getJSONArray("data");
        for (int i = 0; i < saved.length(); i++) {
            // In the server's list, in the same order as the screen, exactly positions 1 and 3
            // must be chosen.
            assertEquals(i == 1 || i == 3, saved.getJSONObject(i).getBoolean("is_choice"));
        }
    }
}
