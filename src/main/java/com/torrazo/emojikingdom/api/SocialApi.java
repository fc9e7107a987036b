/*
 * Handles the follow, unfollow and image-post network calls for social features. follow and
 * unfollow send the current user's name and the target name through the HttpClient.post helper. On
 * a 200 status they run the caller's ActionCallback, then send two broadcasts: one to refresh user
 * info, and one carrying the target name and the new follow flag so other screens can update.
 * unfollow first asks for confirmation in a dialog and posts only when the user confirms.
 * uploadImages builds its own multipart POST on one static OkHttpClient and hands the caller's raw
 * OkHttp Callback to it.
 */
package com.torrazo.emojikingdom.api;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import android.content.Context;
import android.content.Intent;

import com.torrazo.emojikingdom.dialog.LoginPromptDialog;
import com.torrazo.emojikingdom.http.HttpCallback;
import com.torrazo.emojikingdom.http.HttpClient;
import com.torrazo.emojikingdom.util.Encryptor;
import com.torrazo.emojikingdom.util.ToastUtil;
import com.torrazo.emojikingdom.util.UserManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialApi {

    /**
     * Each file's content type is picked from its path's extension in uploadImages; any path not
     * ending in .gif or .png is sent as JPEG.
     */
    private static final MediaType pngMediaType = MediaType.parse("image/png");

    private static final MediaType gifMediaType = MediaType.parse("image/gif");

    private static final MediaType jpegMediaType = MediaType.parse("image/jpeg");

    /**
     * One client is reused for every upload, so calls share its connection pool and dispatcher;
     * enqueue delivers the result on an OkHttp worker thread, not the main thread.
     */
    private static final OkHttpClient httpClient = new OkHttpClient();

    /**
     * Expects UserManager.getUser() to return a user, since its name is read directly. The reply
     * must be JSON with an integer status and a string message; any status other than 200 shows
     * the message as a toast and skips both the callback and the broadcasts.
     */
    public static void follow(final Context context, final String followedUser, final ActionCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userName", UserManager.getUser().getUserName());
        params.put("user_be_follow", followedUser);
        HttpClient.post("bqms/api/v2/addFollow", params, new HttpCallback() {
            @Override
            public void onFailure(Throwable e) {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");

                    // The callback runs before the broadcasts are sent; receivers of the refresh
                    // broadcast then get this user name with user_is_followed set to true.
                    if (status == 200) {
                        callback.onConfirm();

                        // 更新用户信息
                        context.sendBroadcast(new Intent("intent_action_broadcast_update_user_info"));

                        // 刷新关注状态
                        Intent intent = new Intent("intent_action_broadcast_refresh_follow_state");
                        intent.putExtra("user_name", followedUser);
                        intent.putExtra("user_is_followed", true);
                        context.sendBroadcast(intent);
                    } else {
                        ToastUtil.show(context, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Nothing is sent until the user taps the positive button, and cancelling leaves the follow in
     * place. The request and reply handling otherwise match follow, except that the refresh
     * broadcast carries user_is_followed set to false.
     */
    public static void unfollow(final Context context, final String followedUser, final ActionCallback callback) {
        LoginPromptDialog dialog = new LoginPromptDialog(context, new LoginPromptDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                HashMap<String, String> params = new HashMap<>();
                params.put("userName", UserManager.getUser().getUserName());
                params.put("user_be_follow", followedUser);
                HttpClient.post("bqms/api/v2/delFollow", params, new HttpCallback() {
                    @Override
                    public void onFailure(Throwable e) {

                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);

                            int status = jsonObject.getInt("status");
                            String message = jsonObject.getString("message");

                            if (status == 200) {
                                callback.onConfirm();

                                // 更新用户信息
                                context.sendBroadcast(new Intent("intent_action_broadcast_update_user_info"));

                                // 刷新关注状态
                                Intent intent = new Intent("intent_action_broadcast_refresh_follow_state");
                                intent.putExtra("user_name", followedUser);
                                intent.putExtra("user_is_followed", false);
                                context.sendBroadcast(intent);
                            } else {
                                ToastUtil.show(context, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.setMessage("确定不再关注此人吗？");
        dialog.setPositiveText("确定");
        dialog.show();
    }

    /**
     * img_source_id is added only when sourceType is 2 or 3; for other values imgSourceId is not
     * read. Each path becomes a part named img0, img1 and so on, in list order. For example,
     * [a.GIF, b.jpg] gives img0 as image/gif and img1 as image/jpeg, because the path is
     * lowercased before matching. An empty list posts only the text fields.
     */
    public static void uploadImages(String url, String content, String userName, List<String> paths,
                                    int sourceType, String imgSourceId, Callback callback) {
        MultipartBody.Builder postBody = new MultipartBody.Builder().setType(MediaType.parse("multipart/form-data"));

        // The sign is built from a fixed prefix plus this same millisecond value, which is also
        // sent as timestamp, so both must come from this single clock read.
        long time = System.currentTimeMillis();
        postBody.addFormDataPart("sign", Encryptor.encrypt("bqmsapiv2" + time));
        postBody.addFormDataPart("timestamp", time + "");
        postBody.addFormDataPart("userName", userName);
        postBody.addFormDataPart("content", content);
        postBody.addFormDataPart("source_type", sourceType + "");
        if (sourceType == 2 || sourceType == 3) {
            postBody.addFormDataPart("img_source_id", imgSourceId);
        }

        File imgFile;
        for (int i = 0; i < paths.size(); i++) {
            if (!paths.get(i).toLowerCase().endsWith(".gif")) {
                imgFile = new File(paths.get(i));
            } else {
                imgFile = new File(paths.get(i));
            }
            if (paths.get(i).toLowerCase().endsWith(".gif")) {
                postBody.addFormDataPart("img" + i, imgFile.getName(),
                        RequestBody.create(gifMediaType, imgFile));
            } else if (paths.get(i).toLowerCase().endsWith(".png")) {
                postBody.addFormDataPart("img" + i, imgFile.getName(),
                        RequestBody.create(pngMediaType, imgFile));
            } else {
                postBody.addFormDataPart("img" + i, imgFile.getName(),
                        RequestBody.create(jpegMediaType, imgFile));
            }
        }
        MultipartBody requestBody = postBody.build();

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        // Returns at once; the response or failure reaches callback later on an OkHttp background
        // thread.
        httpClient.newCall(request).enqueue(callback);
    }

    /**
     * A single hook, run only after a follow or unfollow request returns status 200.
     */
    public interface ActionCallback {
        void onConfirm();
    }
}
