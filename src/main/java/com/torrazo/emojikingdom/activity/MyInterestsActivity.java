/*
 * Loads the interest list from the server, with each item's chosen flag, and shows it in a
 * three-column grid where taps flip the flag in place. Saving joins the ids of the chosen items
 * into one comma-separated string and posts it; a status 200 reply closes the screen. Both
 * requests start from userParams, so the logged-in user name goes with each when there is one.
 * interests is the same list the adapter draws, so each change to it is followed by a notify call.
 */
package com.torrazo.emojikingdom.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.adapter.InterestAdapter;
import com.torrazo.emojikingdom.base.BaseActivity;
import com.torrazo.emojikingdom.entity.MyInterestsEntity;
import com.torrazo.emojikingdom.http.HttpCallback;
import com.torrazo.emojikingdom.http.HttpClient;
import com.torrazo.emojikingdom.util.JsonUtils;
import com.torrazo.emojikingdom.util.ToastUtil;
import com.torrazo.emojikingdom.util.UserManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The interests the user may choose: a tap toggles one, "保存" sends the chosen ids to the server.
 */
public class MyInterestsActivity extends BaseActivity {

    /**
     * Shared with InterestAdapter, so the position in a tap callback indexes straight into it.
     */
    private List<MyInterestsEntity> interests = new ArrayList<>();
    private InterestAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_interests);
        ((TextView) findViewById(R.id.tv_headTitle)).setText(R.string.my_interests);
        findViewById(R.id.iv_headLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvSave = (TextView) findViewById(R.id.tv_head_right);
        tvSave.setText(R.string.interests_save);
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveInterests();
            }
        });

        RecyclerView rvContent = (RecyclerView) findViewById(R.id.rvContent);
        rvContent.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new InterestAdapter(interests);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the in-memory flag changes here. Nothing reaches the server until the save
                // button is pressed.
                MyInterestsEntity interest = interests.get(position);
                interest.setChoice(!interest.isChoice());
                adapter.notifyItemChanged(position);
            }
        });
        rvContent.setAdapter(adapter);
        loadInterests();
    }

    private HashMap<String, String> userParams() {
        HashMap<String, String> params = new HashMap<>();
        // With nobody logged in, the map stays empty and the request carries no user name.
        if (UserManager.isLogin()) {
            params.put("userName", UserManager.getUser().getUserName());
        }
        return params;
    }

    private void loadInterests() {
        HttpClient.post("bqms/api/v2/findInterests", userParams(), new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // On a non-200 status the current list is kept and only the server's message
                    // is shown.
                    if (jsonObject.getInt("status") != 200) {
                        ToastUtil.show(MyInterestsActivity.this, jsonObject.getString("message"));
                        return;
                    }
                    JSONArray data = jsonObject.getJSONArray("data");
                    // Cleared only after the status check, so each successful load replaces the
                    // rows rather than appending to them.
                    interests.clear();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject object = data.getJSONObject(i);
                        MyInterestsEntity interest = new MyInterestsEntity();
                        interest.setId(JsonUtils.getString(object, "id"));
                        interest.setName(JsonUtils.getString(object, "name"));
                        interest.setIcon(JsonUtils.getString(object, "icon"));
                        interest.setChoice(JsonUtils.getBoolean(object, "is_choice"));
                        interests.add(interest);
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    ToastUtil.show(MyInterestsActivity.this, "解析异常");
                }
            }
        });
    }

    private void saveInterests() {
        StringBuilder ids = new StringBuilder();
        for (MyInterestsEntity interest : interests) {
            if (interest.isChoice()) {
                // The comma goes before every id but the first, e.g. chosen ids 3, 7 and 9 give
                // "3,7,9". With nothing chosen the request still goes out without any id.
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(interest.getId());
            }
        }
        HashMap<String, String> params = userParams();
        params.put("ids", ids.toString());
        HttpClient.post("bqms/api/v2/updateInterests", params, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // The server's message is shown whatever the status. Only 200 also closes the
                    // screen, so a failed save keeps the choices for another try.
                    ToastUtil.show(MyInterestsActivity.this, jsonObject.getString("message"));
                    if (jsonObject.getInt("status") == 200) {
                        finish();
                    }
                } catch (JSONException e) {
                    ToastUtil.show(MyInterestsActivity.this, "解析异常");
                }
            }
        });
    }
}
