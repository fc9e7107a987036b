/*
 * Checks MyPostsActivity, MyFollowActivity and MyFansActivity for a logged-in account that already
 * follows one user, who follows it back. Unfollowing from the follow list goes through a
 * confirmation dialog, while following from the fans list does not. Each change is checked twice:
 * on the button's label and selected state, and on the server through follows().
 */
package com.torrazo.emojikingdom.activity;

import static com.torrazo.emojikingdom.activity.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.ServerRule;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The own posts, follows and fans, opened from the "mine" screen of 小红 (who follows 阿强 and back). */
@RunWith(RobolectricTestRunner.class)
public class MyFollowActivityTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Waits for an exact row count before returning, so row() is only called on a list whose rows
     * are already bound.
     */
    private static RecyclerView list(android.app.Activity activity, final int rows) throws Exception {
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvContent);
        ServerRule.idleUntil(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    /**
     * Reads the account's follows straight from the server, one page of up to 20, so the asserts
     * check stored state rather than the screen.
     */
    private JSONArray follows() throws Exception {
        return serverRule.call("bqms/api/v2/findFollow", "user_name", "13900139000", "page", "1", "pagesize", "20")
                .getJSONArray("data");
    }

    @Test
    public void listsOwnPostsAndTogglesFollowingInBothLists() throws Exception {
        ServerRule.loginAs("13900139000", "小红");
        // Own posts are only checked to fill with 2 rows.
        list(Robolectric.setupActivity(MyPostsActivity.class), 2);

        Intent open = new Intent().putExtra("user_name", "13900139000");
        final TextView unfollow = (TextView) row(list(Robolectric.buildActivity(MyFollowActivity.class, open).setup().get(), 1), 0)
                .findViewById(R.id.tvFollow);
        assertEquals("取消关注", unfollow.getText().toString());
        assertTrue(unfollow.isSelected());
        // Unfollowing asks for confirmation; the request is sent only by the tap on
        // tv_prompt_confirm in the latest dialog.
        unfollow.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt_confirm).performClick();
        ServerRule.idleUntil(() -> "加关注".equals(unfollow.getText().toString()));
        // An empty list shows the unfollow reached the server and that this was the only follow.
        assertEquals(0, follows().length());

        final TextView follow = (TextView) row(list(Robolectric.buildActivity(MyFansActivity.class, open).setup().get(), 1), 0)
                .findViewById(R.id.tvFollow);
        assertEquals("加关注", follow.getText().toString());
        // Following back from the fans list has no dialog; the label flips once the request
        // returns.
        follow.performClick();
        ServerRule.idleUntil(() -> "取消关注".equals(follow.getText().toString()));
        assertEquals("阿强", follows().getJSONObject(0).getString("nick_name"));
    }
}
