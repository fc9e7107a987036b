/*
 * Edits the signed-in user's profile: nickname, signature, mobile, sex and avatar. loadUserInfo
 * fills the form from UserManager, and the sex taps and the finish button write into editingUser.
 * finishClick posts the fields and saves them locally only when the server answers status 200. The
 * avatar follows its own chain of activity results: the chooser dialog (1461) starts the gallery
 * (1459) or the camera (1458), either result is cropped by UCrop (1460), and the crop is uploaded
 * on a worker thread whose outcome reaches UpdateHandler on the main thread. Both the form and
 * avatar success paths save the user and broadcast intent_action_broadcast_update_user_info.
 */
package com.torrazo.emojikingdom.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.base.BaseActivity;
import com.torrazo.emojikingdom.dialog.ChoiceImageDialogActivity;
import com.torrazo.emojikingdom.dialog.LoadingDialogManager;
import com.torrazo.emojikingdom.entity.UserInfo;
import com.torrazo.emojikingdom.http.HttpCallback;
import com.torrazo.emojikingdom.http.HttpClient;
import com.torrazo.emojikingdom.permission.PermissionUtil;
import com.torrazo.emojikingdom.util.Encryptor;
import com.torrazo.emojikingdom.util.ImageLoader;
import com.torrazo.emojikingdom.util.MaxLengthFilter;
import com.torrazo.emojikingdom.util.MultipartUploader;
import com.torrazo.emojikingdom.util.ToastUtil;
import com.torrazo.emojikingdom.util.UserManager;
import com.torrazo.emojikingdom.widget.CircleImageView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalDataActivity extends BaseActivity {
    @BindView(R.id.tv_headTitle)
    TextView tv_headTitle;
    @BindView(R.id.iv_headLeft)
    ImageView iv_headLeft;
    @BindView(R.id.iv_icon)
    CircleImageView iv_icon;
    @BindView(R.id.edt_nickname)
    EditText edt_nickname;
    @BindView(R.id.edt_signature)
    EditText edt_signature;
    @BindView(R.id.et_mobile)
    EditText et_mobile;
    @BindView(R.id.tvNan)
    TextView tvNan;
    @BindView(R.id.tvNv)
    TextView tvNv;

    private UserInfo originalUser;//未做任何编辑的用户信息
    private UserInfo editingUser;//从本地获取的用户信息，在操作中编辑对应的值
    private File tempDir;
    /**
     * File URI given to the camera as its output; takePhoto copies its path into photoPath for the
     * 1458 result.
     */
    private Uri photoUri;
    /**
     * Destination of every crop, read back as the avatar file under request 1460.
     */
    private Uri cropUri;
    private String photoPath;
    private String croppedPath;//裁剪后待上传的头像路径，上传成功后清除
    /**
     * Created in loadUserInfo on the main thread, so its messages are handled there even when the
     * upload thread sends them.
     */
    private UpdateHandler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        ButterKnife.bind(this);
        loadUserInfo();
    }

    private void loadUserInfo() {
        tv_headTitle.setText("个人资料");
        // Edits collect here; originalUser is read separately below so finishClick can compare the
        // two and skip the request when nothing changed.
        editingUser = UserManager.getUser();
        mHandler = new UpdateHandler(this);
        //拍照和裁剪图片使用的临时目录
        tempDir = new File(Environment.getExternalStorageDirectory(), "Temp");
        if (!tempDir.exists())
            tempDir.mkdirs();
        // Fixed file names mean each new photo or crop overwrites the previous one.
        photoUri = Uri.fromFile(new File(tempDir, "userIcon.jpg"));
        cropUri = Uri.fromFile(new File(tempDir, "userCropIcon.jpg"));
        // The form is filled, and the length filters installed, only for a logged-in user;
        // otherwise the fields stay blank and originalUser stays null.
        if (UserManager.isLogin()) {
            originalUser = UserManager.getUser();
            String nickname = originalUser.getNickName();
            String mark = originalUser.getMark();
            String icon = originalUser.getIcon();
            int sex = originalUser.getSex();
            String mobile = originalUser.getMobile();
            if (mobile != null && mobile.length() > 0)
                et_mobile.setText(mobile);
            if (nickname != null && nickname.length() > 0) {
                edt_nickname.setText(nickname);
                edt_nickname.setSelection(nickname.length());
            } else {
                edt_nickname.setHint(R.string.nick_default);
            }
            if (mark != null && mark.length() > 0) {
                edt_signature.setText(mark);
                edt_signature.setSelection(mark.length());
            } else {
                edt_signature.setHint(R.string.sign_default);
            }

            // Sex 0 highlights tvNv; any other value, not only 1, highlights tvNan.
            if (sex == 0) {
                tvNv.setBackgroundResource(R.drawable.btn_nv_press);
                tvNan.setBackgroundResource(R.drawable.btn_nan_normal);
            } else {
                tvNv.setBackgroundResource(R.drawable.btn_nv_normal);
                tvNan.setBackgroundResource(R.drawable.btn_nan_press);
            }

            // An empty or missing icon keeps whatever the layout shows.
            if (icon != null && icon.length() > 0)
                ImageLoader.load(this, iv_icon, icon, R.drawable.pic_loading_emoji, R.drawable.btn_touxiang);
            //限制签名和昵称的输入长度
            edt_signature.setFilters(new InputFilter[]{new MaxLengthFilter(60)});
            edt_nickname.setFilters(new InputFilter[]{new MaxLengthFilter(30)});
        }
    }

    @OnClick(R.id.iv_headLeft)
    void backClick() {
        finish();
    }

    @OnClick(R.id.tvNv)
    void nvClick() {
        tvNv.setBackgroundResource(R.drawable.btn_nv_press);
        tvNan.setBackgroundResource(R.drawable.btn_nan_normal);
        // Only the in-memory copy changes; nothing is sent until the finish button.
        editingUser.setSex(0);
    }

    @OnClick(R.id.tvNan)
    void nanClick() {
        tvNv.setBackgroundResource(R.drawable.btn_nv_normal);
        tvNan.setBackgroundResource(R.drawable.btn_nan_press);
        editingUser.setSex(1);
    }

    @OnClick(R.id.iv_icon)
    void iconClick() {
        // Request code 201: when the check returns false, onPermissionsGranted opens the chooser
        // once the user grants.
        if (PermissionUtil.checkPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"}, 201)) {
            openImageChoice();
        }
    }

    @Override
    protected void onPermissionsGranted(int requestCode, String[] perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Every granted request opens the chooser, since 201 is the only code this screen asks
        // with.
        openImageChoice();
    }

    private void openImageChoice() {
        // The result comes back as 1461 with a "choice" extra: 1 opens the gallery, 2 the camera.
        startActivityForResult(new Intent(this, ChoiceImageDialogActivity.class), 1461);
    }

    @OnClick(R.id.tvFinish)
    void finishClick() {
        MobclickAgent.onEvent(this, "emoji2_modify_user_info");
        String nickname = edt_nickname.getText().toString().trim();
        String signature = edt_signature.getText().toString().trim();
        // Input is trimmed first, so a nickname of only spaces counts as empty.
        if (nickname == null || nickname.length() == 0) {
            ToastUtil.show(this, "请输入昵称！");
            return;
        } else if (nickname.length() < 1 || nickname.length() > 40) {
            ToastUtil.show(this, "请输1-15个字的昵称！");
            return;
        }
        String phone = et_mobile.getText().toString().trim();
        // An empty phone is accepted; any other entry must be exactly 11 characters, so a
        // 10-character entry is rejected.
        if (phone.length() > 0 && phone.length() != 11) {
            ToastUtil.show(this, "请输入正确的手机号！");
            return;
        }
        editingUser.setNickName(nickname);
        editingUser.setMark(signature);
        editingUser.setMobile(phone);

        // Unchanged data closes the screen without a request.
        if (editingUser.equals(originalUser)) {
            finish();
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("userName", editingUser.getUserName());
            params.put("nickName", editingUser.getNickName());
            params.put("mark", editingUser.getMark());
            params.put("mobile", editingUser.getMobile());
            // Sex travels as its decimal string, so 1 is sent as "1".
            params.put("sex", editingUser.getSex() + "");
            HttpClient.post("bqms/api/v2/addUserBase", params, new HttpCallback() {

                @Override
                public void onFailure(Throwable ex) {
                    ToastUtil.show(PersonalDataActivity.this, "服务器异常！");
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        int status = json.getInt("status");
                        String message = json.getString("message");
                        // Only status 200 commits: the local user is saved and the broadcast lets
                        // other screens refresh; any other status shows the server's message and
                        // keeps the screen open for another try.
                        if (status == 200) {
                            ToastUtil.show(PersonalDataActivity.this, "修改成功");
                            UserManager.saveUser(editingUser);
                            sendBroadcast(new Intent("intent_action_broadcast_update_user_info"));
                            finish();
                        } else {
                            ToastUtil.show(PersonalDataActivity.this, message);
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        ToastUtil.show(PersonalDataActivity.this, "服务器异常！");
                    }
                }
            });
        }
    }

    public void pickImage() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Handled in onActivityResult under 1459, where data.getData() is the chosen image.
        startActivityForResult(intent, 1459);
    }

    public void takePhoto() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The camera writes the photo to photoUri, and the kept path lets the 1458 result crop it
        // without reading the result intent.
        intent.putExtra("output", photoUri);
        photoPath = photoUri.getPath();
        startActivityForResult(intent, 1458);
    }

    private void cropImage(Uri uri) {
        // Square crop scaled to at most 300x300, written as JPEG to cropUri. The 1460 result reads
        // that file.
        UCrop.of(uri, cropUri).withAspectRatio(1, 1).withMaxResultSize(300, 300).start(this, 1460);
    }

    /**
     * Runs uploadIcon off the main thread; started from the 1460 result.
     */
    class IconUploadTask implements Runnable {
        @Override
        public void run() {
            uploadIcon();
        }
    }

    /**
     * 上传裁剪后的头像文件。同步方法，耗时，应在子线程调用。
     */
    private void uploadIcon() {
        HashMap<String, String> params = new HashMap<>();
        // The sign is Encryptor.encrypt of a fixed prefix plus the same millisecond timestamp sent
        // beside it, so both must come from this one reading of now.
        long now = System.currentTimeMillis();
        params.put("sign", Encryptor.encrypt("bqmsapiv2" + now));
        params.put("timestamp", now + "");
        // Uses originalUser, so this needs a logged-in user; the file goes under the part name
        // "figure".
        params.put("userName", originalUser.getUserName());
        HashMap<String, File> files = new HashMap<>();
        files.put("figure", new File(croppedPath));
        // One message carries every outcome: what 1 is success, 0 a rejection with the server
        // message in obj, -1 a bad reply or an I/O failure.
        Message msg = mHandler.obtainMessage();
        try {
            String result = MultipartUploader.upload("bqms/api/v2/addUserHead", params, files);
            JSONObject json = null;
            try {
                json = new JSONObject(result);
                int status = json.getInt("status");
                String message = json.getString("message");
                if (status == 200) {
                    msg.what = 1;
                    String iconPath = json.getString("data");
                    // The returned data string becomes the new icon and is saved locally here on
                    // the worker thread, before the handler updates the view.
                    editingUser.setIcon(iconPath);
                    UserManager.saveUser(editingUser);
                    sendBroadcast(new Intent("intent_action_broadcast_update_user_info"));
                    // Each outcome is delivered one second late, and the handler dismisses the
                    // loading dialog on arrival.
                    mHandler.sendMessageDelayed(msg, 1000);
                } else {
                    msg.what = 0;
                    msg.obj = message;
                    mHandler.sendMessageDelayed(msg, 1000);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                msg.what = -1;
                mHandler.sendMessageDelayed(msg, 1000);
            }
        } catch (
                IOException e)

        {
            // A failed upload is reported like an unparsable reply, which also closes the dialog.
            e.printStackTrace();
            msg.what = -1;
            mHandler.sendMessageDelayed(msg, 1000);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results at any step of the chain are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1459 && data != null) {
                cropImage(data.getData());
            }
            // 1459 was handled by the separate if above and matches nothing in this chain.
            if (requestCode == 1458) {
                // photoPath is null only if takePhoto never ran in this instance.
                if (photoPath != null) {
                    cropImage(Uri.fromFile(new File(photoPath)));
                }
            } else if (1460 == requestCode) {
                try {
                    // If the crop output cannot be opened, the IOException branch skips both the
                    // dialog and the upload.
                    InputStream in = getContentResolver().openInputStream(cropUri);
                    BitmapFactory.decodeStream(in);
                    in.close();
                    // croppedPath tells uploadIcon which file to send; the handler clears it on
                    // success.
                    croppedPath = cropUri.getPath();
                    LoadingDialogManager.getInstance().show(this);
                    new Thread(new IconUploadTask()).start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (1461 == requestCode) {
                // A missing choice defaults to 0 and opens nothing.
                int choice = data.getIntExtra("choice", 0);
                if (choice == 1) {
                    pickImage();
                } else if (choice == 2) {
                    takePhoto();
                }
            }
        }
    }

    /**
     * Static with a weak reference, so a pending delayed message does not keep a finished activity
     * reachable.
     */
    static class UpdateHandler extends Handler {
        WeakReference<PersonalDataActivity> activityRef;

        public UpdateHandler(PersonalDataActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PersonalDataActivity activity = activityRef.get();
            // Dismissed before the null check, so the dialog closes even when the activity is
            // gone.
            LoadingDialogManager.getInstance().dismiss();
            // The activity may already be finished and collected when a delayed message arrives.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    activity.croppedPath = null;
                    ToastUtil.show(activity, "头像已保存");
                    // Loaded through the application, as the screen may already be destroyed by
                    // now (left or rotated during the upload), and a load for it would throw.
                    ImageLoader.load(activity.getApplicationContext(), activity.iv_icon, activity.editingUser.getIcon());
                    break;
                case 0:
                    ToastUtil.show(activity, msg.obj + "");
                    break;
                case -1:
                    ToastUtil.show(activity, "头像修改异常，请稍候重试！");
                    break;
            }
        }
    }
}
