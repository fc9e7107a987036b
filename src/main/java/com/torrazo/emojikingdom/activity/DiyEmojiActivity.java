/*
 * Shows a four-column grid of emoji templates for one group and opens DiyMakingActivity for the
 * template the user taps. The group id and name arrive as intent extras. initViews reads them,
 * attaches an adapter over emojiList and starts the first load; pull-to-refresh repeats that load.
 * loadEmojis posts the group id to the server and hands the reply to parseEmojis, which swaps the
 * list contents in place and refreshes the grid. onResume reports an analytics event each time the
 * screen comes to the front.
 */
package com.torrazo.emojikingdom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.adapter.EmojiAdapter;
import com.torrazo.emojikingdom.base.BaseActivity;
import com.torrazo.emojikingdom.config.AppPrefs;
import com.torrazo.emojikingdom.config.StatEvents;
import com.torrazo.emojikingdom.entity.ImageEntity;
import com.torrazo.emojikingdom.http.HttpCallback;
import com.torrazo.emojikingdom.http.HttpClient;
import com.torrazo.emojikingdom.util.ActionLogger;
import com.torrazo.emojikingdom.util.JsonUtils;
import com.torrazo.emojikingdom.util.LogUtils;
import com.torrazo.emojikingdom.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自制表情
 */
public class DiyEmojiActivity extends BaseActivity {
    public static final String SDK_APP_KEY = "YOUR_SDK_APP_KEY";
    private String appSecret = "YOUR_APP_SECRET";
    /**
     * Intent extra keys that callers must use to pass the group id and name read in initViews.
     */
    public static final String EMOJI_GROUP_ID = "emoji_group_id";
    public static final String EMOJI_GROUP_NAME = "emoji_group_name";

    @BindView(R.id.srlOuter)
    SwipeRefreshLayout srlOuter;
    @BindView(R.id.tv_headTitle)
    TextView tvTitle;
    @BindView(R.id.rvContent)
    RecyclerView rvContent;

    /**
     * The adapter holds this same instance. Update it in place; assigning a new list would leave
     * the grid showing the old one.
     */
    private List<ImageEntity> emojiList = new ArrayList<>();
    private EmojiAdapter adapter;
    private String groupId;
    private String groupName;

    @OnClick(R.id.iv_headLeft)
    void goBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy_emoji);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // Either extra may be absent. A null or empty groupId makes every load stop the spinner
        // without sending a request.
        groupId = getIntent().getStringExtra(EMOJI_GROUP_ID);
        groupName = getIntent().getStringExtra(EMOJI_GROUP_NAME);

        tvTitle.setText(groupName);
        // Logs the entry to this group under its id, once per creation of the activity.
        ActionLogger.log(StatEvents.diyClick,groupId);

        rvContent.setLayoutManager(new GridLayoutManager(this, 4));
        rvContent.setAdapter(adapter = new EmojiAdapter(emojiList));
        if (AppPrefs.isLoadAnimation()) {
            adapter.openLoadAnimation(2);
        }
        // The position indexes emojiList directly, which is valid because the adapter shows that
        // same list. The tapped template's id and URL are forwarded together with the group
        // details.
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(DiyEmojiActivity.this, DiyMakingActivity.class);
                intent.putExtra("emoji_id", emojiList.get(position).getId());
                intent.putExtra("group_id", groupId);
                intent.putExtra("group_name",groupName);
                intent.putExtra("emoji_url",emojiList.get(position).getImgUrl());
                startActivity(intent);
            }
        });

        srlOuter.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadEmojis();
            }
        });
        // Posted so the spinner is switched on after the layout is attached. The first load then
        // shows the same indicator as a manual pull.
        srlOuter.post(new Runnable() {
            @Override
            public void run() {
                srlOuter.setRefreshing(true);
                loadEmojis();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from DiyMakingActivity, so the event counts
        // visits rather than creations.
        HashMap<String, String> map = new HashMap<>();
        map.put("emoji_id", groupId);
        map.put("emoji_name", groupName);
        MobclickAgent.onEvent(this, "emoji2_click_zhitu_emojis", map);
    }

    private void loadEmojis() {
        // TextUtils.isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(groupId)) {
            srlOuter.setRefreshing(false);
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("faceId", groupId);
        // Both callbacks stop the spinner. A failure leaves the grid showing whatever it already
        // had.
        HttpClient.post("bqms/api/v2/getFaceModelDetail", params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                srlOuter.setRefreshing(false);
                parseEmojis(result);
            }

            @Override
            public void onFailure(Throwable e) {
                srlOuter.setRefreshing(false);
            }
        });
    }

    private void parseEmojis(String result) {
        LogUtils.log("emojiDetail_____", groupId + result);
        // This local list shadows the field. Items are collected here first, so a JSONException
        // partway through leaves the displayed list untouched.
        List<ImageEntity> emojiList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // getInt and getString throw when the key is missing. The catch below then skips both
            // the update and the toast.
            int status = jsonObject.getInt("status");
            String message = jsonObject.getString("message");

            // Only status 200 is parsed. Any other status shows the server's message as a toast.
            if (status == 200) {
                JSONArray data = JsonUtils.getJSONArray(jsonObject, "data");
                // A missing or empty data array skips the swap, so a refresh that returns no items
                // keeps the previous grid.
                if (data != null && data.length() > 0) {
                    for (int i = 0, len = data.length(); i < len; i++) {
                        JSONObject object = data.getJSONObject(i);
                        ImageEntity entity = new ImageEntity();
                        entity.setType(JsonUtils.getInt(object, "img_type"));
                        entity.setImgUrl(JsonUtils.getString(object, "url"));
                        entity.setId(JsonUtils.getString(object, "id"));
                        emojiList.add(entity);
                    }
                    this.emojiList.clear();
                    this.emojiList.addAll(emojiList);
                    // The whole list was replaced, so the adapter is told that everything changed
                    // rather than given item ranges.
                    adapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.show(this, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
