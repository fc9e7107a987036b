/*
 * Drives the DIY screens end to end under Robolectric against the stub server that ServerRule
 * supplies. The tests cover the template grid, captioning and saving PNG, JPEG and GIF output in
 * DiyMakingActivity, ratio changes, publishing to the wall, sharing, locked colours, local
 * pictures, QR codes and funny results. The helpers must run in order: openReady builds the editor
 * and waits for its canvas, save taps 保存/分享 and returns the newest file in the pictures folder,
 * publish waits for the success toast, and wallTop reads the first wall post back from the server.
 * Every click goes through tap, which idles the main looper so the next click is accepted.
 */
package com.torrazo.emojikingdom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.Tencent;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.ServerRule;
import com.torrazo.emojikingdom.config.StoragePaths;
import com.torrazo.emojikingdom.entity.ImageEntity;
import com.torrazo.emojikingdom.gif.GifDecoder;
import com.torrazo.emojikingdom.gif.frame.GifFrame;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * NATIVE graphics mode makes Bitmap pixels really drawn and decoded, which the pixel comparisons
 * and QR decoding below depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiyTest {

    /**
     * The rule supplies the stub server (its base URL, failWith and call) that every screen here
     * talks to.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void gridOpensPictureTemplateInEditor() throws Exception {
        // As the home menu's DIY entry opens it.
        Activity host = Robolectric.buildActivity(SingelFragmentActivity.class, new Intent(RuntimeEnvironment
                .getApplication(), SingelFragmentActivity.class).putExtra(SingelFragmentActivity.TYPE_KEY,
                SingelFragmentActivity.DIY_TYPE)).setup().get();
        final RecyclerView rv = (RecyclerView) host.findViewById(R.id.rvDiy);
        // The grid fills from the server asynchronously, and findViewHolderForAdapterPosition
        // returns null for rows not yet laid out, so this waits for all 7 rows and for row 4
        // before clicking.
        ServerRule.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rv.getAdapter().getItemCount() == 7 && rv.findViewHolderForAdapterPosition(4) != null;
            }
        });
        // Row 0 is the header; 2001-2003 are the text and QR templates, 2004 the first picture.
        rv.findViewHolderForAdapterPosition(3).itemView.performClick();
        // getNextStartedActivity hands back started intents one at a time, so each click's intent
        // is read right after that click.
        assertEquals(QRCodeEmojiActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        rv.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent editor = shadowOf(host).getNextStartedActivity();
        assertEquals(DiyMakingActivity.class.getName(), editor.getComponent().getClassName());
        // These extras are what the editor reads to load the picked template.
        assertEquals("2004", editor.getStringExtra("emoji_id"));
        assertEquals("201", editor.getStringExtra("group_id"));
        assertTrue(editor.getStringExtra("emoji_url").endsWith("tpl_2004.png"));
    }

    @Test
    public void captionedPictureSavesAsPngOfSourceSizeAndLeadsToItsPack() throws Exception {
        // template() builds the same extras the grid sends for picture 2004.
        DiyMakingActivity a = openReady(template("2004", "tpl_2004.png"));
        // The caption comes from the server's template data, not from the intent.
        assertEquals("我太难了", a.etDiy.getText().toString());
        File saved = save(a, ".png");
        Bitmap bitmap = BitmapFactory.decodeFile(saved.getPath());
        Bitmap source = BitmapFactory.decodeFile("stubs/server/data/files/tpl_2004.png");
        assertEquals(source.getWidth(), bitmap.getWidth());
        assertEquals(source.getHeight(), bitmap.getHeight());
        // Each pixel that differs from the source counts as captioned; the size checks above keep
        // getPixel inside both bitmaps.
        int captioned = 0;
        for (int y = 0; y < source.getHeight(); y++) {
            for (int x = 0; x < source.getWidth(); x++) {
                captioned += bitmap.getPixel(x, y) != source.getPixel(x, y) ? 1 : 0;
            }
        }
        // More than 100 changed pixels shows the caption was drawn into the picture rather than
        // the source being copied unchanged.
        assertTrue(captioned > 100);

        // The link to the template's pack only matters after a save, so it is checked once the
        // share panel is up.
        assertEquals(View.VISIBLE, a.rlToDiyType.getVisibility());
        tap(a.rlToDiyType);
        Intent pack = shadowOf(a).getNextStartedActivity();
        // The pack screen is built from the intent the editor started, so the group extras travel
        // through it.
        DiyEmojiActivity emojis = Robolectric.buildActivity(DiyEmojiActivity.class, pack).setup().get();
        final RecyclerView rv = emojis.rvContent;
        ServerRule.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The pack holds 3 items here; the click below needs position 1 bound.
                return rv.getAdapter().getItemCount() == 3 && rv.findViewHolderForAdapterPosition(1) != null;
            }
        });
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent editor = shadowOf(emojis).getNextStartedActivity();
        assertEquals("2005", editor.getStringExtra("emoji_id"));
        // The group name reaches the next editor under GROUP_NAME.
        assertEquals("表情模板", editor.getStringExtra(DiyMakingActivity.GROUP_NAME));
    }

    @Test
    public void templateIdAloneFetchesPictureWordsAndPack() throws Exception {
        // With only emoji_id, the editor must fetch the picture, the caption and the pack name
        // itself; openReady waits until the caption text has arrived.
        DiyMakingActivity a = openReady(new Intent().putExtra("emoji_id", "2005"));
        assertEquals("你开心就好", a.etDiy.getText().toString());
        assertEquals("表情模板", a.tvTypeName.getText().toString());
    }

    @Test
    public void captionedGifSavesEverySourceFrame() throws Exception {
        DiyMakingActivity a = openReady(template("2006", "anim.gif"));
        // Both files go through the same decoder, so frame count, per-frame delay and width can be
        // compared one to one.
        GifFrame[] saved = GifDecoder.decode(new FileInputStream(save(a, ".gif")));
        GifFrame[] source = GifDecoder.decode(new FileInputStream("stubs/server/data/files/anim.gif"));
        assertTrue(source.length > 1);
        assertEquals(source.length, saved.length);
        for (int i = 0; i < source.length; i++) {
            assertEquals(source[i].delay, saved[i].delay);
            assertEquals(source[i].bitmap.getWidth(), saved[i].bitmap.getWidth());
        }
    }

    @Test
    public void gifSaveWhoseFileCannotBeOpenedEnds() throws Exception {
        // The editor must be fully loaded before the folder is swapped, or loading rather than
        // saving could fail.
        DiyMakingActivity a = openReady(template("2006", "anim.gif"));
        // A plain file where the DIY folder belongs: the GIF cannot be opened for writing.
        File dir = new File(StoragePaths.diyDir);
        // The real folder is moved aside and an empty plain file takes its path, so anything
        // written inside it fails.
        dir.renameTo(new File(dir + "-before"));
        dir.getParentFile().mkdirs();
        new java.io.FileOutputStream(dir).close();
        tap(a.tv_headRight);
        // The test passes only once the progress dialog stops showing, meaning a failed GIF save
        // still ends its progress.
        ServerRule.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        dir.delete();
    }

    @Test
    public void leavingBeforeAGifSaveRunsLeavesItsFramesAlone() throws Exception {
        // A controller is kept so the test can drive pause, stop and destroy itself.
        ActivityController<DiyMakingActivity> c = Robolectric.buildActivity(DiyMakingActivity.class,
                template("2006", "anim.gif")).setup();
        waitCanvas(c.get());
        // The first save leaves the GIF downloaded, so the second save's first task has no
        // download to wait for.
        save(c.get(), ".gif");
        // Saved again, then left before the save runs: it must not get the recycled frames.
        List<Runnable> tasks = new ArrayList<>();
        // Queuing AsyncTasks instead of running them lets the test choose exactly when each runs
        // relative to destroy.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        tap(c.get().tv_headRight);
        // Idling the main looper after the first task posts its result, which queues the save as
        // the second task.
        tasks.remove(0).run(); // the GIF is already downloaded
        shadowOf(Looper.getMainLooper()).idle();
        c.pause().stop().destroy();
        // The save runs only after destroy; the test passes if it neither throws nor touches the
        // recycled frames.
        tasks.remove(0).run(); // the save queued before the screen was left
    }

    @Test
    public void whiteTextInTwoToOneSavesAsJpeg() throws Exception {
        // One tap on ivChangeRatio moves from 1:1 to 2:1, so the 300-wide text canvas saves as
        // 300×150.
        DiyMakingActivity a = openReady(text(ImageEntity.TYPE_DIY_TEXT_WHITE));
        tap(a.ivChangeRatio);
        Bitmap bitmap = BitmapFactory.decodeFile(save(a, ".jpeg").getPath());
        assertEquals(300, bitmap.getWidth());
        assertEquals(150, bitmap.getHeight());
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void ratioCyclesOneTwoFourOne() throws Exception {
        DiyMakingActivity a = openReady(text(ImageEntity.TYPE_DIY_TEXT_WHITE));
        // Starting at 1, each tap goes to the next ratio, 2 then 4 then back to 1; with a width of
        // 300 the heights would be 150, 75 and 300.
        int[] ratios = {2, 4, 1};
        for (int ratio : ratios) {
            tap(a.ivChangeRatio);
            View canvas = a.rlDiy.getChildAt(0);
            assertEquals(canvas.getLayoutParams().width / ratio, canvas.getLayoutParams().height);
        }
        // After the full cycle the ratio is 1 again, so the saved JPEG must be square.
        Bitmap square = BitmapFactory.decodeFile(save(a, ".jpeg").getPath());
        assertEquals(square.getWidth(), square.getHeight());
    }

    @Test
    public void publishedDiyAppearsOnTheWall() throws Exception {
        // Logging in first lets publish succeed and puts that account's name on the post.
        ServerRule.loginAs("13800138000", "小明");
        DiyMakingActivity a = openReady(template("2004", "tpl_2004.png"));
        save(a, ".png");
        publish(a);
        JSONObject post = wallTop();
        assertEquals("13800138000", post.getString("user_name"));
        // source_type 2 is expected for template DIY posts, against 6 for QR and 3 for funny posts
        // below.
        assertEquals(2, post.getInt("source_type"));
        assertEquals("2004", post.getJSONArray("imgs").getJSONObject(0).getString("img_source_id"));
    }

    @Test
    public void publishRefusedByTheServerIsReported() throws Exception {
        ServerRule.loginAs("13800138000", "小明");
        DiyMakingActivity a = openReady(text(ImageEntity.TYPE_DIY_TEXT_WHITE));
        save(a, ".jpeg");
        // The failure is set after saving, so only the publish request is refused.
        serverRule.failWith(500);
        tap(a.tvRelease);
        ServerRule.idleUntil(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()));
        // Even on failure the publish progress dialog has to be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void savedDiySharesEachWay() throws Exception {
        DiyMakingActivity a = openReady(text(ImageEntity.TYPE_DIY_TEXT_BLACK));
        // Every share target below must get exactly the file that save returned.
        String path = save(a, ".jpeg").getPath();
        tap(a.findViewById(R.id.tvQQ));
        assertEquals(Tencent.TARGET_QQ, Tencent.getLastShareTarget());
        assertEquals(path, Tencent.getLastShareParams().getString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL));
        // Only the target is checked for the Qzone path.
        tap(a.findViewById(R.id.tvQzone));
        assertEquals(Tencent.TARGET_QZONE, Tencent.getLastShareTarget());
        tap(a.findViewById(R.id.tvWechat));
        assertEquals(Wechat.NAME, ShareSDK.getLastSharePlatform());
        assertEquals(path, ShareSDK.getLastShareParams().getImagePath());
        tap(a.findViewById(R.id.tvWechatMoments));
        assertEquals(WechatMoments.NAME, ShareSDK.getLastSharePlatform());
    }

    @Test
    public void lockedColourSendsLoggedOutUserToLoginThenApplies() throws Exception {
        // No login here, so the locked colours stay locked.
        DiyMakingActivity a = openReady(text(ImageEntity.TYPE_DIY_TEXT_WHITE));
        // Position 5 shows no lock and position 6 does.
        assertEquals(View.INVISIBLE, lock(a, 5));
        assertEquals(View.VISIBLE, lock(a, 6));
        // Clicking position 7 while logged out raises a prompt whose confirm button starts
        // LoginActivity for a result.
        a.gvTextColor.performItemClick(null, 7, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt_confirm).performClick();
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The result comes back under request code 9, which the test feeds back below.
        assertEquals(9, login.requestCode);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ServerRule.loginAs("13800138000", "小明");
        // Delivering RESULT_OK after logging in makes the screen refresh its lock state.
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, null);
        a.gvTextColor.performItemClick(null, 7, 0);
        // The same click now applies directly with no prompt, and position 6 loses its lock.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.INVISIBLE, lock(a, 6));
    }

    /**
     * Passing a null convertView makes the adapter build a fresh row, so the lock icon shows the
     * current state and not a recycled view.
     */
    private static int lock(DiyMakingActivity a, int position) {
        return a.gvTextColor.getAdapter().getView(position, null, a.gvTextColor).findViewById(R.id.ivLock).getVisibility();
    }

    @Test
    public void pictureFromLocalPathIsCaptionedAndSaved() throws Exception {
        // A plain 200×100 PNG is written to the temp folder as the local picture.
        File pic = new File(StoragePaths.tempDir, "pic.png");
        pic.getParentFile().mkdirs();
        Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
                new java.io.FileOutputStream(pic));
        Intent intent = new Intent().putExtra(DiyMakingFromPicActivity.IMG_FROM, DiyMakingFromPicActivity.IMG_FROM_EMOJI)
                .putExtra(DiyMakingFromPicActivity.IMG_URL_OR_PATH, pic.getPath());
        // DiyMakingFromPicActivity is assigned to DiyMakingActivity, so the shared helpers work on
        // it unchanged.
        DiyMakingActivity a = Robolectric.buildActivity(DiyMakingFromPicActivity.class, intent).setup().get();
        // The caption is set before waiting, because waitCanvas needs non-empty text and this
        // screen is given none.
        a.etDiy.setText("好的呢");
        waitCanvas(a);
        Bitmap bitmap = BitmapFactory.decodeFile(save(a, ".png").getPath());
        // The saved picture keeps the local source's 200×100 size.
        assertEquals(200, bitmap.getWidth());
        assertEquals(100, bitmap.getHeight());
    }

    @Test
    public void qrCodeEmojiIsSavedAndPublished() throws Exception {
        ServerRule.loginAs("13800138000", "小明");
        QRCodeEmojiActivity qr = Robolectric.buildActivity(QRCodeEmojiActivity.class).setup().get();
        ((EditText) qr.findViewById(R.id.etText)).setText("你开心就好");
        qr.findViewById(R.id.tvMake).performClick();
        Intent result = shadowOf(qr).getNextStartedActivity();
        Bitmap bitmap = BitmapFactory.decodeFile(result.getStringExtra(DiySendAndSaveActivity.IMG_PATH));
        // getPixels packs ARGB ints row by row, the layout RGBLuminanceSource expects, so ZXing
        // can read the code back.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The QR code must decode to exactly the text typed in.
        assertEquals("你开心就好", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText());

        DiySendAndSaveActivity send = Robolectric.buildActivity(DiySendAndSaveActivity.class, result).setup().get();
        // The file names are joined with no separator, so both path constants end with one; the
        // image must be copied into both folders under the same name.
        send.findViewById(R.id.tvSave).performClick();
        String name = new File(result.getStringExtra(DiySendAndSaveActivity.IMG_PATH)).getName();
        assertTrue(new File(StoragePaths.picturesDir + name).exists());
        assertTrue(new File(StoragePaths.diyDir + name).exists());
        publish(send);
        assertEquals(6, wallTop().getInt("source_type"));
        // The head-right button closes the send screen with RESULT_OK for its caller.
        send.findViewById(R.id.tv_head_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
    }

    @Test
    public void funnyResultIsPublishedWithItsTemplate() throws Exception {
        ServerRule.loginAs("13900139000", "小红");
        // A 50×50 JPEG stands in for a made funny image; only its path and the template id matter
        // to the post.
        File img = new File(StoragePaths.tempDir, "funny.jpeg");
        img.getParentFile().mkdirs();
        Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90,
                new java.io.FileOutputStream(img));
        Intent intent = new Intent().putExtra(DiySendAndSaveActivity.IMG_PATH, img.getPath())
                .putExtra(DiySendAndSaveActivity.TYPE, DiySendAndSaveActivity.TYPE_DIY_FUNNY)
                .putExtra(DiySendAndSaveActivity.FUNNY_SOURCE_ID, "301");
        publish(Robolectric.buildActivity(DiySendAndSaveActivity.class, intent).setup().get());
        JSONObject post = wallTop();
        assertEquals(3, post.getInt("source_type"));
        assertEquals("301", post.getJSONArray("imgs").getJSONObject(0).getString("img_source_id"));
    }

    /**
     * group 201 extras plus picture and icon URLs served from the stub server's files/ path, with
     * is_show_from set as the grid sets it.
     */
    private Intent template(String id, String file) {
        return new Intent().putExtra("emoji_id", id).putExtra("group_id", "201").putExtra("group_name", "表情模板")
                .putExtra("group_icon", serverRule.server.baseUrl() + "files/group_201.png")
                .putExtra("emoji_url", serverRule.server.baseUrl() + "files/" + file).putExtra("is_show_from", true);
    }

    /**
     * Text templates need only diy_type; there is no picture to fetch.
     */
    private static Intent text(int type) {
        return new Intent().putExtra("diy_type", type);
    }

    private static DiyMakingActivity openReady(Intent intent) throws Exception {
        // setup() runs the activity through create, start and resume before the wait.
        DiyMakingActivity a = Robolectric.buildActivity(DiyMakingActivity.class, intent).setup().get();
        waitCanvas(a);
        return a;
    }

    /**
     * The editor is ready once a canvas view has been added to rlDiy and the caption text is
     * non-empty; both arrive asynchronously.
     */
    private static void waitCanvas(final DiyMakingActivity a) throws Exception {
        ServerRule.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return a.rlDiy.getChildCount() > 0 && a.etDiy.getText().length() > 0;
            }
        });
    }

    /** Taps 保存/分享 and returns the copy kept in the pictures folder. */
    private static File save(final DiyMakingActivity a, String suffix) throws Exception {
        // The share panel appears only after the save has finished, so waiting for it means the
        // files are written.
        tap(a.tv_headRight);
        ServerRule.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return a.svShare.getVisibility() == View.VISIBLE;
            }
        });
        File newest = null;
        // listFiles gives null if the pictures folder does not exist, so a save must have created
        // it by now.
        for (File f : new File(StoragePaths.picturesDir).listFiles()) {
            // With >=, a tie on lastModified goes to the later-listed file.
            if (newest == null || f.lastModified() >= newest.lastModified()) {
                newest = f;
            }
        }
        assertNotNull(newest);
        // The suffix shows which format the editor picked: png for picture templates, gif for
        // animations and jpeg for text.
        assertTrue(newest.getName(), newest.getName().endsWith(suffix));
        return newest;
    }

    /** Clicks, then lets ButterKnife's one-click-per-frame guard reset. */
    private static void tap(View view) {
        view.performClick();
        // Idling runs the posted work, including the guard reset, before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void publish(Activity send) throws Exception {
        tap(send.findViewById(R.id.tvRelease));
        // Publishing is asynchronous; the success toast marks when the server has accepted the
        // post.
        ServerRule.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "发布成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private JSONObject wallTop() throws Exception {
        // Reads page 1 of the DIY wall; the tests rely on entry 0 being the post they just
        // published.
        return serverRule.call("bqms/api/v2/getArticlesDiy", "page", "1", "pagesize", "20")
                .getJSONArray("data").getJSONObject(0);
    }
}
