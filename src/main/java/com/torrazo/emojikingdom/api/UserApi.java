/*
 * Sends two user-scoped requests through HttpClient.post. Each request is skipped silently when
 * nobody is logged in, and its callback is then never called. updateToken sends the stored device
 * token and reports only a 200 reply. totopFavorites passes every outcome to the caller as raw
 * text.
 */
package com.torrazo.emojikingdom.api;

import android.content.Context;

import com.torrazo.emojikingdom.MyApplication;
import com.torrazo.emojikingdom.http.HttpCallback;
import com.torrazo.emojikingdom.http.HttpClient;
import com.torrazo.emojikingdom.util.UserManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApi {

    /**
     * A transport failure, a non-200 status or bad JSON all end without a callback; callback may
     * be null. The device token is read from MyApplication at the moment of the call.
     */
    public static void updateToken(final Context context,final ResultCallback callback) {
        if (!UserManager.isLogin()) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("userName", UserManager.getUser().getUserName());
        params.put("token", MyApplication.deviceToken);

        HttpClient.post("bqms/api/v2/updateToken", params, new HttpCallback() {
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
                        if(callback!=null){
                            callback.onSuccess(result);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * type is sent as its decimal text, so 3 becomes "3". Unlike updateToken, the reply is not
     * parsed here: the caller gets the raw body whatever its status, and onFailure on a transport
     * error. callback may be null.
     */
    public static void totopFavorites(final Context context,final String id,final int type,
                                      final ResultCallback callback) {
        if (!UserManager.isLogin()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userName", UserManager.getUser().getUserName());
        params.put("id", id);
        params.put("type", type+"");

        HttpClient.post("bqms/api/v2/totopFavorites", params, new HttpCallback() {
            @Override
            public void onFailure(Throwable e) {
                if(callback!=null){
                    callback.onFailure();
                }
            }

            @Override
            public void onSuccess(String result) {
                if(callback!=null){
                    callback.onSuccess(result);
                }
            }

        });
    }

    /**
     * Shared by both calls; onFailure carries no error detail.
     */
    public interface ResultCallback {
        void onSuccess(String result);
        void onFailure();
    }
}
