/*
 * Lets the user compose a post from text and up to nine photos, then submit it. onCreate binds the
 * views, configures the sortable photo grid and seeds it from the DEFAULT_PICS extra. Adding
 * photos goes through pickPhotos, a permission check and the photo picker (request 1). Tapping a
 * photo opens a preview (request 2). onActivityResult merges both results back into the grid.
 * submit sends the text, the user name and the grid's photos through SocialApi.uploadImages. Its
 * callback posts every UI step through handler, so dialogs, toasts and finish run on the thread
 * that built the activity.
 */
package com.torrazo.emojikingdom.activity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.api.SocialApi;
import com.torrazo.emojikingdom.base.BaseActivity;
import com.torrazo.emojikingdom.config.StoragePaths;
import com.torrazo.emojikingdom.dialog.LoadingDialogManager;
import com.torrazo.emojikingdom.http.HttpClient;
import com.torrazo.emojikingdom.permission.PermissionUtil;
import com.torrazo.emojikingdom.util.JsonUtils;
import com.torrazo.emojikingdom.util.LogUtils;
import com.torrazo.emojikingdom.util.UserManager;
import com.torrazo.emojikingdom.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PostsActivity extends BaseActivity {

    @BindView(R.id.et_moment_add_content)
    EditText etContent;

    @BindView(R.id.snpl_moment_add_photos)
    BGASortableNinePhotoLayout mPhotosSnpl;

    /**
     * Intent extra key for a string ArrayList that is loaded into the photo grid when the screen
     * opens. A missing or empty list adds nothing.
     */
    public static final String DEFAULT_PICS = "default_pics";
    /**
     * Built during activity construction, so it is bound to the main looper that the response
     * callbacks post their UI work to.
     */
    private Handler handler = new Handler();

    @OnClick({R.id.tv_head_right})
    void submit() {
        String content = etContent.getText().toString().trim();
        // Submission is refused only when the trimmed text and the photo list are both empty. For
        // example, "   " with no photos shows the toast and returns. Text alone or photos alone
        // goes on to the next step.
        if (TextUtils.isEmpty(content) && mPhotosSnpl.getData().size() == 0) {
            ToastUtil.show(PostsActivity.this, "什么都没有，不能提交呢~>_<");
            return;
        }
        // A logged-out user is sent to LoginActivity and nothing is uploaded. The typed text and
        // photos stay in place for a later submit.
        if(UserManager.isLogin()){
            LoadingDialogManager.getInstance().show(this);
            SocialApi.uploadImages(HttpClient.getBaseUrl() + "bqms/api/v2/addArticles", content, UserManager.getUser().getUserName(), mPhotosSnpl.getData(),
                    1, null, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // Failure dismisses the loading dialog opened before the upload and
                            // shows the failure toast. The successful response path below also
                            // reaches this method.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    LoadingDialogManager.getInstance().dismiss();
                                    ToastUtil.show(PostsActivity.this, "发帖失败");
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // Only HTTP 200 has its body read. Any other code closes the response
                            // and is treated as a failure, with a built IOException: a 500, for
                            // example, gives "HTTP 500" and the same failure toast.
                            if (response.code() == 200) {
                                try {
                                    // The body is read on the callback thread, before posting,
                                    // because string() does I/O. An IOException here goes to
                                    // onFailure, which also dismisses the dialog.
                                    final String responseBody = response.body().string();
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            LoadingDialogManager.getInstance().dismiss();
                                            LogUtils.log("--fatie--",responseBody);
                                            try {
                                                JSONObject jsonObject = new JSONObject(responseBody);
                                                // The JSON status is checked apart from the HTTP
                                                // code. An HTTP 200 whose status is not 200 shows
                                                // the server's message, and the screen stays open.
                                                int status = JsonUtils.getInt(jsonObject, "status");
                                                String message = JsonUtils.getString(jsonObject, "message");
                                                if (!TextUtils.isEmpty(responseBody)) {
                                                    ToastUtil.show(PostsActivity.this, message);
                                                }
                                                if (status == 200) {
                                                    // After a successful post, the screen broadcasts two
                                                    // intent actions to any registered receivers and
                                                    // then closes.
                                                    sendBroadcast(new Intent("intent_action_broadcast_new_posts"));
                                                    sendBroadcast(new Intent("intent_action_broadcast_update_user_info"));
                                                    finish();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                ToastUtil.show(PostsActivity.this, "发帖失败");
                                            }
                                        }
                                    });
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    onFailure(call, e);
                                }
                            } else {
                                response.close();
                                onFailure(call, new IOException("HTTP " + response.code()));
                            }
                        }
                    });
        }else{
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @OnClick({R.id.iv_headLeft})
    void back() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posts);
        ButterKnife.bind(this);
        // Sets a limit of nine photos and allows deleting, a plus tile for adding and drag
        // reordering. The pick and preview calls below use the same maximum.
        mPhotosSnpl.setMaxItemCount(9);
        mPhotosSnpl.setEditable(true);
        mPhotosSnpl.setPlusEnable(true);
        mPhotosSnpl.setSortable(true);
        mPhotosSnpl.setDelegate(new BGASortableNinePhotoLayout.Delegate() {
            @Override
            public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
                pickPhotos();
            }

            @Override
            public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
                mPhotosSnpl.removeItem(position);
            }

            @Override
            public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
                // The current list is passed as both the full set and the selected set, starting
                // at the tapped position. onActivityResult replaces the grid's data with what the
                // preview returns under request code 2.
                startActivityForResult(BGAPhotoPickerPreviewActivity.newIntent(PostsActivity.this,
                        mPhotosSnpl.getMaxItemCount(), models, models, position,
                        false), 2);
            }
        });
        ArrayList<String> defaultPics = getIntent().getStringArrayListExtra(DEFAULT_PICS);
        if(defaultPics!=null && defaultPics.size()>0){
            mPhotosSnpl.addMoreData(defaultPics);
        }
    }

    private void pickPhotos() {
        // When checkPermissions returns false, nothing opens here. onPermissionsGranted with
        // request code 1 calls pickPhotos again, so the picker opens once the permissions are
        // granted.
        if (PermissionUtil.checkPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA}, 1)) {
            // The picker is capped at the free slots, which is the maximum minus the current
            // count. With 3 photos it allows 6 more, and with 9 it allows 0.
            // StoragePaths.picturesDir is passed as the picker's directory argument.
            startActivityForResult(BGAPhotoPickerActivity.newIntent(PostsActivity.this, new File(StoragePaths.picturesDir),
                    mPhotosSnpl.getMaxItemCount() - mPhotosSnpl.getItemCount(), null, false), 1);
        }
    }

    @Override
    protected void onPermissionsGranted(int requestCode, String[] perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 1) {
            pickPhotos();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are appended only when the picker returned RESULT_OK. Preview results
        // under request code 2 replace the whole grid list, so reordering or removal done in the
        // preview carries back.
        if (resultCode == RESULT_OK && requestCode == 1){
            mPhotosSnpl.addMoreData(BGAPhotoPickerActivity.getSelectedImages(data));
        } else if (requestCode == 2){
            mPhotosSnpl.setData(BGAPhotoPickerPreviewActivity.getSelectedImages(data));
        }
    }

}
