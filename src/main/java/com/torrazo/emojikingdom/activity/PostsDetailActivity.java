/*
 * Shows one post and its comments. The post id comes from the launching intent. Post details and
 * pages of comments are fetched over HTTP, with the post drawn as a header view above a
 * RecyclerView of comments. Swipe refresh and the first load both reset the comment page to 1 and
 * reload both; load-more advances the page. The post is kept in article, which the header's share,
 * praise, favourite, follow and photo handlers read. A broadcast receiver, registered in onCreate
 * and removed in onDestroy, keeps praise, favourite and follow state in step after this or other
 * screens change it.
 */
package com.torrazo.emojikingdom.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.adapter.CommentAdapter;
import com.torrazo.emojikingdom.api.SocialApi;
import com.torrazo.emojikingdom.base.BaseActivity;
import com.torrazo.emojikingdom.db.FavoriteDao;
import com.torrazo.emojikingdom.db.PraiseRecorder;
import com.torrazo.emojikingdom.dialog.AccuseDialogActivity;
import com.torrazo.emojikingdom.dialog.LoginPromptDialog;
import com.torrazo.emojikingdom.dialog.ShareDialog;
import com.torrazo.emojikingdom.dialog.PopupMenuDialog;
import com.torrazo.emojikingdom.dialog.LoadingDialogManager;
import com.torrazo.emojikingdom.entity.ArticleEntity;
import com.torrazo.emojikingdom.entity.CommentEntity;
import com.torrazo.emojikingdom.entity.ImageEntity;
import com.torrazo.emojikingdom.entity.UserInfo;
import com.torrazo.emojikingdom.http.HttpCallback;
import com.torrazo.emojikingdom.http.HttpClient;
import com.torrazo.emojikingdom.permission.PermissionUtil;
import com.torrazo.emojikingdom.util.ImageLoader;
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

public class PostsDetailActivity extends BaseActivity {
    @BindView(R.id.rvContent)
    RecyclerView rvContent;
    @BindView(R.id.srlOuter)
    SwipeRefreshLayout srlOuter;
    @BindView(R.id.etComment)
    EditText etComment;

    /**
     * Intent extra key for the post id; onCreate reads it into postsId, which is then sent as
     * articles_id to every post and comment request.
     */
    public static final String POSTS_ID = "posts_id";
    private String postsId;

    private CommentAdapter commentAdapter;
    /**
     * Backing list handed to commentAdapter; loadComments clears and appends to this same
     * instance, and item clicks read the tapped comment from it by position.
     */
    private List<CommentEntity> comments;

    /**
     * Built once in onCreate and handed to the adapter as its empty view each time a page-1 reply
     * arrives.
     */
    private View emptyView;
    private BroadcastReceiver receiver;

    /**
     * The header views below are created in initHeader and filled by bindArticle, so they are
     * non-null from onCreate onward.
     */
    private ImageView avatarView;
    private TextView usernameView;
    private TextView timeView;
    private TextView contentView;
    private TextView shareView;
    private TextView replyView;
    private TextView collectView;
    private TextView supportView;
    private TextView followView;
    private BGANinePhotoLayout photoLayout;

    /**
     * Null until the first successful detail load and replaced on every refresh; the avatar and
     * follow handlers check for null because the header is visible before it is set.
     */
    private ArticleEntity article;
    /**
     * Image URLs in the same order as article.getEmojis(), so an index tapped in photoLayout is
     * also an index into the list passed to the preview.
     */
    private ArrayList<String> imageUrls;

    /**
     * Index of the last tapped photo, kept in a field so showPhotoPreview can run again from
     * onPermissionsGranted after the permission prompt.
     */
    private int currentPhotoPosition;

    /**
     * Request codes given to PermissionUtil.checkPermission; onPermissionsGranted uses them to
     * choose which blocked action to rerun.
     */
    public static final int REQUEST_CODE_SHARE = 22;
    public static final int REQUEST_CODE_PREVIEW_PHOTO = 23;

    @BindView(R.id.iv_headRight)
    ImageView ivTitleRight;
    @BindView(R.id.rlReply)
    RelativeLayout rlReply;
    @BindView(R.id.tvSend)
    TextView tvSend;
    @BindView(R.id.tv_head_right)
    TextView tv_head_right;
    @BindView(R.id.tv_headTitle)
    TextView tv_headTitle;

    /**
     * Created on the first tap of the title-bar icon and reused afterwards.
     */
    private PopupMenuDialog popupMenu;
    /**
     * One-based comment page. Refresh and a sent reply set it to 1, load-more increments it before
     * requesting, and loadComments steps it back when a page comes back empty or fails.
     */
    private int page = 1;
    /**
     * Sent as pagesize; a reply holding at least this many comments keeps load-more open.
     */
    private final int pageSize = 10;

    @OnClick(R.id.iv_headBack)
    void back(){
        this.finish();
    }

    /**
     * Builds the popup menu on first use and shows it anchored to the right title icon. Its one
     * entry opens AccuseDialogActivity with the post id under articles_id; any click dismisses the
     * menu.
     */
    @OnClick(R.id.iv_headRight)
    void clickRinght(){
        if (popupMenu == null) {
            popupMenu = new PopupMenuDialog(this, new BaseAdapter() {
                @Override
                public int getCount() {
                    // Only one row, so position 0 is the only position getView and onItemClick
                    // ever see.
                    return 1;
                }


                @Override
                public Object getItem(int position) {
                    return null;
                }


                @Override
                public long getItemId(int position) {
                    return 0;
                }


                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    ViewHolder holder;
                    View view;
                    // Inflates and caches child views in a ViewHolder the first time, then reuses
                    // the recycled row through its tag.
                    if (convertView == null) {
                        holder = new ViewHolder();
                        view = LayoutInflater.from(PostsDetailActivity.this).inflate(R.layout.pop_item_diy, null);
                        holder.icon = (ImageView) view.findViewById(R.id.iv_icon);
                        holder.label = (TextView) view.findViewById(R.id.tv_type);
                        holder.divider = view.findViewById(R.id.line);
                        view.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                        view = convertView;
                    }

                    if (position == 0) {
                        holder.icon.setImageResource(R.drawable.icon_pop_item_modify_pic);
                        holder.label.setText("举报");
                    }

                        // The single row is also the last one, so its divider is hidden.
                        if (position == 0)

                            holder.divider.setVisibility(View.GONE);


                    return view;
                }


                class ViewHolder {
                    ImageView icon;
                    TextView label;
                    View divider;
                }
            }, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) {

                            Intent intent = new Intent(PostsDetailActivity.this, AccuseDialogActivity.class);
                            intent.putExtra("articles_id", postsId);
                            startActivity(intent);

                    }
                    popupMenu.dismiss();
                }
            });
        }
        popupMenu.showAt(ivTitleRight);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posts_detail);
        ButterKnife.bind(this);
        tv_headTitle.setText("内容详情");
        ivTitleRight.setVisibility(View.VISIBLE);
        ivTitleRight.setImageResource(R.drawable.btn_nav_choose);
        postsId = getIntent().getStringExtra(POSTS_ID);
        comments = new ArrayList<>();
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new CommentAdapter(comments);
        rvContent.setAdapter(commentAdapter);

        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_list_empty, null);
        ((TextView) emptyView.findViewById(R.id.tvText)).setText("现在没有评论哦，搬个小板凳占座~");
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Resetting page to 1 makes the next comment reply clear the list. Both requests run at
        // once, and whichever answers first stops the spinner.
        srlOuter.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadArticleDetail();
                loadComments();
            }
        });

        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The increment and request are posted to the RecyclerView so they run on a later
                // UI pass rather than inside the adapter's callback.
                rvContent.post(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        loadComments();
                    }
                });
            }
        });
        commentAdapter.openLoadMore(pageSize, true);

        commentAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tags the input with the tapped comment so reply() can send its from_user_id as
                // to_user_id. The hint names the target, the cursor moves to the end, and
                // toggleSoftInput brings up the keyboard.
                etComment.requestFocus();
                etComment.setHint("回复 " + comments.get(position).getFromNickName() + ":");
                etComment.setTag(comments.get(position));
                etComment.setSelection(etComment.getText().length());
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send is enabled for any non-empty text, whitespace included; reply() trims and
                // rejects whitespace-only input itself.
                if (TextUtils.isEmpty(etComment.getText().toString())) {
                    tvSend.setEnabled(false);
                } else {
                    tvSend.setEnabled(true);
                }
            }
        });

        rlReply.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //获取当前界面可视部分
                rlReply.getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = rlReply.getRootView().getHeight();
                //此处用来获取键盘的高度
                int heightDifference = screenHeight - r.bottom;
                // Runs on every layout pass. A gap of 200 px or less between root height and
                // visible bottom counts as keyboard hidden. For example, root 1920 with bottom
                // 1800 gives 120, so an empty field drops its reply target and the next send is a
                // top-level comment. Bottom 1200 gives 720, so the target is kept.
                if (heightDifference <= 200 && TextUtils.isEmpty(etComment.getText().toString())) { // 隐藏键盘的情况
                    etComment.setHint("发表评论...");
                    etComment.setTag(null);
                }
            }
        });

        // Must come after commentAdapter exists and before any bindArticle call, because
        // bindArticle writes into the header views created here.
        initHeader();

        // Posted so the first load starts after the layout is queued to run; it shows the spinner
        // and loads the detail and page 1, since page starts at 1.
        srlOuter.post(new Runnable() {
            @Override
            public void run() {
                srlOuter.setRefreshing(true);
                loadArticleDetail();
                loadComments();
            }
        });

        // Listens for broadcasts that this activity sends itself after a praise or favourite
        // change, and for follow-state changes.
        IntentFilter filter = new IntentFilter();
        filter.addAction("intent_action_broadcast_update_collect_artical");
        filter.addAction("intent_action_broadcast_refresh_follow_state");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("intent_action_broadcast_update_collect_artical".equals(intent.getAction())) {
                    // Re-reads the local favourite and praise records instead of trusting the
                    // intent, so the header matches storage whoever sent the broadcast.
                    if (new FavoriteDao(PostsDetailActivity.this).isFavorite(postsId)) {
                        collectView.setSelected(true);
                    } else {
                        collectView.setSelected(false);
                    }
                    // Here a recorded praise disables supportView, while bindArticle marks it
                    // selected; both block a second praise click.
                    if (new PraiseRecorder(PostsDetailActivity.this).isPraised(postsId)) {
                        supportView.setEnabled(false);
                    } else {
                        supportView.setEnabled(true);
                    }
                } else if ("intent_action_broadcast_refresh_follow_state".equals(intent.getAction())) {
                    // Applies only when the broadcast names this post's author. A missing flag
                    // reads as not followed, and updates before the article has loaded are
                    // ignored.
                    String userName = intent.getStringExtra("user_name");
                    boolean isFollow = intent.getBooleanExtra("user_is_followed", false);
                    if (article != null && article.getUserName() != null && article.getUserName().equals(userName)) {
                        article.setFollow(isFollow);
                        if (article.isFollow()) {
                            followView.setSelected(true);
                            followView.setText(R.string.yiguanzhu);
                        } else {
                            followView.setSelected(false);
                            followView.setText(R.string.jiaguanzhu);
                        }
                    }
                }
            }
        };
        registerReceiver(receiver, filter);
    }

    /**
     * Inflates the post header, keeps its views in fields, wires the avatar and follow clicks, and
     * adds it to the adapter above the comments.
     */
    private void initHeader() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_head_posts_detail, null);
        avatarView = (ImageView) headerView.findViewById(R.id.iv_avatar);
        usernameView = (TextView) headerView.findViewById(R.id.tv_username);
        timeView = (TextView) headerView.findViewById(R.id.tv_time);
        contentView = (TextView) headerView.findViewById(R.id.tv_content);
        shareView = (TextView) headerView.findViewById(R.id.tvShare);
        replyView = (TextView) headerView.findViewById(R.id.tvReply);
        collectView = (TextView) headerView.findViewById(R.id.tvCollect);
        supportView = (TextView) headerView.findViewById(R.id.tvSupport);
        followView = (TextView) headerView.findViewById(R.id.tvFollow);
        photoLayout = (BGANinePhotoLayout) headerView.findViewById(R.id.photo);

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both handlers here return early while article is null or has no user name, which
                // covers taps before the detail has loaded.
                if (article == null || TextUtils.isEmpty(article.getUserName())) {
                    return;
                }
                Intent intent = new Intent(PostsDetailActivity.this, UserPostsActivity.class);
                intent.putExtra("user_name", article.getUserName());
                startActivity(intent);
            }
        });

        followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (article == null || TextUtils.isEmpty(article.getUserName())) {
                    return;
                }
                // Chooses follow or unfollow from the cached article flag. The button, the flag
                // and the toast change only in onConfirm; a logged-out user gets the login prompt
                // instead.
                if (UserManager.isLogin()) {
                    if (!article.isFollow()) {
                        SocialApi.follow(PostsDetailActivity.this, article.getUserName(), new SocialApi.ActionCallback() {
                            @Override
                            public void onConfirm() {
                                followView.setSelected(true);
                                followView.setText(R.string.yiguanzhu);
                                article.setFollow(true);
                                ToastUtil.show(PostsDetailActivity.this, R.string.guanzhuchenggong);
                            }
                        });
                    } else {
                        SocialApi.unfollow(PostsDetailActivity.this, article.getUserName(), new SocialApi.ActionCallback() {
                            @Override
                            public void onConfirm() {
                                followView.setSelected(false);
                                followView.setText(R.string.jiaguanzhu);
                                article.setFollow(false);
                                ToastUtil.show(PostsDetailActivity.this, R.string.quxiaoguanzhuchenggong);
                            }
                        });
                    }
                } else {
                    LoginPromptDialog.show(PostsDetailActivity.this);
                }
            }
        });

        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        commentAdapter.addHeaderView(headerView);
    }

    /**
     * Fetches the post by id and, on status 200, replaces article and redraws the header through
     * bindArticle.
     */
    private void loadArticleDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("articles_id", String.valueOf(postsId));
        // userName is added only for a logged-in user, so anonymous requests carry just the post
        // id.
        if (UserManager.isLogin()) {
            params.put("userName", UserManager.getUser().getUserName());
        }
        HttpClient.request("bqms/api/v2/getArticlesById", params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // The reply can arrive after the screen started finishing; it then returns before
                // touching views.
                if (PostsDetailActivity.this == null || PostsDetailActivity.this.isFinishing()) {
                    return;
                }
                srlOuter.setRefreshing(false);
                LogUtils.log("postsDetail_____", response);
                try {
                    JSONObject object = new JSONObject(response);
                    int stateCode = object.getInt("status");
                    String message = object.getString("message");
                    // Any other status only shows the server message. JSON errors are printed and
                    // leave the previous article and header in place unless the failure comes
                    // after the new entity was assigned.
                    if (stateCode == 200) {
                        JSONObject data = object.getJSONObject("data");
                        article = new ArticleEntity();
                        article.setArticleId(JsonUtils.getString(data, "id"));
                        article.setNickName(JsonUtils.getString(data, "nick_name"));
                        article.setUserName(JsonUtils.getString(data, "user_name"));
                        article.setCreateTime(JsonUtils.getString(data, "create_time"));
                        article.setIcon(JsonUtils.getString(data, "icon"));
                        article.setContent(JsonUtils.getString(data, "content"));
                        article.setShareUrl(JsonUtils.getString(data, "share_url"));
                        article.setPraiseNum(JsonUtils.getLong(data, "praise_num"));
                        article.setFavoriteNum(JsonUtils.getLong(data, "fav_num"));
                        article.setReplyNum(JsonUtils.getLong(data, "reply_num"));
                        article.setImgNum(JsonUtils.getLong(data, "img_num"));
                        article.setFollow(JsonUtils.getBoolean(data, "is_follow"));
                        // getJSONArray throws if imgs is missing or not an array, so such a reply
                        // is caught below and never reaches bindArticle.
                        JSONArray imgArray = data.getJSONArray("imgs");
                        List<ImageEntity> emojis = new ArrayList<>();
                        if (imgArray != null && imgArray.length() > 0) {
                            int imgSize = imgArray.length();
                            for (int i = 0; i < imgSize; i++) {
                                JSONObject imageItem = imgArray.getJSONObject(i);
                                ImageEntity image = new ImageEntity();
                                image.setType(JsonUtils.getInt(imageItem, "img_type"));
                                image.setImgUrl(JsonUtils.getString(imageItem, "url"));
                                image.setId(JsonUtils.getString(imageItem, "id"));
                                emojis.add(image);
                            }
                        }
                        article.setEmojis(emojis);
                        bindArticle();
                    } else {
                        ToastUtil.show(PostsDetailActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // A network failure only stops the spinner; the header keeps whatever it showed
                // before.
                srlOuter.setRefreshing(false);
            }
        });
    }

    /**
     * Copies article into the header and resets every header click listener on each call. The
     * praise, favourite and follow states come from local records and the server flag.
     */
    private void bindArticle() {
        usernameView.setText(article.getNickName());
        timeView.setText(article.getCreateTime());
        contentView.setText(article.getContent());
        replyView.setText(article.getReplyNum() + "");
        supportView.setText(article.getPraiseNum() + "");
        ImageLoader.load(this, avatarView, article.getIcon(), R.drawable.pic_loading_emoji, R.drawable.icon_personal_center);
        // Rebuilt on every bind so a refresh with different images cannot leave stale URLs behind.
        imageUrls = new ArrayList<>();
        for (ImageEntity em : article.getEmojis()) {
            imageUrls.add(em.getImgUrl());
        }
        photoLayout.setData(imageUrls);

        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        photoLayout.setDelegate(new BGANinePhotoLayout.Delegate() {
            @Override
            public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
                currentPhotoPosition = position;
                showPhotoPreview();
            }
        });

        // Praise state comes from the local PraiseRecorder keyed by article id. Selected means
        // already praised, and the click handler returns early on a selected view.
        if (new PraiseRecorder(this).isPraised(article.getArticleId())) {
            supportView.setSelected(true);
        } else {
            supportView.setSelected(false);
            supportView.setEnabled(true);
        }
        supportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    return;
                }
                praiseArticle(article, v);
                MobclickAgent.onEvent(PostsDetailActivity.this, "emoji2_click_support_article");
            }
        });

        // Initial state comes from FavoriteDao. The click re-reads FavoriteDao at tap time to
        // choose between cancel and add, so it follows changes made elsewhere.
        if (new FavoriteDao(this).isFavorite(article.getArticleId())) {
            collectView.setSelected(true);
        } else {
            collectView.setSelected(false);
        }
        collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new FavoriteDao(PostsDetailActivity.this).isFavorite(article.getArticleId())) {
                    cancelFavorite();
                } else {
                    favoriteArticle();
                }
            }
        });

        if (article.isFollow()) {
            followView.setSelected(true);
            followView.setText(R.string.yiguanzhu);
        } else {
            followView.setSelected(false);
            followView.setText(R.string.jiaguanzhu);
        }
    }

    /**
     * If the permission is not granted yet, nothing happens here; onPermissionsGranted calls this
     * again with REQUEST_CODE_PREVIEW_PHOTO.
     */
    private void showPhotoPreview() {
        if (PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_CODE_PREVIEW_PHOTO)) {
            // The image list goes to the preview through a static field rather than the intent;
            // only the start index travels as an extra.
            PicPreviewActivity.imgs = article.getEmojis();
            Intent intent = new Intent(this, PicPreviewActivity.class);
            intent.putExtra("current_position", currentPhotoPosition);
            startActivity(intent);
        }
    }

    /**
     * Opens the share dialog with the post text, a line built from the image count, the share URL,
     * and the first image URL as thumbnail, or an empty string when there are no images.
     */
    private void showShareDialog() {
        if (PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_CODE_SHARE)) {
            ShareDialog dialog = new ShareDialog(PostsDetailActivity.this,
                    article.getContent(),
                    "共" + article.getEmojis().size() + "个表情",
                    article.getShareUrl(),
                    article.getEmojis() != null && article.getEmojis().size() > 0 ? article.getEmojis().get(0).getImgUrl() : "",
                    ShareDialog.SHARE_TYPE_OFFICIAL_ACCOUNT,
                    article.getArticleId());
            dialog.show();
        }
    }

    /**
     * Disables the view during the request to block repeat taps and re-enables it on either
     * outcome. On status 200 the count goes up locally, for example 5 becomes 6 and shows "6". The
     * view is then marked selected, the praise is recorded, and the collect/praise broadcast is
     * sent.
     */
    private void praiseArticle(ArticleEntity article, final View view) {
        view.setEnabled(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("articles_id", article.getArticleId());
        HttpClient.request("bqms/api/v2/addPraiseNum", params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                view.setEnabled(true);
                try {
                    JSONObject object = new JSONObject(response);
                    int stateCode = object.getInt("status");
                    String message = object.getString("message");
                    if (stateCode == 200) {
                        article.setPraiseNum(article.getPraiseNum() + 1);
                        ((TextView) view).setText(article.getPraiseNum() + "");
                        view.setSelected(true);
                        new PraiseRecorder(PostsDetailActivity.this).recordPraise(article);
                        sendBroadcast(new Intent("intent_action_broadcast_update_collect_artical"));
                    } else {
                        ToastUtil.show(PostsDetailActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                view.setEnabled(true);
            }
        });
    }

    /**
     * Adds the post as a favourite with type 3 and faceId set to the article id. On status 200 it
     * is stored in FavoriteDao and the count goes up by one.
     */
    private void favoriteArticle() {
        if (UserManager.isLogin()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("userName", UserManager.getUser().getUserName());
            params.put("type", "3");
            params.put("faceId", article.getArticleId());
            HttpClient.request("bqms/api/v2/addFavorites", params, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        int stateCode = object.getInt("status");
                        String message = object.getString("message");
                        if (stateCode == 200) {
                            new FavoriteDao(PostsDetailActivity.this).add(article, "");
                            article.setFavoriteNum(article.getFavoriteNum() + 1);
                            ToastUtil.show(PostsDetailActivity.this, R.string.collect_sucess);
                            // collectView is not changed here directly; this broadcast reaches
                            // this activity's own receiver, which re-reads FavoriteDao and selects
                            // the view.
                            sendBroadcast(new Intent("intent_action_broadcast_update_collect_artical"));
                            sendBroadcast(new Intent("intent_action_broadcast_update_user_info"));
                        } else {
                            ToastUtil.show(PostsDetailActivity.this, message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Network failures are ignored; nothing changed locally, so the header still shows
                // the old state.
                @Override
                public void onFailure(Throwable error) {

                }
            });
        } else {
            // Logged-out users get the login prompt and no request is sent; cancelFavorite does
            // the same.
            LoginPromptDialog.show(this);
        }
    }

    /**
     * Mirror of favoriteArticle: on status 200 the post is removed from FavoriteDao, the count
     * drops by one, and the same two broadcasts refresh this header and the user info.
     */
    private void cancelFavorite() {
        if (UserManager.isLogin()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("userName", UserManager.getUser().getUserName());
            params.put("type", "3");
            params.put("faceId", article.getArticleId());
            HttpClient.request("bqms/api/v2/delFavorites", params, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        int stateCode = object.getInt("status");
                        String message = object.getString("message");
                        if (stateCode == 200) {
                            new FavoriteDao(PostsDetailActivity.this).delete(article.getArticleId());
                            article.setFavoriteNum(article.getFavoriteNum() - 1);
                            ToastUtil.show(PostsDetailActivity.this, R.string.collect_cancel);
                            sendBroadcast(new Intent("intent_action_broadcast_update_collect_artical"));
                            sendBroadcast(new Intent("intent_action_broadcast_update_user_info"));
                        } else {
                            ToastUtil.show(PostsDetailActivity.this, message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable error) {

                }
            });
        } else {
            LoginPromptDialog.show(this);
        }
    }

    /**
     * Requests one page of comments and appends it to comments, or replaces the list when the
     * reply is for page 1.
     */
    private void loadComments() {
        HashMap<String, String> params = new HashMap<>();
        params.put("articles_id", postsId);
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));
        // The reply is matched to the page it asked for, not to page as it is when it arrives.
        final int requestPage = page;
        HttpClient.request("bqms/api/v2/getArticlesReply", params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (PostsDetailActivity.this == null || PostsDetailActivity.this.isFinishing()) {
                    return;
                }
                srlOuter.setRefreshing(false);
                LogUtils.log("comment_____", response);
                // Page 1 replaces the list, so it is cleared before parsing, even when the reply
                // then turns out to be an error.
                if (requestPage == 1) {
                    comments.clear();
                    commentAdapter.setEmptyView(false, true, emptyView);
                }
                List<CommentEntity> commentList = new ArrayList<>();
                try {
                    JSONObject object = new JSONObject(response);
                    int stateCode = object.getInt("status");
                    String message = object.getString("message");
                    if (stateCode == 200) {
                        JSONArray dataArray = object.getJSONArray("data");
                        if (dataArray != null && dataArray.length() > 0) {
                            int dataCount = dataArray.length();
                            for (int i = 0; i < dataCount; i++) {
                                JSONObject commentObj = dataArray.getJSONObject(i);
                                CommentEntity comment = new CommentEntity();
                                comment.setFromUserId(JsonUtils.getString(commentObj, "from_user_id"));
                                comment.setFromNickName(JsonUtils.getString(commentObj, "from_nick_name"));
                                comment.setToUserId(JsonUtils.getString(commentObj, "to_user_id"));
                                comment.setIcon(JsonUtils.getString(commentObj, "icon"));
                                comment.setContent(JsonUtils.getString(commentObj, "content"));
                                comment.setToNickName(JsonUtils.getString(commentObj, "to_nick_name"));
                                comment.setCreateTime(JsonUtils.getString(commentObj, "create_time"));
                                commentList.add(comment);
                            }
                            comments.addAll(commentList);
                        }

                    } else {
                        ToastUtil.show(PostsDetailActivity.this, message);
                    }

                    // An empty page, whether no data or a non-200 status, steps page back so
                    // load-more asks for it again. For example, page 3 with 0 items goes back to
                    // 2. Page 1 with nothing drops to 0, so the next load-more asks for page 1.
                    if (page > 0 && commentList.size() == 0)
                        page -= 1;
                    // A full page keeps load-more open and a short one closes it. With pageSize
                    // 10, 10 items keep it open and 7 items close it.
                    if (commentList.size() >= pageSize)
                        commentAdapter.notifyDataChangedAfterLoadMore(true);
                    else
                        commentAdapter.notifyDataChangedAfterLoadMore(false);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply steps page back and keeps load-more open, so the same page
                    // is requested on the next scroll.
                    page -= 1;
                    commentAdapter.notifyDataChangedAfterLoadMore(true);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                srlOuter.setRefreshing(false);
                // A network failure rolls page back and leaves load-more open, so the same page
                // can be retried.
                if (page > 0) {
                    page -= 1;
                }
                commentAdapter.notifyDataChangedAfterLoadMore(true);
            }
        });
    }

    /**
     * Sends the typed text as a comment on this post. Logged-out users are sent to LoginActivity,
     * and trimmed empty input only shows a toast.
     */
    @OnClick(R.id.tvSend)
    void reply() {
        String content = etComment.getText().toString().trim();
        if (UserManager.isLogin()) {
            UserInfo userInfo = UserManager.getUser();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.show(this, "您还没有输入内容");
            } else {
                HashMap<String, String> params = new HashMap<>();
                Object tag = etComment.getTag();
                // A CommentEntity tag comes only from tapping a comment, and the keyboard-hidden
                // check clears it. Without one, no to_user_id is sent and the reply is a top-level
                // comment.
                if (tag != null && tag instanceof CommentEntity) {
                    params.put("to_user_id", ((CommentEntity) tag).getFromUserId());
                }
                params.put("from_user_id", userInfo.getUserName());
                params.put("articles_id", postsId);
                params.put("content", content);
                // Send stays disabled and the loading dialog stays up until the request answers;
                // both callbacks restore them.
                tvSend.setEnabled(false);
                LoadingDialogManager.getInstance().show(this);
                HttpClient.request("bqms/api/v2/addArticlesReply", params, new HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        tvSend.setEnabled(true);
                        LoadingDialogManager.getInstance().dismiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            int stateCode = object.getInt("status");
                            String message = object.getString("message");
                            if (stateCode == 200) {
                                etComment.setText("");
                                etComment.clearFocus();
                                ToastUtil.show(PostsDetailActivity.this, "评论成功！");
                                // After a successful send the list reloads from page 1, so the new
                                // comment appears and older pages are fetched again by load-more.
                                page = 1;
                                loadComments();
                            } else {
                                ToastUtil.show(PostsDetailActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        tvSend.setEnabled(true);
                        LoadingDialogManager.getInstance().dismiss();
                    }
                });
            }
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    protected void onPermissionsGranted(int requestCode, String[] permissions) {
        super.onPermissionsGranted(requestCode, permissions);
        if (requestCode == REQUEST_CODE_SHARE) {
            showShareDialog();
        } else if (requestCode == REQUEST_CODE_PREVIEW_PHOTO) {
            showPhotoPreview();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreate so broadcasts stop reaching this activity's
        // views once it is destroyed.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }
}
