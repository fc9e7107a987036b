/*
 * Shows the finished image at IMG_PATH and offers to save, share and publish it. Saving needs
 * storage permission: when checkPermission passes it runs at once, otherwise onPermissionsGranted
 * runs it for request code 9. Publishing uploads the image with the TYPE and the optional
 * FUNNY_SOURCE_ID, and the network callback moves to the main thread through mainHandler before it
 * touches the dialog or shows toasts. 完成 returns RESULT_OK so that an editor which opened this
 * page for a result can close; the back arrow returns without it.
 */
package com.torrazo.emojikingdom.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.wechat.moments.WechatMoments;

import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.api.SocialApi;
import com.torrazo.emojikingdom.base.BaseActivity;
import com.torrazo.emojikingdom.config.StoragePaths;
import com.torrazo.emojikingdom.dialog.LoadingDialogManager;
import com.torrazo.emojikingdom.http.HttpClient;
import com.torrazo.emojikingdom.permission.PermissionUtil;
import com.torrazo.emojikingdom.util.FileUtils;
import com.torrazo.emojikingdom.util.ImageLoader;
import com.torrazo.emojikingdom.util.JsonUtils;
import com.torrazo.emojikingdom.util.ShareUtil;
import com.torrazo.emojikingdom.util.ToastUtil;
import com.torrazo.emojikingdom.util.UserManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 做好的表情：保存、分享、发布到DIY墙。“完成”返回 RESULT_OK，制作页随之关闭；返回键回去接着改。
 */
public class DiySendAndSaveActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Path of the image file; showing, saving, sharing and uploading all read this same file.
     */
    public static final String IMG_PATH = "img_path";

    /**
     * The source type the result is published under (see the DIY wall's "use" button).
     */
    public static final String TYPE = "type";

    /**
     * Values for the TYPE extra, passed unchanged as the upload's type; FilterPanel sends
     * TYPE_BIAOQINGDI.
     */
    public static final int TYPE_DIY_FUNNY = 3;

    public static final int TYPE_BIAOQINGDI = 4;

    public static final int TYPE_QR_CODE = 6;

    /**
     * Optional id sent with a publish; when it is absent or empty, an empty string is sent.
     */
    public static final String FUNNY_SOURCE_ID = "funny_source_id";

    private String imgPath;
    private int type;
    /**
     * Created while the activity's fields are initialised on the main thread, so Runnables posted
     * to it run on the UI thread.
     */
    private Handler mainHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy_send_and_save);
        imgPath = getIntent().getStringExtra(IMG_PATH);
        // Defaults to 0 when the caller gives no TYPE.
        type = getIntent().getIntExtra(TYPE, 0);

        ((TextView) findViewById(R.id.tv_headTitle)).setText(R.string.baocun_fenxiang);
        TextView tvDone = (TextView) findViewById(R.id.tv_head_right);
        tvDone.setText("完成");
        tvDone.setVisibility(View.VISIBLE);
        ImageLoader.loadGifInto(this, (ImageView) findViewById(R.id.ivResult), imgPath);

        // A single listener serves every button; onClick picks the action by view id.
        int[] ids = {R.id.iv_headLeft, R.id.tv_head_right, R.id.tvSave, R.id.tvQQ, R.id.tvQzone, R.id.tvWechat,
                R.id.tvWechatMoments, R.id.tvRelease};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_headLeft:
                finish();
                break;
            case R.id.tv_head_right:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tvSave:
                // When checkPermission returns false, saving waits for onPermissionsGranted with
                // the same request code 9.
                if (PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 9)) {
                    save();
                }
                break;
            case R.id.tvQQ:
                ShareUtil.shareImageToQQ(this, imgPath, false);
                break;
            case R.id.tvQzone:
                ShareUtil.shareImageToQQ(this, imgPath, true);
                break;
            case R.id.tvWechat:
                ShareUtil.shareImageToWechat(this, imgPath);
                break;
            case R.id.tvWechatMoments:
                ShareUtil.shareImageToPlatform(WechatMoments.NAME, imgPath);
                break;
            case R.id.tvRelease:
                release();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPermissionsGranted(int requestCode, String[] permissions) {
        super.onPermissionsGranted(requestCode, permissions);
        if (requestCode == 9) {
            save();
        }
    }

    /**
     * 存到“我的DIY”和相册
     */
    private void save() {
        // Both copies keep the file's name, so saving the same result twice writes to the same two
        // paths.
        String name = new File(imgPath).getName();
        FileUtils.copyFile(new File(imgPath), new File(StoragePaths.diyDir + name), true);
        String savedPath = StoragePaths.picturesDir + name;
        FileUtils.copyFile(new File(imgPath), new File(savedPath), true);
        // Scanning the pictures copy adds it to the media store; the broadcast tells listeners for
        // the my-DIY action to update.
        FileUtils.scanMedia(savedPath);
        sendBroadcast(new Intent("intent_action_broadcast_update_my_diy"));
        ToastUtil.show(this, "已保存到相册");
    }

    private void release() {
        // Publishing needs a logged-in user, because the user name is sent with the upload;
        // otherwise only the login page opens.
        if (!UserManager.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        LoadingDialogManager.getInstance().show(this);
        ArrayList<String> list = new ArrayList<>();
        list.add(imgPath);
        String sourceId = getIntent().getStringExtra(FUNNY_SOURCE_ID);
        SocialApi.uploadImages(HttpClient.getBaseUrl() + "bqms/api/v2/addArticles", "",
                UserManager.getUser().getUserName(), list, type, TextUtils.isEmpty(sourceId) ? "" : sourceId,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A failure passes null, which becomes an empty string; the JSON parse
                        // then throws and the user sees 发布失败.
                        onReleased(null);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // The body is read on the OkHttp callback thread, and only its text is
                            // handed to the main thread.
                            onReleased(response.body().string());
                        } catch (IOException e) {
                            onReleased(null);
                        }
                    }
                });
    }

    private void onReleased(final String body) {
        // OkHttp callbacks arrive off the main thread, so the dialog and toast work is posted to
        // mainHandler.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                LoadingDialogManager.getInstance().dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(body == null ? "" : body);
                    // The server's message is shown for any response that parses, success or not;
                    // only status 200 sends the user-info update broadcast.
                    ToastUtil.show(DiySendAndSaveActivity.this, JsonUtils.getString(jsonObject, "message"));
                    if (JsonUtils.getInt(jsonObject, "status") == 200) {
                        sendBroadcast(new Intent("intent_action_broadcast_update_user_info"));
                    }
                } catch (JSONException e) {
                    ToastUtil.show(DiySendAndSaveActivity.this, "发布失败");
                }
            }
        });
    }
}
