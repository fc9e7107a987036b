/*
 * Exercises the profile ("mine") screen hosted in SingelFragmentActivity against the ServerRule
 * test server: logged-in and logged-out states, collected emoji packs, pinning and deleting them,
 * and the login prompts on other screens. Each test logs in (or not) with ServerRule.loginAs,
 * seeds data through serverRule.call on the server API, opens the screen with openMine, and uses
 * await for asynchronous loads before asserting. Where another screen changes data, the mine
 * controller is paused first and resumed afterwards, and the test relies on the resumed screen
 * showing the new state.
 */
package com.torrazo.emojikingdom.fragment;

import static com.torrazo.emojikingdom.activity.PacksTest.await;
import static com.torrazo.emojikingdom.activity.PacksTest.click;
import static com.torrazo.emojikingdom.activity.PacksTest.clickItem;
import static com.torrazo.emojikingdom.activity.PacksTest.count;
import static com.torrazo.emojikingdom.activity.PacksTest.openNext;
import static com.torrazo.emojikingdom.activity.PacksTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.ServerRule;
import com.torrazo.emojikingdom.activity.CollectArticleActivity;
import com.torrazo.emojikingdom.activity.CollectEmojiClipActivity;
import com.torrazo.emojikingdom.activity.EmojiDetailActivity;
import com.torrazo.emojikingdom.activity.LoginActivity;
import com.torrazo.emojikingdom.activity.SingelFragmentActivity;
import com.torrazo.emojikingdom.config.AppPrefs;
import com.torrazo.emojikingdom.dialog.LoginPromptDialog;
import com.torrazo.emojikingdom.util.UserManager;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeMineFragmentTest {

    /**
     * The tests that log in act as this user, both in the app and when seeding or reading
     * favourites on the server.
     */
    private static final String USER = "13800138000";

    @Rule
    public ServerRule serverRule = new ServerRule();

    /** The mine screen, opened as the home menu's 我的 entry opens it. */
    private static ActivityController<SingelFragmentActivity> openMine() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingelFragmentActivity.class)
                .putExtra(SingelFragmentActivity.TYPE_KEY, SingelFragmentActivity.MINE_TYPE)
                .putExtra(SingelFragmentActivity.IS_SHOW_ACTIONBAR_KEY, false);
        // setup() takes the activity through create, start and resume, so callers can query its
        // views straight away.
        return Robolectric.buildActivity(SingelFragmentActivity.class, intent).setup();
    }

    /**
     * Reads the first page (up to 20) of USER's type 1 favourites directly from the server,
     * bypassing the UI, to check what a deletion left.
     */
    private JSONArray packs() throws Exception {
        return serverRule.call("bqms/api/v2/findFavorites", "userName", USER, "type", "1", "page", "1",
                "pagesize", "20").getJSONArray("data");
    }

    @Test
    public void collectedPackAppearsOnProfile() throws Exception {
        // Logged in with an empty name, yet 小明 is expected below, so the name shown must come from
        // the server's user info rather than from the login.
        ServerRule.loginAs(USER, "");
        ActivityController<SingelFragmentActivity> controller = openMine();
        final Activity mine = controller.get();
        await(() -> "小明".equals(text(mine, R.id.tvUserName)));
        // The expected post count is read from the same server call instead of being hard-coded,
        // so it follows whatever the seed data holds.
        String posts = serverRule.call("bqms/api/v2/getUserInfo", "user_be_follow", USER)
                .getJSONArray("data").getJSONObject(0).getString("articles_num");
        assertEquals(posts, text(mine, R.id.tvPostsNum));
        assertEquals(View.GONE, mine.findViewById(R.id.rlMyEmojiPackage).getVisibility());
        // Item 1 of the header list must open CollectEmojiClipActivity.
        clickItem((RecyclerView) mine.findViewById(R.id.rvHead), 1);
        assertEquals(CollectEmojiClipActivity.class.getName(),
                shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

        // The mine screen is paused while the detail screen collects pack 101, as it would be in
        // the background.
        controller.pause();
        final Activity detail = Robolectric.buildActivity(EmojiDetailActivity.class,
                new Intent().putExtra("emoji_id", "101")).setup().get();
        click(detail, R.id.tvCollectGroupOri);
        // The button text turns to 取消收藏 only once the server has accepted the collect.
        await(() -> "取消收藏".equals(text(detail, R.id.tvCollectGroupOri)));
        controller.resume();
        // Two rows means one collected pack plus one other row: the next test shows 3 rows for two
        // packs, so row 0 is not a pack and position 1 is the first pack.
        await(() -> count(mine, R.id.rvContent) == 2);
        clickItem((RecyclerView) mine.findViewById(R.id.rvContent), 1);
        assertEquals("101", shadowOf(mine).getNextStartedActivity().getStringExtra("emoji_id"));
    }

    @Test
    public void pinAndDeleteCollectedPacks() throws Exception {
        ServerRule.loginAs(USER, "小明");
        serverRule.call("bqms/api/v2/addFavorites", "userName", USER, "type", "1", "faceId", "101");
        serverRule.call("bqms/api/v2/addFavorites", "userName", USER, "type", "1", "faceId", "102");
        ActivityController<SingelFragmentActivity> controller = openMine();
        final Activity mine = controller.get();
        // Three rows: the extra row plus packs 101 and 102.
        await(() -> count(mine, R.id.rvContent) == 3);

        click(mine, R.id.ivEdit);
        controller.pause();
        // openNext builds the activity the edit click started; here it is used as the pin screen,
        // where item 1 is chosen and tv_head_right confirms and finishes it.
        final Activity pin = openNext(mine).get();
        clickItem((RecyclerView) pin.findViewById(R.id.recyclerView), 1);
        click(pin, R.id.tv_head_right);
        await(pin::isFinishing);
        controller.resume();
        // Back on the mine screen the pinned pack comes first.
        final RecyclerView list = (RecyclerView) mine.findViewById(R.id.rvContent);
        // Position 1 is the first pack row; scrolling to it makes sure its holder is bound, and
        // the await retries until the reloaded list puts the pinned pack 黄豆日常 there.
        list.scrollToPosition(1);
        await(() -> list.findViewHolderForAdapterPosition(1) != null
                && "黄豆日常".equals(text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tvName)));

        click(mine, R.id.ivEdit);
        final Activity delete = openNext(mine).get();
        // Row 0 of this list is pack 101, the one removed, so only 102 may remain on the server.
        clickItem((RecyclerView) delete.findViewById(R.id.recyclerView), 0);
        click(delete, R.id.tvDelete);
        // The list drops from two packs to one once the server has answered.
        await(() -> count(delete, R.id.recyclerView) == 1);
        JSONArray left = packs();
        assertEquals(1, left.length());
        assertEquals("102", left.getJSONObject(0).getString("face_id"));
    }

    @Test
    public void loggedOutUserIsAskedToLogIn() throws Exception {
        final Activity mine = openMine().get();
        // Without loginAs the screen must show its llUnlogin block, whose tvLogin opens
        // LoginActivity.
        await(() -> mine.findViewById(R.id.llUnlogin).getVisibility() == View.VISIBLE);
        click(mine, R.id.tvLogin);
        assertEquals(LoginActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

        final Activity posts = Robolectric.setupActivity(CollectArticleActivity.class);
        await(() -> posts.findViewById(R.id.tvToLogin).getVisibility() == View.VISIBLE);
        click(posts, R.id.tvToLogin);
        // CollectArticleActivity asks for login with request code 36; after loginAs, feeding
        // RESULT_OK back must make it reload as logged in, showing the empty-list tip.
        ShadowActivity.IntentForResult login = shadowOf(posts).getNextStartedActivityForResult();
        assertEquals(36, login.requestCode);
        ServerRule.loginAs(USER, "小明");
        shadowOf(posts).receiveResult(login.intent, Activity.RESULT_OK, null);
        await(() -> "没有收藏段子！".equals(text(posts, R.id.tv_tip)));

        // Only the UserManager flag is cleared, and collecting on the detail screen must then show
        // LoginPromptDialog.
        UserManager.setLoggedIn(false);
        Activity detail = Robolectric.buildActivity(EmojiDetailActivity.class,
                new Intent().putExtra("emoji_id", "101")).setup().get();
        click(detail, R.id.tvCollectGroupOri);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginPromptDialog);
    }

    @Test
    public void recreatedViewStillHearsBroadcastsAndClosesOnce() throws Exception {
        // Checks that the fragment still receives the has-message broadcast after its view is
        // destroyed and recreated, and that the full lifecycle down to destroy() still runs
        // afterwards.
        ActivityController<SingelFragmentActivity> controller = openMine();
        final Activity mine = controller.get();
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        Fragment fragment = fragments.findFragmentById(R.id.flFragmentContainer);
        // As a back stack or a pager does: the view goes and comes back while the fragment stays.
        fragments.beginTransaction().detach(fragment).commitNow();
        fragments.beginTransaction().attach(fragment).commitNow();
        // The flag is set before the broadcast because ivRed becoming visible is what shows the
        // receiver ran.
        AppPrefs.setHasNewMsg(true);
        mine.sendBroadcast(new Intent("intent_action_broadcast_check_has_msg"));
        await(() -> mine.findViewById(R.id.ivRed).getVisibility() == View.VISIBLE);
        controller.pause().stop().destroy();
    }

    @Test
    public void packDeleteThatFailsSaysSoAndClosesTheLoadingDialog() throws Exception {
        ServerRule.loginAs(USER, "小明");
        serverRule.call("bqms/api/v2/addFavorites", "userName", USER, "type", "1", "faceId", "101");
        final Activity mine = openMine().get();
        await(() -> count(mine, R.id.rvContent) == 2);
        click(mine, R.id.ivEdit);
        final Activity delete = openNext(mine).get();
        clickItem((RecyclerView) delete.findViewById(R.id.recyclerView), 0);
        // failWith is called only after the list has loaded and a pack is chosen, so the failure
        // is aimed at the delete request.
        serverRule.failWith(0);
        click(delete, R.id.tvDelete);
        await(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is the loading dialog shown for the delete; it must be dismissed even
        // though the call failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // One row still listed: the collected pack was not removed.
        assertEquals(1, count(delete, R.id.recyclerView));
    }
}
