/*
 * Runs the account screens end to end against the stub server: registration with an SMS code,
 * login, password recovery and change, profile edits, avatar upload, and the local checks each
 * screen makes before sending anything. Screens are opened through open so that tearDown can
 * destroy them, and clicks go through click, which also runs posted main-looper work. Replies come
 * back on other threads, so tests wait with ServerRule.idleUntil or settleUntil for a finishing
 * screen or a toast. They then check both UserManager and what the server kept, read back through
 * serverRule.call.
 */
package com.torrazo.emojikingdom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import cn.smssdk.SMSSDK;

import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.ServerRule;
import com.torrazo.emojikingdom.base.BaseActivity;
import com.torrazo.emojikingdom.dialog.ChoiceImageDialogActivity;
import com.torrazo.emojikingdom.dialog.LoginPromptDialog;
import com.torrazo.emojikingdom.http.HttpClient;
import com.torrazo.emojikingdom.util.Encryptor;
import com.torrazo.emojikingdom.util.UserManager;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Every controller that open creates, in creation order; tearDown walks this list to destroy
     * them all.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        // Destroying unregisters the screens' SMS handlers, which are static in SMSSDK.
        for (ActivityController<?> controller : opened) {
            // Each controller was set up to resumed, so pause, stop and destroy is the valid order
            // from there.
            controller.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs the lifecycle through resume and makes the window visible, so views can be
        // found and clicked at once.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private <T extends Activity> T open(Class<T> type) {
        // Used when a test opens a screen directly; the intent carries no extras.
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs whatever the click posted, including ButterKnife's re-enabling of clicks, so
        // the next bound click in the same test is not ignored.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Callable<Boolean> toast(final String text) {
        // Only the latest toast is compared, and it must match exactly. A later toast with other
        // text hides an earlier match.
        return () -> text.equals(ShadowToast.getTextOfLatestToast());
    }

    private JSONObject serverUser(String userName) throws Exception {
        // getUserInfo answers with a data array, and its first element is the user named in
        // user_be_follow.
        return serverRule.call("bqms/api/v2/getUserInfo", "user_be_follow", userName).getJSONArray("data").getJSONObject(0);
    }

    private static boolean broadcast(String action) {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Broadcasts are kept for the whole test, so this reports any matching broadcast sent
            // since the application was created, not only since the last step.
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills in and submits the login form, then checks every sign of success. The screen must
     * close with RESULT_OK, UserManager must hold the user under the typed number, and the
     * login-state broadcast must have gone out.
     */
    private static void logIn(LoginActivity login, String mobile, String password) throws Exception {
        type(login, R.id.edtMobile, mobile);
        type(login, R.id.edtPwd, password);
        click(login, R.id.tvLogin);
        ServerRule.idleUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(UserManager.isLogin());
        assertEquals(mobile, UserManager.getUser().getUserName());
        assertTrue(broadcast("intent_action_broadcast_login_state"));
    }

    @Test
    public void registerNewNumberEndsLoggedIn() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tvRegister);
        // The register screen is started for a result so the login screen can finish with its
        // outcome later. Its intent is reused to open RegisterActivity by hand.
        IntentForResult toRegister = shadowOf(login).getNextStartedActivityForResult();
        RegisterActivity register = open(RegisterActivity.class, toRegister.intent);

        register.edtMobile.setText("13600136000");
        click(register, R.id.tvGetVer);
        // Waiting until SMSSDK holds a code for this number means the send step has completed.
        ServerRule.idleUntil(() -> SMSSDK.getLastCode("13600136000") != null);
        // Right after a send, the code button shows a 60-second countdown.
        assertEquals("60秒后重发", register.tvGetVer.getText().toString());
        register.edtVerification.setText(SMSSDK.getLastCode("13600136000"));
        register.edtPwd.setText("abc123");
        register.edtRePwd.setText("abc123");
        click(register, R.id.tvRegister);
        ServerRule.idleUntil(register::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertTrue(UserManager.isLogin());
        assertEquals("13600136000", UserManager.getUser().getUserName());
        assertTrue(broadcast("intent_action_broadcast_login_state"));
        // Logging in directly with the encrypted password shows the server kept the new account
        // with that password; a status of 200 is success.
        assertEquals(200, serverRule.call("bqms/api/v2/login", "userName", "13600136000",
                "password", Encryptor.encrypt("abc123")).getInt("status"));
        // The login screen that led here closes with the same result.
        shadowOf(login).receiveResult(toRegister.intent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        // Sixty seconds of looper time run the countdown out, after which the button shows its
        // resend text and is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新发送", register.tvGetVer.getText().toString());
        assertTrue(register.tvGetVer.isEnabled());
    }

    @Test
    public void registerRefusesKnownNumberAndWrongCode() throws Exception {
        RegisterActivity register = open(RegisterActivity.class);
        register.edtMobile.setText("13800138000");
        click(register, R.id.tvGetVer);
        // This number is already seeded on the stub server, so it is refused and no code is
        // generated for it.
        ServerRule.idleUntil(toast("该手机号已注册"));
        assertNull(SMSSDK.getLastCode("13800138000"));

        register.edtMobile.setText("13600136001");
        click(register, R.id.tvGetVer);
        ServerRule.idleUntil(() -> SMSSDK.getLastCode("13600136001") != null);
        // Prefixing x makes the code wrong while keeping it non-empty, so the local checks pass
        // and the server is the one that refuses it.
        register.edtVerification.setText("x" + SMSSDK.getLastCode("13600136001"));
        register.edtPwd.setText("abc123");
        register.edtRePwd.setText("abc123");
        click(register, R.id.tvRegister);
        ServerRule.idleUntil(toast("验证码错误"));
        assertFalse(register.isFinishing());
        assertFalse(UserManager.isLogin());
    }

    @Test
    public void loginRefusesWrongPasswordWithServerMessage() throws Exception {
        // As a screen that needs a user opens it: the prompt's confirm.
        Activity host = open(BaseActivity.class);
        LoginPromptDialog.show(host);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt_confirm).performClick();
        // The intent started by the prompt's confirm opens the login screen, as it would in the
        // app.
        LoginActivity login = open(LoginActivity.class, shadowOf(host).getNextStartedActivity());
        // A number registered on another device, as the register test leaves one.
        serverRule.call("bqms/api/v2/register", "userName", "13612345678", "password", Encryptor.encrypt("abc123"));
        // The account was registered with the same Encryptor the app uses, so only the typed
        // password decides whether login succeeds.
        type(login, R.id.edtMobile, "13612345678");
        type(login, R.id.edtPwd, "000000");
        click(login, R.id.tvLogin);
        ServerRule.idleUntil(toast("密码错误"));
        assertFalse(login.isFinishing());
        assertFalse(UserManager.isLogin());

        // The same screen logs in after the refused attempt, which shows that a refusal leaves it
        // usable.
        logIn(login, "13612345678", "abc123");
        assertEquals("13612345678", UserManager.getUser().getUserName());
    }

    @Test
    public void recoverPasswordBySmsCodeThenLogIn() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.edtMobile, "13900139000");
        // The typed number is carried over to the recovery screen, as the assertion below checks.
        click(login, R.id.tvForgetPwd);
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, shadowOf(login).getNextStartedActivity());
        assertEquals("13900139000", forget.edtMobile.getText().toString());

        click(forget, R.id.tvGetVer);
        ServerRule.idleUntil(() -> SMSSDK.getLastCode("13900139000") != null);
        forget.edtVerification.setText(SMSSDK.getLastCode("13900139000"));
        click(forget, R.id.tvNext);
        // Once the code checks out, the recovery screen finishes and starts
        // ModifyPasswordActivity, which is read next.
        ServerRule.idleUntil(forget::isFinishing);

        ModifyPasswordActivity modify = open(ModifyPasswordActivity.class, shadowOf(forget).getNextStartedActivity());
        modify.edtPwd.setText("new654321");
        modify.edtRePwd.setText("new654321");
        click(modify, R.id.tvResetPsd);
        ServerRule.idleUntil(modify::isFinishing);
        assertEquals("修改密码成功！", ShadowToast.getTextOfLatestToast());

        // The login screen opened at the start is still alive, so it now logs in with the new
        // password.
        logIn(login, "13900139000", "new654321");
    }

    @Test
    public void changePasswordFromSettings() throws Exception {
        // The user is seeded straight into UserManager; no login request is sent.
        ServerRule.loginAs("13700137000", "阿强");
        // As SettingActivity opens it: the user's own name as the number.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyPasswordActivity.class)
                .putExtra("phone_number", UserManager.getUser().getUserName());
        ModifyPasswordActivity modify = open(ModifyPasswordActivity.class, intent);
        modify.edtPwd.setText("qwerty1");
        modify.edtRePwd.setText("qwerty1");
        click(modify, R.id.tvResetPsd);
        ServerRule.idleUntil(modify::isFinishing);
        assertEquals(200, serverRule.call("bqms/api/v2/login", "userName", "13700137000",
                "password", Encryptor.encrypt("qwerty1")).getInt("status"));
    }

    @Test
    public void editProfileSendsOnlyAChange() throws Exception {
        ServerRule.loginAs("13800138000", "小明");
        PersonalDataActivity unchanged = open(PersonalDataActivity.class);
        click(unchanged, R.id.tvFinish);
        // Nothing edited: it closes at once, without waiting for a reply.
        assertTrue(unchanged.isFinishing());
        // No toast has been shown in this test yet, so a null here means the close showed none.
        assertNull(ShadowToast.getTextOfLatestToast());

        PersonalDataActivity screen = open(PersonalDataActivity.class);
        screen.edt_nickname.setText("小明明");
        screen.edt_signature.setText("天天开心");
        screen.et_mobile.setText("13811112222");
        // The seeded account is male on the server, so 女 shows that sex is sent.
        click(screen, R.id.tvNv);
        click(screen, R.id.tvFinish);
        ServerRule.idleUntil(screen::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(broadcast("intent_action_broadcast_update_user_info"));

        // The server's copy is read back: the signature is kept as mark, and sex 0 is the value
        // that the tvNv choice sends.
        JSONObject kept = serverUser("13800138000");
        assertEquals("小明明", kept.getString("nickName"));
        assertEquals("天天开心", kept.getString("mark"));
        assertEquals("13811112222", kept.getString("mobile"));
        assertEquals(0, kept.getInt("sex"));
        // The local copy in UserManager must change too, not only the server's copy.
        assertEquals("小明明", UserManager.getUser().getNickName());
        assertEquals(0, UserManager.getUser().getSex());
    }

    /** Writes the square JPEG the crop screen would leave at its output. */
    private static void writeCrop(File file) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // A blank 300×300 bitmap saved as JPEG; only a decodable image file is needed.
        Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /** Idles the main looper, moving its clock on, until the condition holds. */
    private static void settleUntil(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds of 100 ms looper time plus a 10 ms real sleep. Unlike idleUntil, this
        // moves the clock forward, so delayed messages also run.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    @Test
    public void changeAvatarThroughChooser() throws Exception {
        // The camera permission is granted up front so permission checks pass without raising a
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ServerRule.loginAs("13800138000", "小明");
        PersonalDataActivity screen = open(PersonalDataActivity.class);
        click(screen, R.id.iv_icon);
        IntentForResult toChooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1461, toChooser.requestCode);

        ChoiceImageDialogActivity chooser = open(ChoiceImageDialogActivity.class, toChooser.intent);
        click(chooser, R.id.btn_album);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // The chooser's own result intent is handed back, so the screen sees which choice was
        // made.
        shadowOf(screen).receiveResult(toChooser.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());

        IntentForResult toAlbum = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, toAlbum.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The picked image comes back as the result's data URI, and the screen then starts a crop
        // on it.
        shadowOf(screen).receiveResult(toAlbum.intent, Activity.RESULT_OK, new Intent().setData(picked));

        IntentForResult toCrop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), toCrop.intent.getComponent().getClassName());
        assertEquals(picked, toCrop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        // The crop's output path is taken from the crop intent. Writing a real image there gives
        // the upload a file to read.
        Uri cropped = UCrop.getOutput(toCrop.intent);
        writeCrop(new File(cropped.getPath()));
        shadowOf(screen).receiveResult(toCrop.intent, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));

        // The upload and its follow-up steps need the looper clock to move, which idleUntil does
        // not do.
        settleUntil(toast("头像已保存"));
        String icon = UserManager.getUser().getIcon();
        // The icon must be a file URL that the stub server made on its own base URL, and the
        // server must keep that same URL for the user.
        assertTrue(icon, icon.startsWith(HttpClient.getBaseUrl() + "files/upload_"));
        assertEquals(icon, serverUser("13800138000").getString("icon"));

        // Cancel gives no choice.
        ChoiceImageDialogActivity cancelled = open(ChoiceImageDialogActivity.class, toChooser.intent);
        click(cancelled, R.id.btn_cancle);
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }

    @Test
    public void failedAvatarUploadClosesLoadingAndSaysSo() throws Exception {
        ServerRule.loginAs("13800138000", "小明");
        PersonalDataActivity screen = open(PersonalDataActivity.class);
        // A crop file is left on disk, and a direct result call with 1460 and a null intent starts
        // the upload without the chooser or crop screens.
        writeCrop(new File(Environment.getExternalStorageDirectory(), "Temp/userCropIcon.jpg"));
        // With 0, the upload's connection is refused.
        serverRule.failWith(0);
        screen.onActivityResult(1460, Activity.RESULT_OK, null);
        // A loading dialog shows while the upload runs, and it must be closed when the upload
        // fails.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        settleUntil(toast("头像修改异常，请稍候重试！"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void eachScreenRefusesAHarmlessMistake() throws Exception {
        // Each step below breaks one local rule and expects the screen to refuse with a toast
        // before anything is sent.
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tvLogin);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        RegisterActivity register = open(RegisterActivity.class);
        register.edtMobile.setText("13600136000");
        register.edtVerification.setText("1234");
        register.edtPwd.setText("abc123");
        register.edtRePwd.setText("abc124");
        click(register, R.id.tvRegister);
        assertEquals("两次密码不一致！", ShadowToast.getTextOfLatestToast());

        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class);
        // Seven digits are too short, so the code button stays disabled and Next is refused.
        forget.edtMobile.setText("1380013");
        assertFalse(forget.tvGetVer.isEnabled());
        click(forget, R.id.tvNext);
        assertEquals("请输入完整手机号", ShadowToast.getTextOfLatestToast());

        ModifyPasswordActivity modify = open(ModifyPasswordActivity.class);
        // Three characters is below the six-character minimum the message names.
        modify.edtPwd.setText("123");
        click(modify, R.id.tvResetPsd);
        assertEquals("请输入6-18位密码！", ShadowToast.getTextOfLatestToast());

        ServerRule.loginAs("13800138000", "小明");
        PersonalDataActivity profile = open(PersonalDataActivity.class);
        // Five digits are refused as a mobile number.
        profile.et_mobile.setText("12345");
        click(profile, R.id.tvFinish);
        assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());

        for (Activity screen : new Activity[]{login, register, forget, modify, profile}) {
            assertFalse(screen.isFinishing());
        }
        // No dialog may be left showing, so none of the refusals opened a loading dialog.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
