package com.torrazo.emojikingdom.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.ServerRule;
import com.torrazo.emojikingdom.base.BaseActivity;
import com.torrazo.emojikingdom.http.HttpClient;
import com.torrazo.emojikingdom.util.FileUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    private Activity activity;

    @Before
    public void setUp() {
        ServerRule.loginAs("13800138000", "小明");
        activity = Robolectric.setupActivity(BaseActivity.class);
    }

    @Test
    public void updateTokenIsAccepted() throws Exception {
        final AtomicReference<String> reply = new AtomicReference<>();
        UserApi.updateToken(activity, new UserApi.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                reply.set(result);
            }

            @Override
            public void onFailure() {
            }
        });
        ServerRule.idleUntil(notNull(reply));
        assertEquals(200, new JSONObject(reply.get()).getInt("status"));
    }

    @Test
    public void pinnedFavoriteIsListedFirst() throws Exception {
        serverRule.call("bqms/api/v2/addFavorites", "userName", "13800138000", "type", "1", "faceId", "101");
        serverRule.call("bqms/api/v2/addFavorites", "userName", "13800138000", "type", "1", "faceId", "102");
        JSONArray before = favorites();
        String last = before.getJSONObject(before.length() - 1).getString("id");
        String lastGroup = before.getJSONObject(before.length() - 1).getString("face_id");

        final AtomicReference<String> reply = new AtomicReference<>();
        UserApi.totopFavorites(activity, last, 1, new UserApi.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                reply.set(result);
            }

            @Override
            public void onFailure() {
            }
        });
        ServerRule.idleUntil(notNull(reply));
        assertEquals(200, new JSONObject(reply.get()).getInt("status"));
        assertEquals(lastGroup, favorites().getJSONObject(0).getString("face_id"));
    }

    @Test
    public void followThenUnfollowAfterConfirming() throws Exception {
        final int[] confirmed = new int[1];
        SocialApi.ActionCallback callback = new SocialApi.ActionCallback() {
            @Override
            public void onConfirm() {
                confirmed[0]++;
            }
        };
        SocialApi.follow(activity, "13900139000", callback);
        ServerRule.idleUntil(count(confirmed, 1));
        assertFollowBroadcast(true);
        assertEquals("1", followNum());

        SocialApi.unfollow(activity, "13900139000", callback);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt_confirm).performClick();
        ServerRule.idleUntil(count(confirmed, 2));
        assertFollowBroadcast(false);
        assertEquals("0", followNum());
    }

    @Test
    public void uploadedPostAppearsOnTheWall() throws Exception {
        File picture = new File(FileUtils.getAppDir(activity), "upload.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        FileUtils.saveBitmap(bitmap, picture.getPath());
        final AtomicReference<Integer> code = new AtomicReference<>();
        List<String> paths = Collections.singletonList(picture.getPath());
        SocialApi.uploadImages(HttpClient.getBaseUrl() + "bqms/api/v2/addArticles", "新帖子", "13800138000",
                paths, 2, "2004", new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        code.set(response.code());
                    }
                });
        ServerRule.idleUntil(notNull(code));

        JSONObject post = serverRule.call("bqms/api/v2/getArticlesDiy", "page", "1", "pagesize", "20")
                .getJSONArray("data").getJSONObject(0);
        assertEquals("新帖子", post.getString("content"));
        assertEquals(2, post.getInt("source_type"));
        JSONObject image = post.getJSONArray("imgs").getJSONObject(0);
        assertEquals("2004", image.getString("img_source_id"));
        assertEquals(40, image.getInt("img_w"));
    }

    private JSONArray favorites() throws Exception {
        return serverRule.call("bqms/api/v2/findFavorites", "userName", "13800138000", "type", "1",
                "page", "1", "pagesize", "20").getJSONArray("data");
    }

    private String followNum() throws Exception {
        return serverRule.call("bqms/api/v2/getUserInfo", "user_be_follow", "13800138000")
                .getJSONArray("data").getJSONObject(0).getString("follow_num");
    }

    private void assertFollowBroadcast(boolean followed) {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = null;
        for (Intent intent : sent) {
            if ("intent_action_broadcast_refresh_follow_state".equals(intent.getAction())) {
                last = intent;
            }
        }
        assertEquals("13900139000", last.getStringExtra("user_name"));
        assertEquals(followed, last.getBooleanExtra("user_is_followed", !followed));
        assertTrue(sent.size() > 1);
    }

    private static Callable<Boolean> notNull(final AtomicReference<?> ref) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ref.get() != null;
            }
        };
    }

    private static Callable<Boolean> count(final int[] counter, final int expected) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return counter[0] == expected;
            }
        };
    }
}
