/*
 * Shows a two-column staggered wall of DIY posts, loaded from the server one page at a time.
 * initViews sets up pull-to-refresh, load-more, a notice header and a new-post broadcast receiver;
 * each of these resets or advances pageIndex and then calls loadArticles. loadArticles sends the
 * page number, the page size and, when a user is logged in, the user name. It parses the JSON
 * reply into ArticleEntity objects, each with its ImageEntity list, and passes the page to the
 * adapter. The adapter is built on the articles list, which a page-1 reply clears before the new
 * items are delivered.
 */
package com.torrazo.emojikingdom.fragment.emoji;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.adapter.ArticleGridAdapter;
import com.torrazo.emojikingdom.activity.PostsActivity;
import com.torrazo.emojikingdom.activity.WebActivity;
import com.torrazo.emojikingdom.base.BaseFragment;
import com.torrazo.emojikingdom.entity.ArticleEntity;
import com.torrazo.emojikingdom.entity.ImageEntity;
import com.torrazo.emojikingdom.http.HttpCallback;
import com.torrazo.emojikingdom.http.HttpClient;
import com.torrazo.emojikingdom.util.JsonUtils;
import com.torrazo.emojikingdom.util.LogUtils;
import com.torrazo.emojikingdom.util.ToastUtil;
import com.torrazo.emojikingdom.util.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description DIY墙 内容列表页
 */

public class DiyWallFragment extends BaseFragment {

    /**
     * Widgets
     */
    @BindView(R.id.srlOuter)
    SwipeRefreshLayout srlOuter;
    @BindView(R.id.rvContent)
    RecyclerView rvContent;
    @BindView(R.id.ivToTop)
    ImageView ivToTop;
    @BindView(R.id.ivAddPosts)
    ImageView ivAddPosts;
    /**
     * Inflated once in initViews. It is added back only when the adapter has no footer, so the
     * wall never shows two end-of-list footers.
     */
    private View footerView;

    /**
     * Kept across onCreateView calls, so the view tree, the bindings and the loaded list survive
     * when the fragment's view is recreated.
     */
    private View rootView;

    @OnClick(R.id.ivToTop)
    void clickToTop() {
        rvContent.smoothScrollToPosition(0);
    }

    @OnClick(R.id.ivAddPosts)
    void addPosts() {
        startActivity(new Intent(getActivity(), PostsActivity.class));
    }

    /**
     * 每次需要刷新内容列表时，都重新回到首页
     */
    private int pageIndex = 1;

    /**
     * Sent as pagesize and also used as the full-page threshold: a reply with fewer items than
     * this is treated as the last page.
     */
    private final int pageSize = 20;
    private List<ArticleEntity> articles = new ArrayList<>();

    private ArticleGridAdapter adapter;

    /**
     * PostsActivity announces a new post; the wall then reloads from the first page.
     */
    private BroadcastReceiver newPostsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pageIndex = 1;
            loadArticles();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.log("--fragment--", "--new onCreateView");
        // Inflates and binds only on the first call, so initViews, and with it the first load and
        // the receiver registration, runs once per fragment instance.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_list, container, false);
            ButterKnife.bind(this, rootView);
            initViews();
        }
        // A reused rootView can still be attached to an earlier container. Adding a view that
        // already has a parent throws, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {

        rvContent.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        adapter = new ArticleGridAdapter(getActivity(), articles);
        rvContent.setAdapter(adapter);

        srlOuter.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 回到第一页
                pageIndex = 1;
                loadArticles();
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The increment and the request are posted to the RecyclerView's queue, so they
                // run after the adapter's load-more callback has returned rather than inside it.
                rvContent.post(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex++;
                        loadArticles();
                    }
                });
            }
        });

        adapter.openLoadMore(pageSize, true);
        ((SimpleItemAnimator) rvContent.getItemAnimator()).setSupportsChangeAnimations(false);
        rvContent.getItemAnimator().setChangeDuration(0);

        // Inflated with the list's parent only for layout parameters and not attached. It joins
        // the adapter only when a short page arrives.
        footerView = getActivity().getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) rvContent.getParent(), false);

        // The notice header opens a help page in WebActivity, using a path under the HttpClient
        // base URL.
        View header = getActivity().getLayoutInflater().inflate(R.layout.layout_head_diy_msg, null);
        TextView tvTip = (TextView) header.findViewById(R.id.tvTip);
        tvTip.setText("公告：DIY的表情如何上墙");
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra(WebActivity.URL, HttpClient.getBaseUrl() + "bqms/html/help/diywall_dr.html");
                startActivity(intent);
            }
        });

        adapter.addHeaderView(header);

        loadArticles();
        // The receiver stays registered until onDestroy. It reloads from page 1 when the new-post
        // action is broadcast.
        getActivity().registerReceiver(newPostsReceiver, new IntentFilter("intent_action_broadcast_new_posts"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration in initViews.
        getActivity().unregisterReceiver(newPostsReceiver);
    }

    /**
     * 加载文章
     */
    private void loadArticles() {

        HashMap<String, String> params = new HashMap<>();
        // The page number is read when the request is built, so callers must set pageIndex before
        // calling.
        params.put("page", String.valueOf(pageIndex));
        params.put("pagesize", String.valueOf(pageSize));
        if (UserManager.isLogin()) {
            params.put("userName", UserManager.getUser().getUserName());
        }

        // The reply is matched to the page it asked for, not to pageIndex as it is when it arrives.
        final int requestPage = pageIndex;
        HttpClient.request("bqms/api/v2/getArticlesDiy", params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {

                // The refresh spinner is stopped on every reply, whether or not the reply parses.
                srlOuter.setRefreshing(false);
                LogUtils.log("diy_wall_____", response);

                List<ArticleEntity> pageArticles = new ArrayList<>();

                try {
                    JSONObject json = new JSONObject(response);

                    // getInt and getString throw JSONException when status or message is missing,
                    // which sends control to the catch block with no items delivered.
                    int status = json.getInt("status");
                    String message = json.getString("message");

                    if (status == 200) {

                        // Page 1 replaces rather than appends: old items and the footer go, and the
                        // footer is added back below if this page is short. An error reply keeps them.
                        if (requestPage == 1) {
                            articles.clear();
                            adapter.removeAllFooterView();
                        }

                        // getJSONArray throws when data is missing, but this happens only after a
                        // page-1 reply has already cleared the list and the footer.
                        JSONArray data = json.getJSONArray("data");

                        // 解析JSON
                        if (null != data && data.length() > 0) {
                            int size = data.length();
                            for (int i = 0; i < size; i++) {
                                JSONObject articleObj = data.getJSONObject(i);
                                ArticleEntity entity = new ArticleEntity();
                                entity.setArticleId(JsonUtils.getString(articleObj, "id"));
                                entity.setNickName(JsonUtils.getString(articleObj, "nick_name"));
                                entity.setUserName(JsonUtils.getString(articleObj, "user_name"));
                                entity.setCreateTime(JsonUtils.getString(articleObj, "create_time"));
                                entity.setIcon(JsonUtils.getString(articleObj, "icon"));
                                entity.setContent(JsonUtils.getString(articleObj, "content"));
                                entity.setShareUrl(JsonUtils.getString(articleObj, "share_url"));
                                entity.setPraiseNum(JsonUtils.getLong(articleObj, "praise_num"));
                                entity.setFavoriteNum(JsonUtils.getLong(articleObj, "fav_num"));
                                entity.setReplyNum(JsonUtils.getLong(articleObj, "reply_num"));
                                entity.setImgNum(JsonUtils.getLong(articleObj, "img_num"));

                                // The post's source_type is copied onto each of its images,
                                // because ImageEntity carries it per image.
                                int sourceType = JsonUtils.getInt(articleObj, "source_type");

                                // imgs must be present as an array. Otherwise the whole page is
                                // abandoned in the catch block, including the posts already
                                // parsed.
                                JSONArray imgs = articleObj.getJSONArray("imgs");
                                List<ImageEntity> emojis = new ArrayList<>();

                                // 解析子表情列表
                                if (null != imgs && imgs.length() > 0) {
                                    int len = imgs.length();
                                    for (int j = 0; j < len; j++) {
                                        JSONObject emojiObj = imgs.getJSONObject(j);
                                        ImageEntity emoji = new ImageEntity();
                                        emoji.setType(JsonUtils.getInt(emojiObj, "img_type"));
                                        emoji.setImgUrl(JsonUtils.getString(emojiObj, "url"));
                                        emoji.setId(JsonUtils.getString(emojiObj, "id"));
                                        emoji.setImgSourceId(JsonUtils.getString(emojiObj, "img_source_id"));
                                        emoji.setWidth(JsonUtils.getInt(emojiObj, "img_w"));
                                        emoji.setHeight(JsonUtils.getInt(emojiObj, "img_h"));

                                        emoji.setImgSourceType(sourceType);

                                        emojis.add(emoji);
                                    }
                                }

                                entity.setEmojis(emojis);

                                pageArticles.add(entity);

                            }
                        }

                    } else {
                        ToastUtil.show(getActivity(), message);
                    }


                    // 没有数据时页码回退
                    if (pageIndex > 0 && pageArticles.size() == 0) {
                        pageIndex--;
                    }

                    // Example with pageSize 20: a 20-item page is delivered with load-more kept
                    // open. A 7-item page is delivered with load-more closed, and the footer is
                    // added if none is present.
                    if (pageArticles.size() >= pageSize) {
                        adapter.notifyDataChangedAfterLoadMore(pageArticles, true);
                    } else {
                        adapter.notifyDataChangedAfterLoadMore(pageArticles, false);

                        // 始终都只有一个footerView
                        if (adapter.getFooterLayoutCount() == 0) {
                            adapter.addFooterView(footerView);
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // 解析失败之后，为了下次能再次请求，需要-1
                    pageIndex--;
                    // Load-more is kept enabled, so scrolling to the end retries the page whose
                    // parse failed.
                    adapter.notifyDataChangedAfterLoadMore(true);
                }

            }

            @Override
            public void onFailure(Throwable error) {
                srlOuter.setRefreshing(false);
                // After a failed request the index is stepped back and load-more stays enabled, so
                // the next load-more retries the same page.
                if (pageIndex > 0) {
                    pageIndex--;
                }
                adapter.notifyDataChangedAfterLoadMore(true);
            }
        });
    }
}
