/*
 * Shows the logged-in user's collected single emoji images in a four-column grid, fetched page by
 * page from the favorites endpoint with 30 items per page. loadCollectList is the one fetch path.
 * Pull-to-refresh, the login result, a broadcast-flagged resume and the posted first load each set
 * page to 1 before calling it. Load-more raises page first. A page-1 reply clears emojiList before
 * the new items are parsed. emojiList is also handed to the adapter, the send dialog and the edit
 * screen. Tapping an item needs the storage permission before the send dialog opens at the stored
 * position.
 */
package com.torrazo.emojikingdom.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.adapter.EmojiAdapter;
import com.torrazo.emojikingdom.base.BaseActivity;
import com.torrazo.emojikingdom.config.AppPrefs;
import com.torrazo.emojikingdom.dialog.SendEmojiDialogInCollectClip;
import com.torrazo.emojikingdom.entity.ImageEntity;
import com.torrazo.emojikingdom.permission.PermissionUtil;
import com.torrazo.emojikingdom.http.HttpCallback;
import com.torrazo.emojikingdom.http.HttpClient;
import com.torrazo.emojikingdom.util.JsonUtils;
import com.torrazo.emojikingdom.util.LogUtils;
import com.torrazo.emojikingdom.util.UserManager;
import com.torrazo.emojikingdom.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏的单张表情
 *
 */
public class CollectEmojiClipActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Bundle key for the list given to the edit screen; startCollectClipEditActivity writes the
     * same text as a literal, so the two must stay equal.
     */
    public static final String DATA_KEY = "collect_clip_entity_list";
    /**
     * The update broadcast sets this flag and every page-1 load clears it; onResume reloads only
     * while it is true.
     */
    private boolean needReload = false;
    private ArrayList<ImageEntity> emojiList = new ArrayList<>();
    private SendEmojiDialogInCollectClip sendDialog;

    /**
     * 1-based page sent as the page parameter. Load-more raises it before the request, and an
     * empty or failed reply steps it back so the next attempt asks for the same page again.
     */
    private int page = 1;
    /**
     * A reply with at least this many items keeps load-more open. The request sends the literal
     * "30", so the two values have to match for that test to mean a full page.
     */
    private final int pageSize = 30;
    private EmojiAdapter adapter;

    // 当前选择的表情
    private int selectedPosition;

    @BindView(R.id.iv_headRight)
    ImageView iv_headRight;

    @BindView(R.id.rvContent)
    RecyclerView rvContent;

    @BindView(R.id.srlOuter)
    SwipeRefreshLayout srlOuter;

    @BindView(R.id.tv_headTitle)
    TextView tv_headTitle;

    @BindView(R.id.tvToLogin)
    TextView tvToLogin;

    @BindView(R.id.ll_notFound)
    LinearLayout ll_notFound;

    @BindView(R.id.tv_tip)
    TextView tv_tip;

    @OnClick(value = {R.id.iv_headLeft})
    void backClick() {
        finish();
    }

    @OnClick(value = {R.id.iv_headRight})
    void edit() {
        startCollectClipEditActivity();
    }

    @OnClick(R.id.tvToLogin)
    void toLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // Request code 36 is matched in onActivityResult, which reloads from page 1 when login
        // returns RESULT_OK.
        startActivityForResult(intent, 36);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ButterKnife.bind(this);
        initViews();
        // page still holds its initial value 1 here; initViews has already queued another page-1
        // load on srlOuter.
        loadCollectList();
    }

    private void initViews() {
        tv_tip.setText("没有收藏表情！");
        tv_headTitle.setText("收藏的表情");
        iv_headRight.setImageResource(R.drawable.icon_title_edit);
        iv_headRight.setVisibility(View.VISIBLE);
        sendDialog = new SendEmojiDialogInCollectClip(this, emojiList);
        srlOuter.setOnRefreshListener(this);
        rvContent.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new EmojiAdapter(emojiList);
        // The item load animation depends on a stored user preference.
        if (AppPrefs.isLoadAnimation()) {
            adapter.openLoadAnimation(2);
        }
        rvContent.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this);
        adapter.openLoadMore(pageSize, true);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is stored before the permission check because, when permission must
                // be requested, the dialog is opened later from onPermissionsGranted with request
                // code 35.
                selectedPosition = position;
                if (PermissionUtil.checkPermissions(CollectEmojiClipActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 35)) {
                    sendDialog.showImageAt(selectedPosition);
                }
            }
        });

        // 注册更新广播
        IntentFilter filter = new IntentFilter();
        // The receiver only sets needReload; the reload itself happens in onResume.
        filter.addAction("intent_action_broadcast_update_collect_emoji_clip");
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                needReload = true;
            }
        };
        registerReceiver(updateReceiver, filter);
        // Posted so that setRefreshing runs after the current layout pass and the spinner is shown
        // for this page-1 load.
        srlOuter.post(new Runnable() {
            @Override
            public void run() {
                srlOuter.setRefreshing(true);
                page = 1;
                loadCollectList();
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadCollectList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Posted to the RecyclerView, so page changes and the request starts after the adapter's
        // callback has returned.
        rvContent.post(new Runnable() {
            @Override
            public void run() {
                page++;
                loadCollectList();
            }
        });
    }

    private BroadcastReceiver updateReceiver;

    private void loadCollectList() {
        // A page-1 load replaces the whole list, so it already covers whatever the broadcast
        // flagged.
        if (page == 1) {
            needReload = false;
        }
        if (UserManager.isLogin()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("userName", UserManager.getUser().getUserName());
            // This screen sends type "2" with the user name, the current page and a page size of
            // 30.
            params.put("type", "2");
            params.put("page", page + "");
            params.put("pagesize", "30");
            HttpClient.request("bqms/api/v2/findFavorites", params, new HttpCallback() {
                @Override
                public void onSuccess(String content) {
                    LogUtils.log("dev_log", "--------------CollectGroupFragment response-----------" + content);
                    srlOuter.setRefreshing(false);
                    // Page 1 replaces the list, so old items are removed before parsing; the
                    // empty-view check below depends on this.
                    if (page == 1) {
                        emojiList.clear();
                    }
                    ArrayList<ImageEntity> dataList = new ArrayList<ImageEntity>();
                    try {
                        JSONObject object = new JSONObject(content);
                        String message = object.getString("message");
                        int status = object.getInt("status");
                        if (status == 200) {
                            JSONArray jsonArray = object.getJSONArray("data");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject itemObject = jsonArray.getJSONObject(i);
                                    ImageEntity entity = new ImageEntity();
                                    // The record's id becomes the external id, img_id becomes the
                                    // entity id, icon becomes the image URL and img_type becomes
                                    // the type.
                                    entity.setExternalId(JsonUtils.getString(itemObject, "id"));
                                    entity.setImgUrl(JsonUtils.getString(itemObject, "icon"));
                                    entity.setId(JsonUtils.getString(itemObject, "img_id"));
                                    entity.setType(JsonUtils.getInt(itemObject, "img_type"));
                                    dataList.add(entity);
                                }
                            }
                        } else {
                            ToastUtil.show(CollectEmojiClipActivity.this, message);
                        }
                        // An empty page, from a non-200 status or an empty data array, steps page
                        // back. Example: load-more raises page to 3, the reply has 0 items, and
                        // page returns to 2. On page 1 this leaves page at 0, and the next
                        // load-more raises it to 1 again.
                        if (page > 0 && dataList.size() == 0) {
                            page--;
                        }
                        // 30 or more items means another page may exist, so load-more stays
                        // enabled; a short page such as 12 items closes it.
                        if (dataList.size() >= pageSize) {
                            adapter.notifyDataChangedAfterLoadMore(dataList, true);
                        } else {
                            adapter.notifyDataChangedAfterLoadMore(dataList, false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // 加载失败
                        page--;
                        adapter.notifyDataChangedAfterLoadMore(true);
                    }

                    // The grid or the empty view is chosen from emojiList's size after the reply
                    // is handled. The login link is hidden because a reply implies a logged-in
                    // user.
                    if (emojiList.size() > 0) {
                        srlOuter.setVisibility(View.VISIBLE);
                        ll_notFound.setVisibility(View.GONE);
                    } else {
                        srlOuter.setVisibility(View.GONE);
                        ll_notFound.setVisibility(View.VISIBLE);
                        tv_tip.setText("没有收藏表情！");
                        tvToLogin.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    srlOuter.setRefreshing(false);
                    // The list and the empty view stay as they were. Page is stepped back and
                    // load-more stays open, so the next attempt repeats the same page.
                    if (page > 0) {
                        page--;
                    }
                    adapter.notifyDataChangedAfterLoadMore(true);
                }
            });
        } else {
            // 用户未登录
            srlOuter.setRefreshing(false);
            // No request is made. The empty view shows the login prompt, and a successful login
            // returns through onActivityResult.
            srlOuter.setVisibility(View.GONE);
            ll_notFound.setVisibility(View.VISIBLE);
            tv_tip.setText("您需要登录后才能查看！");
            tvToLogin.setVisibility(View.VISIBLE);
        }
    }

    public void startCollectClipEditActivity() {
        // With an empty list the edit screen is not opened and a toast is shown instead. Otherwise
        // the list goes out as a Serializable extra.
        if (emojiList.size() > 0) {
            Intent intent = new Intent(this, CollectClipEditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("collect_clip_entity_list", emojiList);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            ToastUtil.show(this, "没有收藏表情");
        }
    }

    @Override
    protected void onPermissionsGranted(int requestCode, String[] perms) {
        super.onPermissionsGranted(requestCode, perms);
        // 35 is the request code used by the item click's permission check; selectedPosition still
        // holds the tapped item.
        if (requestCode == 35) {
            sendDialog.showImageAt(selectedPosition);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // updateReceiver is only assigned in initViews, and the null check covers a destroy that
        // happens before that point.
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 only after the update broadcast was received while this screen was
        // not resumed.
        if (needReload) {
            page = 1;
            loadCollectList();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 36 is the code from toLogin. Only RESULT_OK triggers the page-1 reload.
        if (requestCode == 36 && Activity.RESULT_OK == resultCode) {
            // 登录回传
            page = 1;
            loadCollectList();
        }
    }
}
