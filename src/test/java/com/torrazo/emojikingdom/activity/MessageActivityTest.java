/*
 * Drives the message list under Robolectric against a server fixture seeded through
 * serverRule.call, then checks what the list shows and where its rows lead. The first test seeds a
 * post, a reply on post 501 and a follow for the logged-in user, and raises the new-message flag
 * by hand. It then follows two rows into their target screens, and reopens the list to see the
 * unread mark gone. The second test seeds enough comments and favorites to fill a first page in
 * five paged screens, and runs each through one shared failure-then-recovery helper.
 */
package com.torrazo.emojikingdom.activity;

import static com.torrazo.emojikingdom.activity.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.ServerRule;
import com.torrazo.emojikingdom.config.AppPrefs;
import com.torrazo.emojikingdom.http.HttpClient;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The message list, opened from the "mine" screen, after another user replied and followed. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Waits for exactly 3 rows, the ones the seeded calls lead to, before returning, so that row()
     * only looks up positions that are already bound.
     */
    private RecyclerView open(ActivityController<MessageActivity> controller) throws Exception {
        final RecyclerView list = (RecyclerView) controller.setup().get().findViewById(R.id.rvContent);
        ServerRule.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        return list;
    }

    @Test
    public void marksNewMessagesOpensTheirTargetsAndClearsTheRedDot() throws Exception {
        // Logging in first makes the reply and the follow, both sent in the other account's name,
        // arrive as messages for the logged-in user.
        ServerRule.loginAs("13900139000", "小红");
        serverRule.call("bqms/api/v2/addArticles", "userName", "13800138000", "content", "小明的第一帖");
        serverRule.call("bqms/api/v2/addArticlesReply", "from_user_id", "13800138000", "articles_id", "501", "content", "真不错");
        serverRule.call("bqms/api/v2/addFollow", "userName", "13800138000", "user_be_follow", "13900139000");
        // The flag is set by hand, so the assertion after opening proves that loading the list is
        // what clears it.
        AppPrefs.setHasNewMsg(true);

        ActivityController<MessageActivity> first = Robolectric.buildActivity(MessageActivity.class);
        RecyclerView list = open(first);
        // Row 0 is the follow; on this first visit it still shows iv_red, the unread mark.
        assertFalse(AppPrefs.hasNewMsg());
        View follower = row(list, 0);
        assertEquals("关注了你", ((TextView) follower.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, follower.findViewById(R.id.iv_red).getVisibility());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.ivGuanfang).getVisibility());

        // Row 1, the reply, opens the post it was written on, passed as POSTS_ID "501".
        row(list, 1).performClick();
        Intent post = shadowOf(first.get()).getNextStartedActivity();
        assertEquals(PostsDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("501", post.getStringExtra(PostsDetailActivity.POSTS_ID));

        // Row 0, the follow, starts a screen whose intent is replayed into UserPostsActivity; its
        // single row must be the follower's one post added above.
        row(list, 0).performClick();
        Intent user = shadowOf(first.get()).getNextStartedActivity();
        final RecyclerView posts = (RecyclerView) Robolectric.buildActivity(UserPostsActivity.class, user).setup().get()
                .findViewById(R.id.rvContent);
        ServerRule.idleUntil(() -> posts.getAdapter().getItemCount() == 1);
        assertEquals("小明", ((TextView) row(posts, 0).findViewById(R.id.tv_username)).getText().toString());

        // Seen messages lose their mark on the next visit.
        first.pause().stop().destroy();
        // The first controller was destroyed above, so a new one is built; its load now shows row
        // 0 as already seen.
        list = open(Robolectric.buildActivity(MessageActivity.class));
        // A read row keeps iv_red at INVISIBLE, not GONE, which is what the check expects.
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.iv_red).getVisibility());
    }

    /** A full first page shows; the next fails on the network, and the loading row asks again once it is back. */
    private void loadsMoreAfterAFailure(ActivityController<? extends Activity> controller, final int rows) throws Exception {
        // The rows argument counts the whole first page; the wait must see exactly that many
        // before the failure is set up.
        final RecyclerView list = (RecyclerView) controller.setup().get().findViewById(R.id.rvContent);
        ServerRule.idleUntil(() -> list.getAdapter().getItemCount() == rows);
        // From here the next request fails on the network.
        serverRule.failWith(0);
        // Laying out the last row, the loading row, is what asks for page two; that request is the
        // one that fails.
        row(list, rows - 1);
        // Idling lets the failed request finish and the screen handle it before the network comes
        // back.
        shadowOf(Looper.getMainLooper()).idle();
        // Pointing HttpClient back at the fixture server brings the network back.
        HttpClient.setBaseUrl(serverRule.server.baseUrl());
        // row() is called inside the condition on every check, because binding the loading row
        // again is what repeats the request; the wait ends once rows beyond the first page exist.
        ServerRule.idleUntil(() -> row(list, rows - 1) != null && list.getAdapter().getItemCount() > rows);
    }

    /**
     * The two seeding loops give each paged screen more items than its first page holds, so every
     * helper run has a second page to fetch.
     */
    @Test
    public void pagedListsLoadMoreAgainAfterAFailedPage() throws Exception {
        // 小明 posts 22 times and comments as often on 小红's post 501, which brings 小红 as many messages.
        for (int i = 0; i < 22; i++) {
            serverRule.call("bqms/api/v2/addArticles", "userName", "13800138000", "content", "帖子" + i);
            serverRule.call("bqms/api/v2/addArticlesReply", "from_user_id", "13800138000", "articles_id", "501", "content", "评论" + i);
        }
        ServerRule.loginAs("13900139000", "小红");
        // Fetches the first 11 posts so that each can be collected as a type "3" favorite by the
        // logged-in user.
        JSONArray posts = serverRule.call("bqms/api/v2/getArticlesDiy", "page", "1", "pagesize", "11").getJSONArray("data");
        for (int i = 0; i < 11; i++) {
            serverRule.call("bqms/api/v2/addFavorites", "userName", "13900139000", "type", "3", "faceId", posts.getJSONObject(i).getString("id"));
        }
        // Rows of each full first page: its items, the loading row and a header where the list has one.
        loadsMoreAfterAFailure(Robolectric.buildActivity(MessageActivity.class), 21);
        // PostsDetailActivity's 12 rows are the post header, 10 comments and the loading row;
        // MessageActivity's 21 are 20 messages plus the loading row.
        loadsMoreAfterAFailure(Robolectric.buildActivity(PostsDetailActivity.class, new Intent().putExtra(PostsDetailActivity.POSTS_ID, "501")), 12);
        // Its 11 rows are 10 of the 11 collected posts plus the loading row, so one post is left
        // for page two.
        loadsMoreAfterAFailure(Robolectric.buildActivity(CollectArticleActivity.class), 11);
        loadsMoreAfterAFailure(Robolectric.buildActivity(UserPostsActivity.class, new Intent().putExtra("user_name", "13800138000")), 21);
        loadsMoreAfterAFailure(Robolectric.buildActivity(SingelFragmentActivity.class, new Intent()), 22);
    }
}
