/*
 * Shows one author's posts in a two-column staggered grid with pull-to-refresh and paging.
 * onCreate wires the views and listeners, then starts the first request. Pull-to-refresh resets
 * page to 1 and load-more advances it, and both go through loadPosts. loadPosts sends the author,
 * page and size, turns the reply into entities with parseArticle and hands each batch to the
 * adapter, which appends it to the shared articles list. The page counter is the only paging
 * state, and the callbacks step it back when a later page fails or comes back empty, so the next
 * request asks for that page again.
 */
package com.torrazo.emojikingdom.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.adapter.ArticleGridAdapter;
import com.torrazo.emojikingdom.base.BaseActivity;
import com.torrazo.emojikingdom.entity.ArticleEntity;
import com.torrazo.emojikingdom.entity.ImageEntity;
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
 * One user's posts (extra "user_name"), on the same two-column wall as the DIY wall.
 */
public class UserPostsActivity extends BaseActivity {

    private SwipeRefreshLayout srlOuter;
    private RecyclerView rvContent;
    private ArticleGridAdapter adapter;
    private View emptyView;
    /**
     * Shared with the adapter, which appends each loaded batch to it; loadPosts clears it only on
     * a first-page reply.
     */
    private List<ArticleEntity> articles = new ArrayList<>();
    /**
     * One-based number of the page last requested, moved by refresh, by load-more and by the
     * step-back in the callbacks.
     */
    private int page = 1;
    /**
     * Sent as pagesize, and also used as the full-page threshold that decides whether another page
     * may be requested.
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
        // The staggered layout lets each cell take the height the adapter gives its first image.
        rvContent.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rvContent.setAdapter(adapter = new ArticleGridAdapter(this, articles));
        // Inflated without a parent here and handed to the adapter only once a first page has
        // answered.
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_list_empty, null);
        ((TextView) emptyView.findViewById(R.id.tvText)).setText("还没有投稿哦~");
        srlOuter.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadPosts();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Posting defers the page change and the request to a later turn of the message
                // loop instead of running them inside the adapter's callback.
                rvContent.post(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        loadPosts();
                    }
                });
            }
        });
        // Load-more is switched on before the first request goes out.
        adapter.openLoadMore(pageSize, true);
        // Shows the spinner for the initial load; both callbacks turn it off again.
        srlOuter.setRefreshing(true);
        loadPosts();
    }

    /**
     * Header text. It is protected, as userName is, so a subclass can change it.
     */
    protected String title() {
        return "TA的投稿";
    }

    /**
     * The author whose posts are loaded. It is read from the intent afresh on every request.
     */
    protected String userName() {
        return getIntent().getStringExtra("user_name");
    }

    private void loadPosts() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_name", userName());
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));
        // The signed-in viewer's own name goes under a separate key, userName, apart from the
        // author's user_name; requests made while signed out omit it.
        if (UserManager.isLogin()) {
            params.put("userName", UserManager.getUser().getUserName());
        }
        HttpClient.request("bqms/api/v2/getArticlesByUser", params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                srlOuter.setRefreshing(false);
                // Only a first-page reply clears the list, so a refresh keeps the old posts on
                // screen until its answer arrives.
                if (page == 1) {
                    articles.clear();
                    adapter.setEmptyView(false, true, emptyView);
                }
                // Collects this page's posts. If parsing throws partway, the posts parsed before
                // the error are kept and the rest of the page is dropped.
                List<ArticleEntity> more = new ArrayList<>();
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("status") == 200) {
                        JSONArray data = json.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            more.add(parseArticle(data.getJSONObject(i)));
                        }
                    } else {
                        // A non-200 status leaves the batch empty and shows the server's message.
                        ToastUtil.show(UserPostsActivity.this, json.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An empty later page steps the counter back, so if page 3 returns nothing the
                // next load-more asks for page 3 again.
                if (page > 1 && more.isEmpty()) {
                    page--;
                }
                // Appends the batch. Another load-more is allowed only after a full page, so 20
                // posts keep paging on and 19 stop it.
                adapter.notifyDataChangedAfterLoadMore(more, more.size() >= pageSize);
            }

            @Override
            public void onFailure(Throwable error) {
                srlOuter.setRefreshing(false);
                // A failed first page keeps page at 1; a failed later page steps back so the same
                // page is retried.
                if (page > 1) {
                    page--;
                }
                // Leaves load-more enabled after a failure without adding any data.
                adapter.notifyDataChangedAfterLoadMore(true);
            }
        });
    }

    /**
     * A post as getArticlesDiy and getArticlesByUser give it; each image carries the post's
     * source type.
     */
    private static ArticleEntity parseArticle(JSONObject obj) throws JSONException {
        ArticleEntity entity = new ArticleEntity();
        entity.setArticleId(JsonUtils.getString(obj, "id"));
        entity.setNickName(JsonUtils.getString(obj, "nick_name"));
        entity.setUserName(JsonUtils.getString(obj, "user_name"));
        entity.setCreateTime(JsonUtils.getString(obj, "create_time"));
        entity.setIcon(JsonUtils.getString(obj, "icon"));
        entity.setContent(JsonUtils.getString(obj, "content"));
        entity.setShareUrl(JsonUtils.getString(obj, "share_url"));
        entity.setPraiseNum(JsonUtils.getLong(obj, "praise_num"));
        entity.setFavoriteNum(JsonUtils.getLong(obj, "fav_num"));
        entity.setReplyNum(JsonUtils.getLong(obj, "reply_num"));
        entity.setImgNum(JsonUtils.getLong(obj, "img_num"));
        // A post without an imgs array throws here, which ends parsing of the remaining posts in
        // loadPosts' catch.
        JSONArray imgs = obj.getJSONArray("imgs");
        List<ImageEntity> emojis = new ArrayList<>();
        for (int j = 0; j < imgs.length(); j++) {
            JSONObject img = imgs.getJSONObject(j);
            ImageEntity image = new ImageEntity();
            image.setType(JsonUtils.getInt(img, "img_type"));
            image.setImgUrl(JsonUtils.getString(img, "url"));
            image.setId(JsonUtils.getString(img, "id"));
            image.setImgSourceId(JsonUtils.getString(img, "img_source_id"));
            image.setWidth(JsonUtils.getInt(img, "img_w"));
            image.setHeight(JsonUtils.getInt(img, "img_h"));
            image.setImgSourceType(JsonUtils.getInt(obj, "source_type"));
            emojis.add(image);
        }
        entity.setEmojis(emojis);
        return entity;
    }
}
