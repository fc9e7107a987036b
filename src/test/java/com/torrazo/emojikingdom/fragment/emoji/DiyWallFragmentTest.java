/*
 * Exercises the DIY wall (SingelFragmentActivity with TYPE_KEY 0) and the screens it opens: paging
 * posts, praising, publishing with pictures, previewing and saving, and failure paths, all against
 * the ServerRule server. openWall rebuilds the wall activity, sets the wall and rv fields, and
 * waits until a post has loaded. cell and row then reach views by adapter position, with position
 * 0 the notice header. Results are checked in the UI and, where the UI cannot show them, by
 * calling the server API directly through serverRule.call.
 */
package com.torrazo.emojikingdom.fragment.emoji;

import static com.torrazo.emojikingdom.activity.Screens.click;
import static com.torrazo.emojikingdom.activity.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.ServerRule;
import com.torrazo.emojikingdom.activity.DiyMakingActivity;
import com.torrazo.emojikingdom.activity.DiyMakingFromPicActivity;
import com.torrazo.emojikingdom.activity.PicPreviewActivity;
import com.torrazo.emojikingdom.activity.PostsActivity;
import com.torrazo.emojikingdom.activity.WebActivity;
import com.torrazo.emojikingdom.activity.SingelFragmentActivity;
import com.torrazo.emojikingdom.base.BaseActivity;
import com.torrazo.emojikingdom.config.StoragePaths;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** The DIY wall, opened as the home menu opens it, and the screens it leads to. */
@RunWith(RobolectricTestRunner.class)
public class DiyWallFragmentTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Set by every openWall call; a second call replaces both, so later cell() lookups read the
     * new screen.
     */
    private BaseActivity wall;
    private RecyclerView rv;

    private void openWall() throws Exception {
        // As the home menu's 达人墙 entry opens it.
        wall = Robolectric.buildActivity(SingelFragmentActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SingelFragmentActivity.class).putExtra(SingelFragmentActivity.TYPE_KEY, 0)).setup().get();
        rv = (RecyclerView) wall.findViewById(R.id.rvContent);
        // More than 1 means at least one post has loaded beyond the notice header.
        ServerRule.idleUntil(() -> rv.getAdapter().getItemCount() > 1);
    }

    /** The view with the given id in the wall cell at adapter position (the notice header is 0). */
    private View cell(int position, int id) {
        return row(rv, position).findViewById(id);
    }

    /**
     * Reads a post as the server now holds it, to check effects the UI shows only indirectly.
     */
    private JSONObject post(String id) throws Exception {
        return serverRule.call("bqms/api/v2/getArticlesById", "articles_id", id).getJSONObject("data");
    }

    @Test
    public void listsPostsPageByPage() throws Exception {
        // With the 21 added here the server holds 24 posts, as the footer count below shows, so a
        // 20-post first page leaves 4 for page 2.
        for (int i = 0; i < 21; i++) {
            serverRule.call("bqms/api/v2/addArticles", "userName", "13700137000", "content", "帖子" + i);
        }
        openWall();
        // notice + 20 posts + the loading row
        assertEquals(22, rv.getAdapter().getItemCount());
        // Row 1 is a post by the user these were added as, shown under that user's name 阿强.
        assertEquals("阿强", ((TextView) cell(1, R.id.tv_username)).getText().toString());
        // Asking for row 21, the loading row, brings it on screen, which is what makes the wall
        // request page 2.
        cell(21, R.id.tv_username);
        // notice + 24 posts + the end-of-list footer
        ServerRule.idleUntil(() -> rv.getAdapter().getItemCount() == 26);

        // The tap goes to the notice text's parent, which must open WebActivity on the wall's
        // rules page.
        click((View) cell(0, R.id.tvTip).getParent());
        Intent web = shadowOf(wall).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra(WebActivity.URL).endsWith("diywall_dr.html"));
    }

    @Test
    public void praisesAPostOnce() throws Exception {
        openWall();
        final TextView support = (TextView) cell(1, R.id.tvSupport);
        assertEquals("0", support.getText().toString());
        click(support);
        ServerRule.idleUntil(() -> support.isSelected() && "1".equals(support.getText().toString()));
        // A second click must change nothing: the button stays enabled and the server still counts
        // one praise for post 503.
        support.performClick();
        assertTrue(support.isEnabled());
        assertEquals(1, post("503").getInt("praise_num"));

        // Reopening rebuilds the wall from the server, so the selected state proves the praise was
        // stored, not just held by the old view.
        openWall();
        assertTrue(cell(1, R.id.tvSupport).isSelected());
    }

    @Test
    public void publishesTextAndTwoPicturesToTheWall() throws Exception {
        ServerRule.loginAs("13800138000", "小明");
        openWall();
        click(wall.findViewById(R.id.ivAddPosts));
        Intent open = shadowOf(wall).getNextStartedActivity();
        assertEquals(PostsActivity.class.getName(), open.getComponent().getClassName());
        final PostsActivity posts = Robolectric.buildActivity(PostsActivity.class, open).setup().get();

        click(posts.findViewById(R.id.tv_head_right));
        assertEquals("什么都没有，不能提交呢~>_<", ShadowToast.getTextOfLatestToast());

        // Camera permission is granted first so that tapping the add cell goes on to start the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ViewGroup photos = (ViewGroup) posts.findViewById(R.id.snpl_moment_add_photos);
        // The last child of the photo layout is the add cell.
        click(photos.getChildAt(photos.getChildCount() - 1));
        Intent picker = shadowOf(posts).getNextStartedActivity();
        ArrayList<String> picked = new ArrayList<>();
        // The picker is not run: two files from the server's data folder are copied into the cache
        // dir, and their paths are returned under the picker's EXTRA_SELECTED_IMAGES key.
        for (String name : new String[]{"post_501.png", "post_502.png"}) {
            File file = new File(posts.getCacheDir(), name);
            Files.copy(new File("stubs/server/data/files/" + name).toPath(), file.toPath());
            picked.add(file.getPath());
        }
        shadowOf(posts).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("EXTRA_SELECTED_IMAGES", picked));
        ((EditText) posts.findViewById(R.id.et_moment_add_content)).setText("我的新帖");
        click(posts.findViewById(R.id.tv_head_right));
        // Publishing uploads asynchronously; the screen finishing marks success.
        ServerRule.idleUntil(posts::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // The wall must refresh by itself and show the new post by 小明 at row 1.
        ServerRule.idleUntil(() -> "小明".equals(((TextView) cell(1, R.id.tv_username)).getText().toString()));
        // A page size of 1 reads only the newest post, to confirm its text and that both pictures
        // were stored.
        JSONObject newest = serverRule.call("bqms/api/v2/getArticlesDiy", "page", "1", "pagesize", "1").getJSONArray("data").getJSONObject(0);
        assertEquals("我的新帖", newest.getString("content"));
        assertEquals(2, newest.getJSONArray("imgs").length());
    }

    @Test
    public void previewsSavesAndRemakesAPicture() throws Exception {
        ServerRule.loginAs("13800138000", "小明");
        openWall();
        // Row 2 holds the post whose picture is post_502.png and whose emoji id is 2004, as the
        // asserts below expect.
        click(cell(2, R.id.ivEmoji));
        Intent open = shadowOf(wall).getNextStartedActivity();
        PicPreviewActivity preview = Robolectric.buildActivity(PicPreviewActivity.class, open).setup().get();

        TextView toUse = (TextView) preview.findViewById(R.id.tvToUse);
        assertEquals(View.VISIBLE, toUse.getVisibility());
        click(toUse);
        Intent make = shadowOf(preview).getNextStartedActivity();
        assertEquals(DiyMakingActivity.class.getName(), make.getComponent().getClassName());
        assertEquals("2004", make.getStringExtra("emoji_id"));

        click(preview.findViewById(R.id.ivDownload));
        // String.valueOf turns the null returned before any toast into "null", so startsWith
        // cannot throw.
        ServerRule.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已保存到"));
        // The saved copy keeps the picture's file name in the pictures folder and must not be
        // empty; saving leaves the preview open.
        assertTrue(new File(StoragePaths.picturesDir, "post_502.png").length() > 0);
        assertFalse(preview.isFinishing());

        click(preview.findViewById(R.id.ivShare));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // tvToDiy in the share dialog must open DiyMakingFromPicActivity with the picture's path
        // or URL.
        click(share.findViewById(R.id.tvToDiy));
        Intent remake = shadowOf(preview).getNextStartedActivity();
        assertEquals(DiyMakingFromPicActivity.class.getName(), remake.getComponent().getClassName());
        assertTrue(remake.getStringExtra(DiyMakingFromPicActivity.IMG_URL_OR_PATH).endsWith("post_502.png"));
    }

    @Test
    public void failedPostClosesLoadingAndSaysSo() throws Exception {
        ServerRule.loginAs("13800138000", "小明");
        // Built without an intent, straight on the post screen, skipping the wall.
        PostsActivity posts = Robolectric.buildActivity(PostsActivity.class).setup().get();
        ((EditText) posts.findViewById(R.id.et_moment_add_content)).setText("我的新帖");
        serverRule.failWith(500);
        // The failing answer can come back while the click is taken, so the dialog is checked after.
        click(posts.findViewById(R.id.tv_head_right));
        ServerRule.idleUntil(() -> "发帖失败".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog must be dismissed and the post screen kept open after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(posts.isFinishing());
    }

    @Test
    public void previewRecreatedWithoutItsPicturesIgnoresShareAndSave() throws Exception {
        openWall();
        click(cell(2, R.id.ivEmoji));
        Intent open = shadowOf(wall).getNextStartedActivity();
        // A new process after the app was killed gets the intent back, but not the static list.
        PicPreviewActivity.imgs = null;
        PicPreviewActivity preview = Robolectric.buildActivity(PicPreviewActivity.class, open).setup().get();
        click(preview.findViewById(R.id.ivShare));
        click(preview.findViewById(R.id.ivDownload));
        // With imgs null the build must not crash, and share and save must do nothing, not even
        // show a dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
