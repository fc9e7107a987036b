/*
 * Pages through users from the endpoint given by path() and shows them with FollowAdapter, twenty
 * per page. Pull-to-refresh resets page to 1 and the adapter's load-more callback raises it; both
 * end in loadUsers. On page 1 the reply replaces the list, and on later pages it is appended. The
 * page counter is advanced before the request and stepped back when a later page fails or comes
 * back empty. Subclasses override title and path to reuse the screen for other user lists.
 */
package com.torrazo.emojikingdom.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.adapter.FollowAdapter;
import com.torrazo.emojikingdom.base.BaseActivity;
import com.torrazo.emojikingdom.entity.UserInfo;
import com.torrazo.emojikingdom.http.HttpCallback;
import com.torrazo.emojikingdom.http.HttpClient;
import com.torrazo.emojikingdom.util.JsonUtils;
import com.torrazo.emojikingdom.util.ToastUtil;
import com.torrazo.emojikingdom.util.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The users whom "user_name" follows, each with a follow toggle for the viewer.
 */
public class MyFollowActivity extends BaseActivity {

    private SwipeRefreshLayout srlOuter;
    private RecyclerView rvContent;
    private FollowAdapter adapter;
    private View emptyView;
    /**
     * The adapter is given this same list instance, so clearing it here also empties what the
     * adapter shows.
     */
    private List<UserInfo> users = new ArrayList<>();
    private int page = 1;
    /**
     * Sent as pagesize and also used as the load-more threshold: a page shorter than this tells
     * the adapter no more pages follow.
     */
    private final int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ((TextView) findViewById(R.id.tv_headTitle)).setText(title());
        findViewById(R.id.iv_headLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        srlOuter = (SwipeRefreshLayout) findViewById(R.id.srlOuter);
        rvContent = (RecyclerView) findViewById(R.id.rvContent);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        rvContent.setAdapter(adapter = new FollowAdapter(users, this));
        // Inflated without a parent. It is handed to the adapter only when a first page arrives.
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_list_empty, null);
        ((TextView) emptyView.findViewById(R.id.tvText)).setText("这里还没有人哦~");
        srlOuter.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadUsers();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                rvContent.post(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        loadUsers();
                    }
                });
            }
        });
        // Turns on load-more with the same page size the requests use.
        adapter.openLoadMore(pageSize, true);
        // Shows the spinner for the first load, which onCreate starts directly because no refresh
        // gesture triggers it.
        srlOuter.setRefreshing(true);
        loadUsers();
    }

    protected String title() {
        return "我的关注";
    }

    protected String path() {
        return "bqms/api/v2/findFollow";
    }

    private void loadUsers() {
        HashMap<String, String> params = new HashMap<>();
        // The listed user comes from the launching intent's user_name extra. userName, the viewer,
        // is added only when someone is logged in.
        params.put("user_name", getIntent().getStringExtra("user_name"));
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));
        if (UserManager.isLogin()) {
            params.put("userName", UserManager.getUser().getUserName());
        }
        HttpClient.request(path(), params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                srlOuter.setRefreshing(false);
                // On page 1 the old rows are dropped before the new ones are added, and the empty
                // view is set so a first page with no users shows it.
                if (page == 1) {
                    users.clear();
                    adapter.setEmptyView(false, true, emptyView);
                }
                List<UserInfo> more = new ArrayList<>();
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("status") == 200) {
                        JSONArray data = json.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject obj = data.getJSONObject(i);
                            UserInfo user = new UserInfo();
                            user.setUserName(JsonUtils.getString(obj, "user_name"));
                            user.setNickName(JsonUtils.getString(obj, "nick_name"));
                            user.setIcon(JsonUtils.getString(obj, "icon"));
                            user.setFollow(JsonUtils.getBoolean(obj, "is_follow"));
                            more.add(user);
                        }
                    } else {
                        ToastUtil.show(MyFollowActivity.this, json.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // E.g. page 3 returns no rows: page drops back to 2, so the next load-more asks
                // for page 3 again.
                if (page > 1 && more.isEmpty()) {
                    page--;
                }
                // The second argument says whether more may follow: 20 rows keep load-more on, 7
                // rows end it. A non-200 status or bad JSON leaves more empty, which also ends it.
                adapter.notifyDataChangedAfterLoadMore(more, more.size() >= pageSize);
            }

            @Override
            public void onFailure(Throwable error) {
                srlOuter.setRefreshing(false);
                // A failed first page keeps page at 1. A failed later page is undone so the same
                // page is asked for next time.
                if (page > 1) {
                    page--;
                }
                adapter.notifyDataChangedAfterLoadMore(true);
            }
        });
    }
}
