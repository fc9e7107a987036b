/*
 * Exercises emoji packs and saved pictures end to end: collecting and downloading from
 * EmojiDetailActivity, pinning and deleting collected pictures, listing collected posts, scanning
 * the DIY folder, the author page and the support dialog. The public static helpers (await,
 * clickItem, click, idle, text, count, openNext) wrap Robolectric's paused main looper. Every
 * action is followed by idling, so debounced clicks, posted layout and async results land before
 * the next check. Server state is set and read through serverRule, and local state through the DAO
 * classes, files under StoragePaths and AppPrefs. Some tests end by putting shared stores or
 * folders back into the state the other cases expect.
 */
package com.torrazo.emojikingdom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.connect.share.QQShare;
import com.tencent.tauth.Tencent;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.ServerRule;
import com.torrazo.emojikingdom.config.AppPrefs;
import com.torrazo.emojikingdom.config.StoragePaths;
import com.torrazo.emojikingdom.db.DownloadRecord;
import com.torrazo.emojikingdom.db.EmojiCollectDao;
import com.torrazo.emojikingdom.dialog.SendEmojiDialogInCollectDiy;
import com.torrazo.emojikingdom.dialog.SupportDialog;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PacksTest {

    private static final String USER = "13800138000";

    @Rule
    public ServerRule serverRule = new ServerRule();

    /** Idles the main looper, delayed work and layout included, until the condition holds. */
    public static void await(final Callable<Boolean> condition) throws Exception {
        // Each check first advances the main looper by 50 ms through idle(), so work posted with a
        // delay also gets to run while waiting.
        ServerRule.idleUntil(() -> {
            idle();
            return condition.call();
        });
    }

    /** Taps a row of a list, laying it out first. */
    public static void clickItem(final RecyclerView list, final int position) throws Exception {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // list is scrolled to it and the wait lasts until the row exists.
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Taps a view once it is laid out; idling afterwards lets the next tap through the debouncing. */
    public static void click(final Activity activity, final int id) throws Exception {
        // Waiting matters for views that appear only after a server reply, such as the pack
        // buttons; the idle after the tap lets the debounce open again for the next click.
        await(() -> activity.findViewById(id) != null);
        activity.findViewById(id).performClick();
        idle();
    }

    public static void idle() {
        // Runs everything due within the next 50 ms of fake time, including delayed tasks, not
        // only those already queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    public static String text(Activity activity, int id) {
        // Delegates to the view form through the window's decor view.
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        View view = root.findViewById(id);
        // Returns null for an absent view, so await conditions such as a literal's
        // equals(text(...)) simply stay false instead of throwing.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    public static int count(Activity activity, int listId) {
        // Expects the list and its adapter to exist already; callers only use it after setup.
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    /** Opens the screen that the activity started last, with the intent it was started with. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> openNext(Activity from) throws Exception {
        // The system hands the new screen a parcelled copy of the intent, not the sender's objects.
        Parcel parcel = Parcel.obtain();
        // getNextStartedActivity removes the intent it returns, so each openNext consumes one
        // started screen.
        shadowOf(from).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The class comes from the intent's component, hence the unchecked cast; setup() has run
        // create, start and resume before the controller is returned.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
    }

    /**
     * With loaded true, the method waits until tvCollectGroupOri can be found, the sign these
     * tests use that the pack's data is shown; false suits tests that only need what opening does.
     */
    private static EmojiDetailActivity openPack(String id, boolean loaded) throws Exception {
        final EmojiDetailActivity detail = Robolectric.buildActivity(EmojiDetailActivity.class,
                new Intent().putExtra(EmojiDetailActivity.EMOJI_ID, id)).setup().get();
        if (loaded) {
            await(() -> detail.findViewById(R.id.tvCollectGroupOri) != null);
        }
        return detail;
    }

    /**
     * In these tests type "1" holds packs, "2" single pictures and "3" posts; one page of 30
     * covers everything they add.
     */
    private JSONArray favorites(String type) throws Exception {
        return serverRule.call("bqms/api/v2/findFavorites", "userName", USER, "type", type, "page", "1",
                "pagesize", "30").getJSONArray("data");
    }

    @Test
    public void collectOnePictureAndDownloadPictureAndPack() throws Exception {
        ServerRule.loginAs(USER, "小明");
        final EmojiDetailActivity detail = openPack("101", true);
        assertEquals("黄豆日常", text(detail, R.id.tv_headTitle));
        // The picture tapped at position 1 is the one checked below as 1011, both for collecting
        // and for the single download.
        clickItem((RecyclerView) detail.findViewById(R.id.rvContent), 1);
        click(detail, R.id.tvCollect);
        await(() -> "已收藏".equals(text(detail, R.id.tvCollect)));
        // Collecting is checked both in the local EmojiCollectDao and in the collected-pictures
        // screen, which must then list one entry.
        assertTrue(new EmojiCollectDao(detail).isCollected("1011"));
        final Activity clips = Robolectric.setupActivity(CollectEmojiClipActivity.class);
        await(() -> count(clips, R.id.rvContent) == 1);

        final File picture = new File(StoragePaths.picturesDir, "emoji_1011.png");
        click(detail, R.id.tvDownloadOnePic);
        // The button is disabled while a download runs, so waiting for it to be enabled as well as
        // for the file ensures the request has ended before the next tap.
        await(() -> picture.exists() && detail.findViewById(R.id.tvDownloadOnePic).isEnabled());
        final File pack = new File(StoragePaths.picturesDir, "黄豆日常");
        click(detail, R.id.tvDownloadGroupOri);
        // pack.list() stays null until the folder named after the pack title exists; the 3 files
        // are the pack's pictures.
        await(() -> detail.findViewById(R.id.tvDownloadGroupOri).isEnabled() && pack.list() != null);
        assertEquals(3, pack.list().length);
        assertTrue(new DownloadRecord(detail).isDownloaded("101"));
        // Only the single picture counts as a download of the pack (12 in the seed).
        assertEquals(13, serverRule.call("bqms/api/v2/getFaceDetail/101").getJSONObject("data").getInt("down_num"));
        // A freshly opened screen must read the stored download state and label the pack as
        // downloaded.
        final EmojiDetailActivity again = openPack("101", true);
        await(() -> "已下载".equals(text(again, R.id.tvDownloadGroupOri)));
    }

    @Test
    public void pinAndDeleteCollectedPictures() throws Exception {
        ServerRule.loginAs(USER, "小明");
        // Two pictures are collected, 1011 first, then 1012.
        serverRule.call("bqms/api/v2/addFavorites", "userName", USER, "type", "2", "faceId", "1011");
        serverRule.call("bqms/api/v2/addFavorites", "userName", USER, "type", "2", "faceId", "1012");
        final Activity clips = Robolectric.setupActivity(CollectEmojiClipActivity.class);
        await(() -> count(clips, R.id.rvContent) == 2);

        // iv_headRight starts the manage screen, which openNext rebuilds from the started intent.
        click(clips, R.id.iv_headRight);
        final Activity pin = openNext(clips).get();
        // Pinning the row at position 1 must bring 1011 to the front of the server's list, which
        // shows it was not first before.
        clickItem((RecyclerView) pin.findViewById(R.id.recyclerView), 1);
        click(pin, R.id.tv_head_right);
        await(pin::isFinishing);
        assertEquals("1011", favorites("2").getJSONObject(0).getString("img_id"));

        click(clips, R.id.iv_headRight);
        final Activity delete = openNext(clips).get();
        // Selecting all marks both pictures, which tv_selectNum reports before the delete.
        click(delete, R.id.tv_allSelect);
        assertEquals("2", text(delete, R.id.tv_selectNum));
        click(delete, R.id.tvDelete);
        await(delete::isFinishing);
        assertEquals(0, favorites("2").length());
    }

    @Test
    public void collectedPostsAreListedAndOpened() throws Exception {
        ServerRule.loginAs(USER, "小明");
        // Post 501 is collected as type "3" so that the list has one row.
        serverRule.call("bqms/api/v2/addFavorites", "userName", USER, "type", "3", "faceId", "501");
        final Activity posts = Robolectric.setupActivity(CollectArticleActivity.class);
        final RecyclerView list = (RecyclerView) posts.findViewById(R.id.rvContent);
        // Waits for the row's holder rather than the count, since the text check needs a bound
        // view.
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("今天的心情", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_content));
        clickItem(list, 0);
        // The tap starts the post detail screen with the post's id as POSTS_ID.
        assertEquals("501", shadowOf(posts).getNextStartedActivity().getStringExtra(PostsDetailActivity.POSTS_ID));
    }

    /** The device's media store, with no entries: deleting a DIY file tells it so. */
    public static class EmptyMediaStore extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A null cursor and zero counts answer every request as finding nothing.
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void myDiyFilesAreListedSentAndDeleted() throws Exception {
        // Storage is reported as mounted, and a media store provider is registered for the delete
        // to reach, before the screen opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new EmptyMediaStore());
        File dir = new File(StoragePaths.diyDir);
        dir.mkdirs();
        File older = new File(dir, "older.png");
        final File newer = new File(dir, "newer.gif");
        // notes.txt is written too and must not be listed: only the two pictures count.
        for (File file : new File[]{older, newer, new File(dir, "notes.txt")}) {
            new FileOutputStream(file).close();
        }
        // Times of 1,000,000 and 2,000,000 ms put newer.gif first, so row 0 is newer.gif, as the
        // share path below confirms.
        older.setLastModified(1000000L);
        newer.setLastModified(2000000L);
        final Activity diy = Robolectric.setupActivity(MyDIYActivity.class);
        await(() -> count(diy, R.id.rvContent) == 2);

        clickItem((RecyclerView) diy.findViewById(R.id.rvContent), 0);
        Dialog send = ShadowDialog.getLatestDialog();
        assertTrue(send instanceof SendEmojiDialogInCollectDiy);
        // Laid out first: a tap before its views are attached would hold the debouncing shut.
        idle();
        send.findViewById(R.id.tvQQ).performClick();
        idle();
        // The QQ share carries the local path of the tapped file.
        assertEquals(newer.getAbsolutePath(), Tencent.getLastShareParams().getString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL));
        // Dismissed so that the next taps reach the DIY screen itself.
        send.dismiss();

        click(diy, R.id.iv_headRight);
        Activity edit = openNext(diy).get();
        // In the edit screen row 0 is again newer.gif; deleting it must remove the file and leave
        // the DIY list with one row.
        clickItem((RecyclerView) edit.findViewById(R.id.recyclerView), 0);
        click(edit, R.id.tvDelete);
        await(() -> !newer.exists() && count(diy, R.id.rvContent) == 1);
        assertTrue(older.exists());
    }

    @Test
    public void myDiyScansAnUnlistableFolderAndPicturesOfOneSecond() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(StoragePaths.diyDir);
        dir.renameTo(new File(dir + "-before")); // what earlier tests left
        dir.getParentFile().mkdirs();
        new FileOutputStream(dir).close(); // exists, but lists as null
        final Activity diy = Robolectric.setupActivity(MyDIYActivity.class);
        // A folder that cannot be listed leads to ll_notFound being shown.
        await(() -> diy.findViewById(R.id.ll_notFound).getVisibility() == View.VISIBLE);

        // 48 pictures saved in three seconds, so many share a modification time.
        dir.delete();
        dir.mkdirs();
        for (int i = 0; i < 48; i++) {
            File file = new File(dir, i + ".png");
            new FileOutputStream(file).close();
            // i % 3 spreads the times over 1,000,000, 2,000,000 and 3,000,000 ms, 16 files each;
            // for example 0.png gets 1,000,000 and 4.png 2,000,000, and the scan must still keep
            // all 48.
            file.setLastModified(1000000L * (1 + i % 3));
        }
        // The screen scans again on this broadcast action, so it is refreshed without being
        // reopened.
        Intent update = new Intent("intent_action_broadcast_update_my_diy");
        diy.sendBroadcast(update);
        await(() -> count(diy, R.id.rvContent) == 48);

        // A tile tapped while the next scan has not finished opens its picture.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        diy.sendBroadcast(update);
        clickItem((RecyclerView) diy.findViewById(R.id.rvContent), 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Moves this test's folder aside, as was done at the start with the one found there.
        dir.renameTo(new File(dir + "-after"));
    }

    @Test
    public void authorPageListsTheAuthorsPacks() throws Exception {
        final EmojiDetailActivity detail = openPack("101", true);
        // Tapping llAuthor opens the author's page, and tvAuthor already shows the author's name.
        click(detail, R.id.llAuthor);
        assertEquals("黄豆工作室", text(detail, R.id.tvAuthor));
        final Activity author = openNext(detail).get();
        // The author page must show the author's name in its title and list two packs.
        await(() -> "黄豆工作室".equals(text(author, R.id.tv_headTitle)) && count(author, R.id.rvContent) == 2);
        assertEquals("专注原创表情包", text(author, R.id.tv_content));

        // A pack opened from the author page names its author in tvCopyright.
        clickItem((RecyclerView) author.findViewById(R.id.rvContent), 1);
        final Activity pack = openNext(author).get();
        await(() -> "Copyright © 黄豆工作室".equals(text(pack, R.id.tvCopyright)));
        // The llAuthor row is hidden on a pack opened from the author's page.
        assertEquals(View.GONE, pack.findViewById(R.id.llAuthor).getVisibility());
    }

    @Test
    public void supportDialogShowsOnceAfter72Hours() throws Exception {
        // isFirstShow is static, so it is set here rather than left to what earlier code set.
        EmojiDetailActivity.isFirstShow = false;
        openPack("102", false);
        // The first open stores a start time, which the checks below move back by 71 and then 73
        // hours.
        long start = AppPrefs.getStartTimeForSupportDialog();
        assertTrue(start > 0);
        // One second of idling lets any delayed showing of the dialog run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ShadowDialog.getLatestDialog());

        long hour = 60 * 60 * 1000L;
        // 71 hours back is still below the 72-hour mark, so no dialog is shown.
        AppPrefs.setStartTimeForSupportDialog(start - 71 * hour);
        openPack("102", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ShadowDialog.getLatestDialog());

        // 73 hours back is past the mark, so the dialog appears.
        AppPrefs.setStartTimeForSupportDialog(start - 73 * hour);
        Activity detail = openPack("102", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SupportDialog && dialog.isShowing());
        dialog.findViewById(R.id.tv_prompt_confirm).performClick();
        // Confirming records the good comment and starts an ACTION_VIEW intent.
        assertTrue(AppPrefs.isGoodComment());
        assertEquals(Intent.ACTION_VIEW, shadowOf(detail).getNextStartedActivity().getAction());

        openPack("102", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One dialog in all: the one shown at 73 hours; after the good comment, opening again
        // shows none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /**
     * With TYPE_ID set to ID_TYPE_EMOJI_PIC, EMOJI_ID is a picture id, and the buttons act on that
     * picture's pack.
     */
    private static EmojiDetailActivity openPackOfPicture(String id) throws Exception {
        final EmojiDetailActivity detail = Robolectric.buildActivity(EmojiDetailActivity.class, new Intent()
                .putExtra(EmojiDetailActivity.EMOJI_ID, id)
                .putExtra(EmojiDetailActivity.TYPE_ID, EmojiDetailActivity.ID_TYPE_EMOJI_PIC)).setup().get();
        await(() -> detail.findViewById(R.id.tvCollectGroupOri) != null);
        return detail;
    }

    @Test
    public void packOpenedByPictureActsOnItsGroup() throws Exception {
        ServerRule.loginAs(USER, "小明");
        final EmojiDetailActivity detail = openPackOfPicture("1011");
        click(detail, R.id.tvCollectGroupOri);
        await(() -> "取消收藏".equals(text(detail, R.id.tvCollectGroupOri)));
        // Collecting from picture 1011 stores pack 101 as a type "1" favorite.
        assertEquals("101", favorites("1").getJSONObject(0).getString("face_id"));
        final File pack = new File(StoragePaths.picturesDir, "黄豆日常");
        click(detail, R.id.tvDownloadGroupOri);
        await(() -> detail.findViewById(R.id.tvDownloadGroupOri).isEnabled() && pack.list() != null);
        clickItem((RecyclerView) detail.findViewById(R.id.rvContent), 1);
        click(detail, R.id.tvDownloadOnePic);
        // The single download must raise pack 101's down_num from the seeded 12 to 13; the pack
        // download above must not.
        await(() -> detail.findViewById(R.id.tvDownloadOnePic).isEnabled()
                && serverRule.call("bqms/api/v2/getFaceDetail/101").getJSONObject("data").getInt("down_num") == 13);

        // Opening 1012, another picture of the same pack, must show the pack already collected and
        // downloaded.
        final EmojiDetailActivity again = openPackOfPicture("1012");
        await(() -> "取消收藏".equals(text(again, R.id.tvCollectGroupOri))
                && "已下载".equals(text(again, R.id.tvDownloadGroupOri)));
        // Uncollecting also leaves the app-wide local store as the other cases expect it.
        click(again, R.id.tvCollectGroupOri);
        await(() -> "收藏表情包".equals(text(again, R.id.tvCollectGroupOri)) && favorites("1").length() == 0);
    }
}
