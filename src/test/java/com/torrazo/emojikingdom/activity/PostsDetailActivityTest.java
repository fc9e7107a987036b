/*
 * Walks a post's detail screen through commenting, replying, following the author, collecting,
 * previewing a photo and reporting, first logged out and then logged in. Each action is checked on
 * the screen and, where it changes server data, by querying the post or favorites through
 * serverRule. Row 0 of the list is the post itself, with comments below it, so each new comment
 * appears at row 1. Reporting goes through the title-bar popup menu into AccuseDialogActivity and
 * ends with its success toast.
 */
package com.torrazo.emojikingdom.activity;

import static com.torrazo.emojikingdom.activity.Screens.click;
import static com.torrazo.emojikingdom.activity.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.ServerRule;
import com.torrazo.emojikingdom.dialog.AccuseDialogActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A post opened as the message list and the collected posts open it. */
@RunWith(RobolectricTestRunner.class)
public class PostsDetailActivityTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void commentsRepliesFollowsCollectsAndReports() throws Exception {
        PostsDetailActivity detail = Robolectric.buildActivity(PostsDetailActivity.class,
                new Intent().putExtra(PostsDetailActivity.POSTS_ID, "501")).setup().get();
        final RecyclerView list = (RecyclerView) detail.findViewById(R.id.rvContent);
        // Two rows at first: the post and the one comment already on post 501.
        ServerRule.idleUntil(() -> list.getAdapter().getItemCount() == 2
                && "今天的心情".equals(((TextView) row(list, 0).findViewById(R.id.tv_content)).getText().toString()));
        EditText box = (EditText) detail.findViewById(R.id.etComment);
        View send = detail.findViewById(R.id.tvSend);

        // A logged-out user is sent to log in.
        box.setText("沙发");
        // The text stays in the box after the redirect, so the later click sends the same comment
        // once logged in.
        click(send);
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        ServerRule.loginAs("13800138000", "小明");
        click(send);
        // Three rows: the post, the new comment at row 1 and the earlier comment.
        ServerRule.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("沙发", ((TextView) row(list, 1).findViewById(R.id.tv_content)).getText().toString());

        // A tap on 阿强's comment turns the box into a reply to him.
        row(list, 2).performClick();
        // Tapping another user's comment turns the hint into a reply prefix, so the next send is a
        // reply whose row names both users.
        assertEquals("回复 阿强:", box.getHint().toString());
        box.setText("谢谢");
        click(send);
        ServerRule.idleUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("小明 回复 阿强", ((TextView) row(list, 1).findViewById(R.id.tv_username)).getText().toString());

        final TextView follow = (TextView) row(list, 0).findViewById(R.id.tvFollow);
        follow.performClick();
        // The wait covers both the selected state and the label; the server then must report
        // is_follow and 3 replies: the seeded comment, the new comment and the reply.
        ServerRule.idleUntil(() -> follow.isSelected() && "已关注".equals(follow.getText().toString()));
        JSONObject post = serverRule.call("bqms/api/v2/getArticlesById", "articles_id", "501", "userName", "13800138000");
        assertTrue(post.getJSONObject("data").getBoolean("is_follow"));
        assertEquals(3, post.getJSONObject("data").getInt("reply_num"));

        final View collect = row(list, 0).findViewById(R.id.tvCollect);
        collect.performClick();
        // Collecting must store the post as a type "3" favorite, read back by article_id.
        ServerRule.idleUntil(collect::isSelected);
        assertEquals("501", serverRule.call("bqms/api/v2/findFavorites", "userName", "13800138000", "type", "3",
                "page", "1", "pagesize", "10").getJSONArray("data").getJSONObject(0).getString("article_id"));

        ((ViewGroup) row(list, 0).findViewById(R.id.photo)).getChildAt(0).performClick();
        // Tapping the first photo opens PicPreviewActivity.
        assertEquals(PicPreviewActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // Report through the title-bar menu.
        click(detail.findViewById(R.id.iv_headRight));
        // The menu is read from the latest popup window; item 0 starts AccuseDialogActivity with
        // the post's id as ARTICLES_ID.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        Intent report = shadowOf(detail).getNextStartedActivity();
        assertEquals("501", report.getStringExtra(AccuseDialogActivity.ARTICLES_ID));
        AccuseDialogActivity accuse = Robolectric.buildActivity(AccuseDialogActivity.class, report).setup().get();
        final RecyclerView reasons = (RecyclerView) accuse.findViewById(R.id.rvContent);
        // Four reasons are listed; picking one sends the report and finishes the screen.
        ServerRule.idleUntil(() -> reasons.getAdapter().getItemCount() == 4);
        row(reasons, 0).performClick();
        ServerRule.idleUntil(accuse::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }
}
