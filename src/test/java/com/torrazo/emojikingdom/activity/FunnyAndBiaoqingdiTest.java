/*
 * Tests the funny-template flow (category list, slot filling, word entry, PNG or GIF output) and
 * the 表情地 camera and picture-filter screens, all sending their result to DiySendAndSaveActivity.
 * setUp grants the camera permission, reports an OpenGL ES 2 device and registers a back camera
 * turned 90 degrees, and the JpegCamera shadow hands back whatever JPEG bytes a test has stored.
 * openTemplate waits for the template's slot and word views, fillSlot runs the chooser → gallery →
 * crop chain to put a blue picture in slot 0, and make types the word and returns the send
 * screen's intent. nextStarted polls until a screen is started, because output is made off the
 * main thread.
 */
package com.torrazo.emojikingdom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.ServerRule;
import com.torrazo.emojikingdom.gif.GifDecoder;
import com.torrazo.emojikingdom.gif.frame.GifFrame;
import com.torrazo.emojikingdom.util.FileUtils;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * The funny templates (category list, FunnyMakingActivity) and the 表情地 camera and picture screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FunnyAndBiaoqingdiTest.JpegCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FunnyAndBiaoqingdiTest {

    /** Robolectric's camera, whose shot is a real JPEG. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * A test must set these bytes before pressing the shutter; they are static because
         * Robolectric creates the shadow instance itself.
         */
        static byte[] jpeg;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpegCallback) {
            // Only the JPEG callback runs, at once and on the calling thread; the shutter and raw
            // callbacks are never called, and the camera argument is null.
            jpegCallback.onPictureTaken(jpeg, null);
        }
    }

    @Rule
    public ServerRule serverRule = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // reqGlEsVersion holds the major version in its upper 16 bits, so this reports OpenGL ES
        // 2.0.
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        Camera.CameraInfo back = new Camera.CameraInfo();
        // This 90-degree orientation is why the shutter test's 40×30 shot saves as 30×40.
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
    }

    @Test
    public void categoryTemplateOpensMaking() throws Exception {
        FunnyClassifyActivity a = Robolectric.setupActivity(FunnyClassifyActivity.class);
        final RecyclerView rows = (RecyclerView) a.findViewById(R.id.rvContent);
        // Both the outer category rows and the first row's inner template list load
        // asynchronously, so the wait covers both counts.
        ServerRule.idleUntil(() -> rows.getChildCount() == 2
                && ((RecyclerView) rows.getChildAt(0).findViewById(R.id.rvEmoji)).getChildCount() == 2);
        assertEquals("动图", ((TextView) rows.getChildAt(1).findViewById(R.id.tvName)).getText().toString());

        ((RecyclerView) rows.getChildAt(0).findViewById(R.id.rvEmoji)).getChildAt(1).performClick();
        Intent making = shadowOf(a).getNextStartedActivity();
        assertEquals(FunnyMakingActivity.class.getName(), making.getComponent().getClassName());
        assertEquals("302", making.getStringExtra(FunnyMakingActivity.FUNNY_ID));
    }

    @Test
    public void makesImageFromTemplate() throws Exception {
        FunnyMakingActivity a = openTemplate("301");
        fillSlot(a);
        // A BitmapDrawable in slot 0 shows the cropped picture was loaded into it.
        assertTrue(((android.widget.ImageView) a.gvPic.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        Intent send = make(a, "举个牌子");

        assertEquals(DiySendAndSaveActivity.TYPE_DIY_FUNNY, send.getIntExtra(DiySendAndSaveActivity.TYPE, 0));
        assertEquals("301", send.getStringExtra(DiySendAndSaveActivity.FUNNY_SOURCE_ID));
        Bitmap made = decode(send.getStringExtra(DiySendAndSaveActivity.IMG_PATH));
        assertEquals(300, made.getWidth());
        // (90, 90) lies inside the slot, so it must show the blue picture.
        assertTrue(isBlue(made.getPixel(90, 90)));
        int red = 0;
        // Pixels in the band x 20–279, y 200–259 count as word pixels when strongly red with
        // little green; more than 50 of them means the word was drawn in its colour.
        for (int x = 20; x < 280; x++) {
            for (int y = 200; y < 260; y++) {
                int c = made.getPixel(x, y);
                red += Color.red(c) > 150 && Color.green(c) < 100 ? 1 : 0;
            }
        }
        assertTrue("the word is drawn in its red", red > 50);

        // Returning RESULT_OK from the send screen makes the making screen finish.
        shadowOf(a).receiveResult(send, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void makesGifOverTheTemplateFrames() throws Exception {
        FunnyMakingActivity a = openTemplate("302");
        fillSlot(a);
        // Template 302 is animated, so making it must give a GIF.
        String path = make(a, "变").getStringExtra(DiySendAndSaveActivity.IMG_PATH);

        assertTrue(path.endsWith(".gif"));
        GifFrame[] frames = GifDecoder.decode(new FileInputStream(path));
        // The template has 4 frames, and each must carry the slot picture.
        assertEquals(4, frames.length);
        for (GifFrame frame : frames) {
            // the slot (all frames) sits at (10, 10) turned by 15 degrees
            assertTrue(isBlue(frame.bitmap.getPixel(31, 47)));
        }
    }

    @Test
    public void refusesMissingWordOrPicture() throws Exception {
        FunnyMakingActivity a = openTemplate("301");
        // With both the word and the picture missing, the word is checked first.
        a.findViewById(R.id.tvMake).performClick();
        assertEquals("文本内容不能为空哦", ShadowToast.getTextOfLatestToast());

        ((EditText) a.llWords.getChildAt(0)).setText("字");
        // Idling lets the text change and the click guard settle before the second tap.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.tvMake).performClick();
        assertEquals("还没有上传图片哦", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // Neither refusal may start the send screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void shutterSavesShotAndOpensSendScreen() throws Exception {
        BiaoqingdiCameraActivity a = Robolectric.setupActivity(BiaoqingdiCameraActivity.class);
        // 怀旧 takes a strength, so the seek bar shows; 原图 hides it again
        a.rvTemplate.getChildAt(2).performClick();
        assertEquals(View.VISIBLE, a.rlSb.getVisibility());
        a.rvTemplate.getChildAt(0).performClick();
        assertEquals(View.GONE, a.rlSb.getVisibility());

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 40×30 JPEG becomes the shot the shadow camera returns.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        JpegCamera.jpeg = jpeg.toByteArray();
        a.ivCamera.performClick();

        Intent send = nextStarted(a, DiySendAndSaveActivity.class);
        assertEquals(DiySendAndSaveActivity.TYPE_BIAOQINGDI, send.getIntExtra(DiySendAndSaveActivity.TYPE, 0));
        Bitmap saved = decode(send.getStringExtra(DiySendAndSaveActivity.IMG_PATH));
        // turned upright by the lens's 90 degrees
        assertEquals(30, saved.getWidth());
        assertEquals(40, saved.getHeight());
    }

    @Test
    public void chosenPictureOpensFilterScreenWhichSaves() throws Exception {
        BiaoqingdiCameraActivity camera = Robolectric.setupActivity(BiaoqingdiCameraActivity.class);
        camera.ivChoosePic.performClick();
        ShadowActivity shadow = shadowOf(camera);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked picture comes back as a file URI for an 80×60 image.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture(80, 60)));

        BiaoqingdiActivity a = Robolectric.buildActivity(BiaoqingdiActivity.class,
                nextStarted(camera, BiaoqingdiActivity.class)).setup().get();
        a.ivComplete.performClick();
        Bitmap saved = decode(nextStarted(a, DiySendAndSaveActivity.class)
                .getStringExtra(DiySendAndSaveActivity.IMG_PATH));
        // A gallery picture is not turned by the lens orientation, so its width stays 80.
        assertEquals(80, saved.getWidth());
    }

    private FunnyMakingActivity openTemplate(String id) throws Exception {
        // The template id is the only extra; slots and word fields come from the server.
        final FunnyMakingActivity a = Robolectric.buildActivity(FunnyMakingActivity.class,
                new Intent(app, FunnyMakingActivity.class).putExtra(FunnyMakingActivity.FUNNY_ID, id)).setup().get();
        ServerRule.idleUntil(() -> a.gvPic.getChildCount() == 1 && a.llWords.getChildCount() == 1);
        return a;
    }

    /** Slot 0 from the gallery, through the chooser and the crop screen: a blue picture. */
    private void fillSlot(FunnyMakingActivity a) throws Exception {
        // Clicking slot 0 opens a chooser; a result with choice 1 leads to the gallery pick
        // asserted next.
        a.gvPic.performItemClick(a.gvPic.getChildAt(0), 0, 0);
        ShadowActivity shadow = shadowOf(a);
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("choice", 1));
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture(80, 60)));
        Intent crop = shadow.getNextStartedActivity();
        // The crop screen never runs here, so the test writes a 100×100 blue bitmap to the crop's
        // output URI itself before returning that URI.
        Uri cropped = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Bitmap blue = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        FileUtils.saveBitmap(blue, cropped.getPath());
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
    }

    private Intent make(FunnyMakingActivity a, String word) throws Exception {
        ((EditText) a.llWords.getChildAt(0)).setText(word);
        a.findViewById(R.id.tvMake).performClick();
        return nextStarted(a, DiySendAndSaveActivity.class);
    }

    /**
     * A one-element array lets the lambda keep the intent it found; polling is needed because
     * making finishes in the background.
     */
    private static Intent nextStarted(final Activity a, final Class<?> screen) throws Exception {
        final Intent[] started = new Intent[1];
        ServerRule.idleUntil(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    private Uri picture(int width, int height) {
        // The file is named by width, so calls with different widths never share a file.
        File file = new File(app.getCacheDir(), "picked" + width + ".jpeg");
        FileUtils.saveBitmap(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888), file.getPath());
        return Uri.fromFile(file);
    }

    private static Bitmap decode(String path) throws Exception {
        return BitmapFactory.decodeStream(new FileInputStream(path));
    }

    /**
     * Loose thresholds let JPEG and scaling shifts still count as blue.
     */
    private static boolean isBlue(int color) {
        return Color.blue(color) > 200 && Color.red(color) < 60;
    }
}
