/*
 * Shows the logged-in user's favorited posts as a paged list with pull-to-refresh and load-more.
 * onCreate binds the views, and initView sets up the adapter, item clicks, a broadcast receiver
 * and a posted first load of page 1. loadArticles sends the page number to findFavorites;
 * onSuccess parses the reply into ArticleEntity items, appends them to the shared articles list
 * (cleared first when page 1 was asked for), and switches between the list and the empty state.
 * The page field is shared by refresh, load-more and the callbacks: load-more raises it before a
 * request, and empty or failed replies lower it again. Without a login no request is sent, and a
 * successful return from the login screen reloads page 1.
 */
package com.torrazo.emojikingdom.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.adapter.ArticleAdapter;
import com.torrazo.emojikingdom.base.BaseActivity;
import com.torrazo.emojikingdom.config.AppPrefs;
import com.torrazo.emojikingdom.entity.ArticleEntity;
import com.torrazo.emojikingdom.entity.ImageEntity;
import com.torrazo.emojikingdom.http.HttpCallback;
import com.torrazo.emojikingdom.http.HttpClient;
import com.torrazo.emojikingdom.util.LogUtils;
import com.torrazo.emojikingdom.util.JsonUtils;
import com.torrazo.emojikingdom.util.UserManager;
import com.torrazo.emojikingdom.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 用户收藏的帖子
 *
 */
public class CollectArticleActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.tv_headTitle)
    TextView tv_headTitle;
    @BindView(R.id.srlOuter)
    SwipeRefreshLayout srlOuter;
    @BindView(R.id.rvContent)
    RecyclerView rvContent;
    @BindView(R.id.ll_notFound)
    LinearLayout ll_notFound;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.tvToLogin)
    TextView tvToLogin;

    private ArticleAdapter articleAdapter;
    /**
     * The one list the adapter displays; replies clear and append to it, and item clicks index
     * into it by position.
     */
    private ArrayList<ArticleEntity> articles = new ArrayList<>();
    /**
     * 1-based number of the page last requested: refresh sets it to 1, load-more adds 1, and empty
     * or failed replies take 1 away.
     */
    private int page = 1;
    /**
     * pageSize sets the load-more threshold and decides whether a reply was a full page, but the
     * request sends the literal "10", so both must change together.
     */
    private final int pageSize = 10;
    /**
     * Footer shown once a short page arrives; it is inflated once and added only when no footer is
     * present.
     */
    private View notLoadingView;
    private BroadcastReceiver updateReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        ButterKnife.bind(this);
        initView();
    }

    @OnClick(R.id.iv_headLeft)
    void backClick() {
        finish();
    }

    @OnClick(R.id.tvToLogin)
    void toLogin() {
        // 36 is the request code that onActivityResult checks to reload after a login.
        startActivityForResult(new Intent(this, LoginActivity.class), 36);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login reloads; a cancelled login leaves the "log in" empty state as it
        // was.
        if (requestCode == 36 && RESULT_OK == resultCode) {
            page = 1;
            loadArticles();
        }
    }

    private void initView() {
        tv_headTitle.setText("收藏的帖子");

        srlOuter.setOnRefreshListener(this);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        articleAdapter = new ArticleAdapter(this, articles);
        if (AppPrefs.isLoadAnimation()) {
            articleAdapter.openLoadAnimation(2);
        }
        rvContent.setAdapter(articleAdapter);
        articleAdapter.setOnLoadMoreListener(this);
        articleAdapter.openLoadMore(pageSize, true);
        articleAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(CollectArticleActivity.this, PostsDetailActivity.class);
                // The clicked position indexes straight into articles, the same list the adapter
                // was built on.
                intent.putExtra(PostsDetailActivity.POSTS_ID, articles.get(position).getArticleId());
                startActivity(intent);
            }
        });
        // Inflated with rvContent's parent only for layout parameters and not attached (false); it
        // is attached later as a footer.
        notLoadingView = getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) rvContent.getParent(), false);
        IntentFilter filter = new IntentFilter();
        filter.addAction("intent_action_broadcast_update_collect_artical");
        // The broadcast only redraws the rows already held; it does not fetch the favorites again.
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (articleAdapter != null) {
                    articleAdapter.notifyDataSetChanged();
                }
            }
        };
        // Registered here and unregistered in onDestroy.
        registerReceiver(updateReceiver, filter);
        // The spinner and the first load of page 1 run in a posted Runnable, after the current
        // layout pass, instead of directly inside onCreate.
        srlOuter.post(new Runnable() {
            @Override
            public void run() {
                srlOuter.setRefreshing(true);
                page = 1;
                loadArticles();
            }
        });
    }

    private void loadArticles() {
        if (UserManager.isLogin()) {
            HashMap<String, String> params = new HashMap<>();
            // Runs only after isLogin returned true, so getUser is expected to return the current
            // user here.
            params.put("userName", UserManager.getUser().getUserName());
            params.put("type", "3");
            params.put("page", page + "");
            params.put("pagesize", "10");
            // The reply is matched to the page it asked for, not to page as it is when it arrives.
            final int requestPage = page;

            HttpClient.request("bqms/api/v2/findFavorites", params, new HttpCallback() {
                @Override
                public void onSuccess(String json) {
                    srlOuter.setRefreshing(false);
                    LogUtils.log("mArticles_____", json);
                    // A reply for page 1 replaces the list: old items and the "no more" footer are
                    // cleared, so a refresh starts from an empty list.
                    if (requestPage == 1) {
                        articles.clear();
                        articleAdapter.removeAllFooterView();
                    }
                    // This local list shadows the field; it holds only this page, and the field is
                    // reached through CollectArticleActivity.this.articles.
                    List<ArticleEntity> articles = new ArrayList<>();
                    try {
                        JSONObject responseObject = new JSONObject(json);
                        int status = responseObject.getInt("status");
                        String message = responseObject.getString("message");

                        if (status == 200) {
                            JSONArray jsonArray = responseObject.getJSONArray("data");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                int length = jsonArray.length();
                                for (int i = 0; i < length; i++) {
                                    JSONObject articleObject = jsonArray.getJSONObject(i);
                                    ArticleEntity article = new ArticleEntity();
                                    article.setArticleId(JsonUtils.getString(articleObject, "article_id"));
                                    article.setNickName(JsonUtils.getString(articleObject, "nick_name"));
                                    article.setUserName(JsonUtils.getString(articleObject, "user_name"));
                                    article.setCreateTime(JsonUtils.getString(articleObject, "create_time"));
                                    article.setIcon(JsonUtils.getString(articleObject, "icon"));
                                    article.setContent(JsonUtils.getString(articleObject, "content"));
                                    article.setShareUrl(JsonUtils.getString(articleObject, "share_url"));
                                    article.setPraiseNum(JsonUtils.getLong(articleObject, "praise_num"));
                                    article.setFavoriteNum(JsonUtils.getLong(articleObject, "fav_num"));
                                    article.setReplyNum(JsonUtils.getLong(articleObject, "reply_num"));
                                    article.setImgNum(JsonUtils.getLong(articleObject, "img_num"));
                                    // If "imgs" is missing, getJSONArray throws and control goes
                                    // to the catch block; since addAll runs only after the loop,
                                    // none of this page's items are added to the shown list.
                                    JSONArray imgs = articleObject.getJSONArray("imgs");
                                    List<ImageEntity> emojis = new ArrayList<ImageEntity>();
                                    if (imgs != null && imgs.length() > 0) {
                                        int len = imgs.length();
                                        for (int j = 0; j < len; j++) {
                                            JSONObject imgObject = imgs.getJSONObject(j);
                                            ImageEntity emoji = new ImageEntity();
                                            emoji.setType(JsonUtils.getInt(imgObject, "img_type"));
                                            emoji.setImgUrl(JsonUtils.getString(imgObject, "url"));
                                            emoji.setId(JsonUtils.getString(imgObject, "id"));
                                            emojis.add(emoji);
                                        }
                                    }
                                    article.setEmojis(emojis);
                                    articles.add(article);
                                }
                                CollectArticleActivity.this.articles.addAll(articles);
                            }
                        } else {
                            ToastUtil.show(CollectArticleActivity.this, message);
                        }

                        // An empty page, including a reply with a non-200 status, undoes the
                        // load-more step: load-more moves page from 2 to 3, page 3 comes back
                        // empty, and page returns to 2. An empty refresh moves page from 1 to 0.
                        if (page > 0 && articles.size() == 0) {
                            page--;
                        }
                        // A full page (10 or more items) keeps load-more enabled; a shorter page
                        // closes it and adds the "no more" footer.
                        if (articles.size() >= pageSize) {
                            articleAdapter.notifyDataChangedAfterLoadMore(true);
                        } else {
                            articleAdapter.notifyDataChangedAfterLoadMore(false);
                            if (articleAdapter.getFooterLayoutCount() == 0) {
                                articleAdapter.addFooterView(notLoadingView);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse error also rolls page back and keeps load-more open, so the next
                        // load-more asks for the same page again.
                        page--;
                        articleAdapter.notifyDataChangedAfterLoadMore(true);
                    }
                    // The empty state depends on the whole accumulated list, not on this page: an
                    // empty page 3 after two full pages still shows the list.
                    if (CollectArticleActivity.this.articles.size() > 0) {
                        srlOuter.setVisibility(View.VISIBLE);
                        ll_notFound.setVisibility(View.GONE);
                    } else {
                        srlOuter.setVisibility(View.GONE);
                        ll_notFound.setVisibility(View.VISIBLE);
                        tv_tip.setText("没有收藏段子！");
                        // Hiding the login link here tells "no favorites" apart from "not logged
                        // in", where the link is shown.
                        tvToLogin.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    srlOuter.setRefreshing(false);
                    // A network failure also rolls page back and keeps load-more open, so the next
                    // load-more retries it. The list is left as it was.
                    if (page > 0) {
                        page--;
                    }
                    articleAdapter.notifyDataChangedAfterLoadMore(true);
                }
            });
        } else {
            // Not logged in: no request is sent, page is left unchanged, and the login link is
            // offered.
            srlOuter.setRefreshing(false);
            srlOuter.setVisibility(View.GONE);
            ll_notFound.setVisibility(View.VISIBLE);
            tv_tip.setText("您需要登录后才能查看！");
            tvToLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 1, and the reply for page 1 replaces the list.
        page = 1;
        loadArticles();
    }

    @Override
    public void onLoadMoreRequested() {
        // The increment and the request run in a posted Runnable on the UI thread, not inside the
        // adapter's callback.
        rvContent.post(new Runnable() {
            @Override
            public void run() {
                page++;
                loadArticles();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards the case where onDestroy runs before initView registered the receiver.
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
        }
    }
}
