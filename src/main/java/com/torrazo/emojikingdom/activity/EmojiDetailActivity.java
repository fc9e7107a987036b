/*
 * Shows one emoji pack: it fetches the pack from the server, fills a four-column grid of its
 * pictures with a header (banner image or ad, picture count, intro, group buttons) and an optional
 * author footer, and opens a bottom panel to act on one picture. onCreate wires views and
 * listeners, then posts the first getNetData; parseDetailJson stores the pack fields and pictures,
 * calls bindHeaderView and starts FavStateLoadTask to read local favourite flags. The panel always
 * works on images.get(currentIndex), which item clicks and horizontal flings change. Actions that
 * need storage permission are replayed from onPermissionsGranted by request code. Favourite
 * changes go to the server first and are mirrored into local DAOs and broadcasts only on status
 * 200.
 */
package com.torrazo.emojikingdom.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.adapter.EmojiAdapter;
import com.torrazo.emojikingdom.base.BaseActivity;
import com.torrazo.emojikingdom.config.AppPrefs;
import com.torrazo.emojikingdom.config.StatEvents;
import com.torrazo.emojikingdom.db.CollectDao;
import com.torrazo.emojikingdom.db.DownloadClipDao;
import com.torrazo.emojikingdom.db.DownloadRecord;
import com.torrazo.emojikingdom.db.EmojiCollectDao;
import com.torrazo.emojikingdom.dialog.LoginPromptDialog;
import com.torrazo.emojikingdom.dialog.ShareDialog;
import com.torrazo.emojikingdom.dialog.SupportDialog;
import com.torrazo.emojikingdom.download.ImageDownloader;
import com.torrazo.emojikingdom.entity.DownloadClipEntity;
import com.torrazo.emojikingdom.entity.DownloadGroupEntity;
import com.torrazo.emojikingdom.entity.EmojiGroupEntity;
import com.torrazo.emojikingdom.entity.ImageEntity;
import com.torrazo.emojikingdom.permission.PermissionUtil;
import com.torrazo.emojikingdom.http.HttpCallback;
import com.torrazo.emojikingdom.http.HttpClient;
import com.torrazo.emojikingdom.util.ActionLogger;
import com.torrazo.emojikingdom.util.DisplayUtil;
import com.torrazo.emojikingdom.util.ImageLoader;
import com.torrazo.emojikingdom.util.JsonUtils;
import com.torrazo.emojikingdom.util.LogUtils;
import com.tencent.tauth.Tencent;
import com.torrazo.emojikingdom.util.ShareUtil;
import com.torrazo.emojikingdom.util.ToastUtil;
import com.torrazo.emojikingdom.util.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表情分组详情页
 */
public class EmojiDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Intent extra keys and values: EMOJI_ID carries either a pack id or a picture id, and TYPE_ID
     * says which, choosing the request path in getNetData; ID_TYPE_EMOJI_GOUP is the default when
     * the extra is absent.
     */
    public static final String EMOJI_ID = "emoji_id";
    public static final String TYPE_ID = "id_type";
    public static final int ID_TYPE_EMOJI_GOUP = 1;
    public static final int ID_TYPE_EMOJI_PIC = 2;

    public static final String IS_SHOW_AUTHOR = "is_show_author";

    // 启动app后第一次进入详情页时不弹出支持弹窗
    public static boolean isFirstShow = true;

    @BindView(R.id.srlContent) SwipeRefreshLayout srlContent;
    @BindView(R.id.tv_headTitle) TextView tvTitle;
    @BindView(R.id.rvContent) RecyclerView rvContent;
    @BindView(R.id.tvDownloadOnePic) TextView tvDownloadOnePic;
    @BindView(R.id.tvQQ) TextView tvQQ;
    @BindView(R.id.ivDialogEmoji) ImageView ivDialogEmoji;
    @BindView(R.id.tvToDiy) TextView tvToDiy;
    @BindView(R.id.iv_headRight) ImageView iv_headRight;
    @BindView(R.id.tvCollect) TextView tvCollect;
    /**
     * Picture area of the bottom panel; its touch listener feeds every event to gestureDetector so
     * flings switch pictures.
     */
    @BindView(R.id.rlDialogEmoji) RelativeLayout rlDialogEmoji;
    @BindView(R.id.rlOutter) RelativeLayout rlOutter;
    /**
     * Bottom panel for the current picture; its visibility is the open or closed state checked by
     * onBackPressed, shareGroup and the touch handlers.
     */
    @BindView(R.id.llDialog) LinearLayout llDialog;

    /**
     * Header views, looked up once when bindHeaderView inflates the header and null until the
     * first successful response.
     */
    ImageView headerImage;
    TextView picNumView; // 头部View中的表情个数
    TextView collectGroupView; // 收藏分组
    TextView downloadGroupView;
    TextView introView;
    TextView introOpenView;
    TextView authorView;
    TextView copyrightView;


    /**
     * authorLayout lives in the footer and exists only when a response carried an author id;
     * bannerContainer is in the header and receives the ad view.
     */
    LinearLayout authorLayout;
    RelativeLayout bannerContainer;

    private EmojiAdapter picAdapter;
    /**
     * The raw id from the intent, which is a picture id when idType is ID_TYPE_EMOJI_PIC; the
     * pack's own id is emojiGroup.getEmojiId() after parsing.
     */
    private String emojiId;
    private int idType; // emojiId类型
    /**
     * Pack fields from the latest response: an empty shareUrl makes shareGroup do nothing, and an
     * empty bannerImg switches the header to an ad.
     */
    private String shareUrl;
    private String bannerImg;
    private String authorId;
    private String authorName;
    private String description;

    /**
     * Null until the first successful response; the header buttons that use it are only created
     * after that.
     */
    private EmojiGroupEntity emojiGroup;
    /**
     * Same list object handed to picAdapter; parseDetailJson refills it in place and then notifies
     * the adapter.
     */
    private List<ImageEntity> images = new ArrayList<>();
    /**
     * Set by FavStateLoadTask from the local collect table and flipped by favourite responses;
     * toggleGroupCollect reads it to choose add or remove.
     */
    private boolean isGroupCollected;
    // 是否显示作者信息
    private boolean showAuthor = true;
    /**
     * True while the intro shows all its lines; bindHeaderView resets it to false on every bind.
     */
    private boolean isIntroExpanded = false;
    /**
     * Index into images of the picture in the bottom panel; set by item clicks and flings and read
     * by every panel action.
     */
    private int currentIndex;

    private Drawable expandDrawable;
    private Drawable collapseDrawable;
    private Drawable collectDrawable;
    private Drawable collectedDrawable;

    private GestureDetector gestureDetector;
    /**
     * Created on the first ad load, reused afterwards, and destroyed in onDestroy.
     */
    private BannerView bannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoji_detail);
        ButterKnife.bind(this);
        // Missing extras fall back to a pack id type and to showing the author.
        emojiId = getIntent().getStringExtra(EMOJI_ID);
        idType = getIntent().getIntExtra(TYPE_ID, ID_TYPE_EMOJI_GOUP);
        showAuthor = getIntent().getBooleanExtra(IS_SHOW_AUTHOR, true);

        ActionLogger.log(StatEvents.faceClick, emojiId);

        // Four pictures per row.
        rvContent.setLayoutManager(new GridLayoutManager(this, 4));
        picAdapter = new EmojiAdapter(images);
        rvContent.setAdapter(picAdapter);
        if (AppPrefs.isLoadAnimation()) {
            picAdapter.openLoadAnimation(2);
        }
        // Tapping a picture opens the panel (or replays its slide-in), sets the collect button
        // from that picture's fav flag and loads it into the panel.
        picAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showDialogPanel();
                if (images.get(position).isFav()) {
                    tvCollect.setText("已收藏");
                    tvCollect.setCompoundDrawables(null, collectedDrawable, null, null);
                } else {
                    tvCollect.setText("收藏");
                    tvCollect.setCompoundDrawables(null, collectDrawable, null, null);
                }
                // Stored before loadDialogImage, which reads currentIndex to pick the URL.
                currentIndex = position;
                loadDialogImage();
            }
        });

        // Pull-to-refresh repeats the same request; the response replaces the pictures and rebinds
        // the header.
        srlContent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getNetData();
            }
        });

        // Touches outside the panel close it; returning false lets the layout still handle the
        // gesture.
        rlOutter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideDialogPanel();
                return false;
            }
        });

        // Touching the grid also closes the panel without consuming the event, so scrolling and
        // item clicks still work.
        rvContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideDialogPanel();
                return false;
            }
        });

        gestureDetector = new GestureDetector(this, new SwipeGestureListener());
        // Returning true keeps this view receiving the whole touch sequence after ACTION_DOWN,
        // which the detector needs to recognise a fling.
        rlDialogEmoji.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });

        // Bounds are set once here because setCompoundDrawables draws each drawable with its own
        // bounds.
        collectDrawable = getResources().getDrawable(R.drawable.btn_shoucang);
        collectedDrawable = getResources().getDrawable(R.drawable.btn_shoucanged);
        collectDrawable.setBounds(0, 0, collectDrawable.getMinimumWidth(), collectDrawable.getMinimumHeight());
        collectedDrawable.setBounds(0, 0, collectedDrawable.getMinimumWidth(), collectedDrawable.getMinimumHeight());

        // Arrow icons for the intro expand and collapse toggle.
        expandDrawable = getResources().getDrawable(R.drawable.btn_zhankai);
        expandDrawable.setBounds(0, 0, expandDrawable.getMinimumWidth(), expandDrawable.getMinimumHeight());
        collapseDrawable = getResources().getDrawable(R.drawable.btn_shouqi);
        collapseDrawable.setBounds(0, 0, collapseDrawable.getMinimumWidth(), collapseDrawable.getMinimumHeight());

        // The 72 hours count from the first pack page ever opened.
        if (AppPrefs.getStartTimeForSupportDialog() == 0L) {
            AppPrefs.setStartTimeForSupportDialog(System.currentTimeMillis());
        }
        // 支持弹窗
        if (!AppPrefs.isShowSupportDialog() && !AppPrefs.isGoodComment() && AppPrefs.getStartTimeForSupportDialog() != 0L && !isFirstShow) {
            // 距离记录的时间超过72小时
            if (System.currentTimeMillis() - AppPrefs.getStartTimeForSupportDialog() > 72 * 60 * 60 * 1000) {
                // Shown after 500 ms and then marked as shown, so later openings skip it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new SupportDialog(EmojiDetailActivity.this).show();
                        AppPrefs.setShowSupportDialog(true);
                    }
                }, 500);
            }
        }
        // Cleared after the check, so only the first page opened in this process is exempt; being
        // static, it is true again only after the process restarts.
        isFirstShow = false;

        // Posted so the spinner is set after the layout is attached; this first load is the only
        // one not started by a pull.
        srlContent.post(new Runnable() {
            @Override
            public void run() {
                srlContent.setRefreshing(true);
                getNetData();
            }
        });
    }

    /**
     * Picks the pack or picture endpoint from idType, hands the body to parseDetailJson, and stops
     * the refresh spinner in both callbacks.
     */
    public void getNetData() {
        String url = "";
        if (idType == ID_TYPE_EMOJI_GOUP) {
            url = String.format("bqms/api/v2/getFaceDetail/%1$s", emojiId);
        } else if (idType == ID_TYPE_EMOJI_PIC) {
            url = String.format("bqms/api/v2/getFaceDetailByImgId/%1$s", emojiId);
        }
        HttpClient.request(url, null, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                srlContent.setRefreshing(false);
                parseDetailJson(response);
            }

            @Override
            public void onFailure(Throwable error) {
                srlContent.setRefreshing(false);
            }
        });
    }

    /**
     * On status 200 fills the pack fields and picture list; any other status shows the server
     * message, and a JSON error is only printed.
     */
    private void parseDetailJson(String response) {
        LogUtils.log("emojiDetail_____", response);
        // A local list that shadows the field, so the shown list is replaced only after every item
        // parsed; a JSONException midway leaves the old pictures in place.
        List<ImageEntity> images = new ArrayList<>();
        try {
            JSONObject responseObject = new JSONObject(response);
            // getInt and getString throw when status or message is missing, which ends the parse
            // in the catch.
            int status = responseObject.getInt("status");
            String message = responseObject.getString("message");
            if (status == 200) {
                JSONObject dataObject = JsonUtils.getJSONObject(responseObject, "data");
                if (dataObject != null) {
                    shareUrl = JsonUtils.getString(dataObject, "share_url");
                    emojiGroup = new EmojiGroupEntity();
                    emojiGroup.setEmojiId(JsonUtils.getString(dataObject, "id"));
                    emojiGroup.setName(JsonUtils.getString(dataObject, "name"));
                    emojiGroup.setDownloadUrl(JsonUtils.getString(dataObject, "zip_url"));
                    emojiGroup.setDescription(JsonUtils.getString(dataObject, "description"));
                    emojiGroup.setIcon(JsonUtils.getString(dataObject, "icon"));
                    emojiGroup.setDownloadNum(JsonUtils.getLong(dataObject, "down_num"));
                    emojiGroup.setFav(JsonUtils.getBoolean(dataObject, "is_fav"));
                    bannerImg = JsonUtils.getString(dataObject, "banner_img");
                    authorId = JsonUtils.getString(dataObject, "author_id");
                    authorName = JsonUtils.getString(dataObject, "author_name");
                    // Kept apart from emojiGroup's copy; this field drives the intro view.
                    description = JsonUtils.getString(dataObject, "description");

                    JSONArray urlsArray = JsonUtils.getJSONArray(dataObject, "img_url");
                    // A missing or empty img_url array keeps the previously shown pictures.
                    if (urlsArray != null && urlsArray.length() > 0) {
                        int len = urlsArray.length();

                        for (int i = 0; i < len; i++) {
                            JSONObject imgObject = urlsArray.getJSONObject(i);
                            ImageEntity image = new ImageEntity();
                            image.setType(JsonUtils.getInt(imgObject, "img_type"));
                            image.setImgUrl(JsonUtils.getString(imgObject, "url"));
                            image.setId(JsonUtils.getString(imgObject, "id"));
                            image.setFav(JsonUtils.getBoolean(imgObject, "is_fav"));
                            images.add(image);
                        }
                        this.images.clear();
                        this.images.addAll(images);
                        picAdapter.notifyDataSetChanged();
                    }
                    // Header and favourite flags are refreshed on every successful parse,
                    // refreshes included.
                    bindHeaderView();
                    // The task ignores its argument.
                    new FavStateLoadTask().execute(0);
                }
            } else {
                ToastUtil.show(this, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置头部信息
     */
    private void bindHeaderView() {
        // The response can arrive after the page is closing; then no views are touched.
        if (isFinishing()) {
            return;
        }

        tvTitle.setText(emojiGroup.getName());
        iv_headRight.setVisibility(View.VISIBLE);
        iv_headRight.setImageResource(R.drawable.nav_share);

        // The header is inflated once; on a refresh the same views are reused and only their
        // contents change below.
        if (picAdapter.getHeaderViewsCount() == 0) {
            View headerView = LayoutInflater.from(this).inflate(R.layout.activity_emoji_detail_header, null);
            headerImage = (ImageView) headerView.findViewById(R.id.ivHeader);
            // Height for an 800 by 400 ratio, computed by DisplayUtil.
            int height = DisplayUtil.getHeightByRatio(this, 800, 400);
            headerImage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            picNumView = (TextView) headerView.findViewById(R.id.tvPicNum);
            collectGroupView = (TextView) headerView.findViewById(R.id.tvCollectGroupOri);
            downloadGroupView = (TextView) headerView.findViewById(R.id.tvDownloadGroupOri);
            introView = (TextView) headerView.findViewById(R.id.tvIntro);
            bannerContainer = (RelativeLayout) headerView.findViewById(R.id.rlBannerAD);
            // Lets links in an HTML intro be tapped: the touch point is shifted by padding and
            // scroll into text coordinates, mapped to a line and character offset, and a
            // ClickableSpan at that offset fires on ACTION_UP.
            View.OnTouchListener touchLink = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    TextView widget = (TextView) v;
                    CharSequence text = widget.getText();
                    if (text instanceof Spanned) {
                        Spanned buffer = (Spanned) text;

                        int action = event.getAction();

                        if (action == MotionEvent.ACTION_UP ||
                                action == MotionEvent.ACTION_DOWN) {
                            int x = (int) event.getX();
                            int y = (int) event.getY();

                            x -= widget.getTotalPaddingLeft();
                            y -= widget.getTotalPaddingTop();

                            x += widget.getScrollX();
                            y += widget.getScrollY();

                            Layout layout = widget.getLayout();
                            int line = layout.getLineForVertical(y);
                            int off = layout.getOffsetForHorizontal(line, x);

                            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                            // DOWN on a link returns true so the matching UP comes here; touches
                            // elsewhere return false and fall through to the click listener that
                            // toggles the intro.
                            if (link.length != 0) {
                                if (action == MotionEvent.ACTION_UP) {
                                    link[0].onClick(widget);
                                }
                                return true;
                            }
                        }
                    }
                        return false;
                }
            };

            introView.setOnTouchListener(touchLink);
            introOpenView = (TextView) headerView.findViewById(R.id.tvIntroOpen);
            downloadGroupView.setOnClickListener(this);
            collectGroupView.setOnClickListener(this);
            introView.setOnClickListener(this);
            introOpenView.setOnClickListener(this);

            // Clearing first keeps the adapter to a single header.
            picAdapter.removeAllHeaderView();
            headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            picAdapter.addHeaderView(headerView);
        }

        // 判断如果已下载过，则显示已下载
        if (new DownloadRecord(this).isDownloaded(emojiGroup.getEmojiId())) {
            downloadGroupView.setBackgroundResource(R.drawable.btn_emoji_detail_press);
            downloadGroupView.setText(R.string.downloaded);
        }

        // 展示banner
        if (TextUtils.isEmpty(bannerImg)) {
            headerImage.setVisibility(View.GONE);
            loadBannerAd();
        } else {
            headerImage.setVisibility(View.VISIBLE);
            ImageLoader.load(this, headerImage, bannerImg);
        }

        // Counts images, which still holds the old pictures when the response had none.
        picNumView.setText("共" + images.size() + "个表情");


        // A rebind always starts collapsed.
        isIntroExpanded = false;
        // 根据表情介绍的行数设置默认状态
        if (TextUtils.isEmpty(description)) {
            introView.setVisibility(View.GONE);
            introOpenView.setVisibility(View.GONE);
        } else {
            introView.setVisibility(View.VISIBLE);
            // Treated as HTML only with both angle brackets plus a closing or self-closing marker:
            // 'a<b>x</b>' is parsed, '1 < 2 > 0' stays plain text.
            if (description.contains("<") && description.contains(">") &&
                    (description.contains("</") || description.contains("/>"))) {
                    introView.setText(Html.fromHtml(description));
            } else {
                introView.setText(description);
            }
            // Posted because getLineCount is meaningful only once the new text has been laid out.
            introView.post(new Runnable() {
                @Override
                public void run() {
                    // Three lines or fewer: no toggle and max lines equal the real count; more:
                    // clamp to three and show the expand toggle.
                    if (introView.getLineCount() <= 3) {
                        introOpenView.setVisibility(View.GONE);
                        introView.setMaxLines(introView.getLineCount());
                    } else {
                        introOpenView.setVisibility(View.VISIBLE);
                        introView.setMaxLines(3);
                        introOpenView.setVisibility(View.VISIBLE);
                        introOpenView.setText(R.string.extend);
                        introOpenView.setCompoundDrawables(null, null, expandDrawable, null);
                    }
                }
            });
        }

        // 没有作者信息就不显示底部View
        if (TextUtils.isEmpty(authorId)) {
            // Without an author any footer from an earlier response is removed.
            picAdapter.removeAllFooterView();
        } else {
            // The footer is inflated once; later binds reuse its views.
            if (picAdapter.getFooterLayoutCount() == 0) {
                View footerView = LayoutInflater.from(this).inflate(R.layout.activity_emoji_detail_footer, null);
                authorView = (TextView) footerView.findViewById(R.id.tvAuthor);
                copyrightView = (TextView) footerView.findViewById(R.id.tvCopyright);
                authorLayout = (LinearLayout) footerView.findViewById(R.id.llAuthor);
                picAdapter.removeAllFooterView();
                picAdapter.addFooterView(footerView);
            }

            if (showAuthor) {
                authorView.setText(authorName);
                authorLayout.setVisibility(View.VISIBLE);
                authorLayout.setOnClickListener(this);
            } else {
                authorLayout.setVisibility(View.GONE);
            }
            copyrightView.setText("Copyright © " + authorName);
        }
    }

    /**
     * Runs only when the preference allows ads; the banner object is built on first use and
     * reused, and each call asks it to load again.
     */
    private void loadBannerAd() {
        if (!AppPrefs.isShowBannerAd()) {
            return;
        }

        if (bannerView == null) {
            bannerView = new BannerView(this, ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_POS_ID");
            bannerView.setRefresh(30);
            bannerView.setADListener(new AbstractBannerADListener() {

                @Override
                public void onNoAD(AdError error) {
                    Log.i("AD_DEMO", "BannerNoAD，eCode=" + error.getErrorCode());
                    MobclickAgent.onEvent(EmojiDetailActivity.this, "emoji2_gdt_emoji_detail_banner_no_ad");
                }

                @Override
                public void onADReceiv() {
                    Log.i("AD_DEMO", "ONBannerReceive");
                    // Skipped once the page is finishing; otherwise the banner is added through a
                    // post on bannerContainer, replacing any earlier child.
                    if (!isFinishing()) {
                        bannerContainer.post(new Runnable() {
                            @Override
                            public void run() {
                                bannerContainer.removeAllViews();
                                bannerContainer.addView(bannerView);
                            }
                        });
                    }
                    MobclickAgent.onEvent(EmojiDetailActivity.this, "emoji2_gdt_emoji_detail_banner_ad_present");
                }
            });
        }
        bannerView.loadAD();
    }

    /**
     * 根据分组收藏状态更新收藏按钮
     */
    private void updateGroupCollectState() {
        if (isFinishing()) {
            return;
        }

        // The null check covers calls made before the header exists.
        if (collectGroupView != null) {
            // Collected shows the uncollect label on the pressed background; otherwise the collect
            // label on the normal one.
            if (isGroupCollected) {
                collectGroupView.setText(R.string.no_collect_group);
                collectGroupView.setBackgroundResource(R.drawable.btn_emoji_detail_press);
            } else {
                collectGroupView.setText(R.string.collect_group);
                collectGroupView.setBackgroundResource(R.drawable.btn_emoji_detail_normal);
            }
        }
    }

    /**
     * If the panel is already open it is hidden and shown again so the slide-in replays for the
     * new picture; the recursion stops because hideDialogPanel leaves it GONE.
     */
    private void showDialogPanel() {
        if (llDialog.getVisibility() != View.VISIBLE) {
            llDialog.clearAnimation();
            llDialog.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
            llDialog.setVisibility(View.VISIBLE);
        } else {
            hideDialogPanel();
            showDialogPanel();
        }
    }

    private void hideDialogPanel() {
        if (llDialog.getVisibility() == View.VISIBLE) {
            llDialog.clearAnimation();
            llDialog.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_out));
            llDialog.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.ivBack})
    void goBack() {
        finish();
    }

    @OnClick(R.id.iv_headRight)
    void shareClick() {
        // Request code 5 links this to shareGroup in onPermissionsGranted; when the check returns
        // false the share runs only from there after a grant.
        if (PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 5)) {
            shareGroup();
        }
    }

    /**
     * Does nothing until a share URL has arrived; the thumbnail is the first picture, or the pack
     * icon when there are none. The analytics event is sent either way.
     */
    private void shareGroup() {
        if (!TextUtils.isEmpty(shareUrl)) {
            if (llDialog.getVisibility() == View.VISIBLE) {
                hideDialogPanel();
            }
            new ShareDialog(EmojiDetailActivity.this, emojiGroup.getName(), "共" + images.size() + "个表情",
                    shareUrl, images.isEmpty() ? emojiGroup.getIcon() : images.get(0).getImgUrl(),
                    ShareDialog.SHARE_TYPE_EMOJI_GROUP, emojiGroup.getEmojiId()).show();
        }
        MobclickAgent.onEvent(EmojiDetailActivity.this, "emoji2_click_share_group");
    }

    @OnClick(R.id.llDialog)
    void clickDialog() {
        // 空实现，消费弹窗区域的点击
    }

    /**
     * Tapping the panel's top strip closes it.
     */
    @OnClick(R.id.llTop)
    void clickDialogTop() {
        hideDialogPanel();
    }

    /**
     * 收藏详情页中的单个图片
     */
    @OnClick(R.id.tvCollect)
    void collectClick() {
        // Without login the prompt is shown instead; either way the click is logged for the
        // current picture.
        if (UserManager.isLogin()) {
            // The picture's fav flag, set by FavStateLoadTask or an earlier response, picks remove
            // or add.
            if (images.get(currentIndex).isFav()) {
                removeFavorite(false);
            } else {
                addFavorite(false);
            }
        } else {
            LoginPromptDialog.show(this);
        }
        MobclickAgent.onEvent(EmojiDetailActivity.this, "emoji2_click_collect_pic");
        ActionLogger.log(StatEvents.faceImgFav, images.get(currentIndex).getId());
    }

    /**
     *
     * 下载图片
     */
    @OnClick(R.id.tvDownloadOnePic)
    void downloadOnePicClick() {
        // Request code 2 maps to downloadCurrentPic in onPermissionsGranted.
        if (PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 2)) {
            downloadCurrentPic();
        }
    }

    void downloadCurrentPic() {
        // The clip record is saved locally before the download starts, using the current picture's
        // URL, id and type.
        DownloadClipEntity entity = new DownloadClipEntity();
        entity.setIcon(images.get(currentIndex).getImgUrl());
        entity.setImg_id(images.get(currentIndex).getId());
        entity.setImg_type(images.get(currentIndex).getType());
        new DownloadClipDao(this).save(entity);
        ImageDownloader.download(this, rlOutter, tvDownloadOnePic, images.get(currentIndex).getImgUrl());
        // Downloading a single picture increments the download count of the whole group, keyed by
        // the group's id (emojiId is a picture id when the page was opened by picture).
        addDownloadCount(emojiGroup.getEmojiId());
        MobclickAgent.onEvent(EmojiDetailActivity.this, "emoji2_click_download_pic");
        ActionLogger.log(StatEvents.faceImgDown, images.get(currentIndex).getId());
    }

    void downloadGroup() {
        // Null before the first successful response, so nothing happens then.
        if (emojiGroup != null) {
            DownloadGroupEntity entity = new DownloadGroupEntity();
            entity.setIcon(emojiGroup.getIcon());
            entity.setName(emojiGroup.getName());
            entity.setDescription(emojiGroup.getDescription());
            entity.setFace_id(emojiGroup.getEmojiId());
            new DownloadRecord(this).save(entity);
            // Downloads the pack's zip URL under the pack name.
            ImageDownloader.download(this, rlOutter, downloadGroupView, emojiGroup.getDownloadUrl(), emojiGroup.getName());
            ToastUtil.show(this, "开始下载");
            MobclickAgent.onEvent(EmojiDetailActivity.this, "emoji2_click_download_group");
            ActionLogger.log(StatEvents.faceDown, emojiGroup.getEmojiId());
        }
    }

    /**
     * 分享到QQ
     */
    @OnClick(R.id.tvQQ)
    void sharePicToQQ() {
        ShareUtil.shareImageToQQ(EmojiDetailActivity.this, images.get(currentIndex).getImgUrl(), false);
        MobclickAgent.onEvent(EmojiDetailActivity.this, "emoji2_send_to_qq");
        ActionLogger.log(StatEvents.faceImgShareQq, images.get(currentIndex).getId());
    }

    @OnClick(R.id.tvWechat)
    void sharePicToWechatClick() {
        // Request code 4 maps to shareCurrentPicToWechat in onPermissionsGranted.
        if (PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 4)) {
            shareCurrentPicToWechat();
        }
    }

    void shareCurrentPicToWechat() {
        ShareUtil.shareImageToWechat(EmojiDetailActivity.this, images.get(currentIndex).getImgUrl());
        MobclickAgent.onEvent(EmojiDetailActivity.this, "emoji2_send_to_wx");
        ActionLogger.log(StatEvents.faceImgShareWechat, images.get(currentIndex).getId());
    }

    @OnClick(R.id.tvToDiy)
    void toDiy() {
        // Needs login; opens the maker with the current picture's URL. The button stays disabled
        // until loadDialogImage has loaded that picture.
        if (UserManager.isLogin()) {
            Intent intent = new Intent(this, DiyMakingFromPicActivity.class);
            intent.putExtra(DiyMakingFromPicActivity.IMG_FROM, DiyMakingFromPicActivity.IMG_FROM_EMOJI);
            intent.putExtra(DiyMakingFromPicActivity.IMG_URL_OR_PATH, images.get(currentIndex).getImgUrl());
            startActivity(intent);
        } else {
            LoginPromptDialog.show(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the header and footer views registered in bindHeaderView; panel buttons use the
        // annotated methods instead.
        switch (v.getId()) {
            case R.id.tvDownloadGroupOri:
                // Request code 3 maps to downloadGroup in onPermissionsGranted.
                if (PermissionUtil.checkPermission(EmojiDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        3)) {
                    downloadGroup();
                }
                break;
            case R.id.tvCollectGroupOri:
                toggleGroupCollect();
                MobclickAgent.onEvent(EmojiDetailActivity.this, "emoji2_click_collect_group");
                ActionLogger.log(StatEvents.faceFav, emojiGroup.getEmojiId());
                break;
            case R.id.tvIntroOpen:
            // Both the intro text and its toggle flip the expanded state.
            case R.id.tvIntro:
                if (isIntroExpanded) {
                    isIntroExpanded = false;
                    introView.setMaxLines(3);
                    introOpenView.setText(R.string.extend);
                    introOpenView.setCompoundDrawables(null, null, expandDrawable, null);
                } else {
                    // When collapsed and the text has three lines or fewer there is nothing to
                    // expand, so the toggle is hidden.
                    if (introView.getLineCount() > 3) {
                        isIntroExpanded = true;
                        introView.setMaxLines(introView.getLineCount());
                        introOpenView.setText(R.string.close);
                        introOpenView.setCompoundDrawables(null, null, collapseDrawable, null);
                    } else {
                        introOpenView.setVisibility(View.GONE);
                    }
                }
                break;
            // Opens the author page for authorId; the row has this listener only when showAuthor
            // was true.
            case R.id.llAuthor:
                Intent intent = new Intent(this, AuthorActivity.class);
                intent.putExtra(AuthorActivity.AUTHOR_ID, authorId);
                startActivity(intent);
                MobclickAgent.onEvent(EmojiDetailActivity.this, "emoji2_click_original_author");
                break;
            default:
        }
    }

    private void toggleGroupCollect() {
        // isGroupCollected decides the request; the UI changes only after the server confirms.
        if (UserManager.isLogin()) {
            if (isGroupCollected) {
                removeFavorite(true);
            } else {
                addFavorite(true);
            }
        } else {
            LoginPromptDialog.show(this);
        }
    }

    /**
     * type 1 sends the pack id, type 2 the current picture id. On status 200 the create_time from
     * data is saved with the local copy, state and UI are updated and a broadcast tells other
     * screens to reload; failures leave everything unchanged.
     */
    private void addFavorite(final boolean isGroup) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userName", UserManager.getUser().getUserName());
        if (isGroup) {
            params.put("type", "1");
            params.put("faceId", emojiGroup.getEmojiId());
        } else {
            params.put("type", "2");
            params.put("faceId", images.get(currentIndex).getId());
        }

        // Captured so the reply lands on the picture current when the request left: request from
        // index 3, swipe to 4, and the reply marks images[3] while the button, now showing picture
        // 4, stays as it is.
        final int position = currentIndex;
        HttpClient.request("bqms/api/v2/addFavorites", params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject resultObject = new JSONObject(response);
                    int status = resultObject.getInt("status");
                    String message = resultObject.getString("message");
                    if (status == 200) {
                        JSONObject dataObject = resultObject.getJSONObject("data");
                        String createTime = dataObject.getString("create_time");
                        if (isGroup) {
                            isGroupCollected = true;
                            new CollectDao(EmojiDetailActivity.this).addGroup(emojiGroup, createTime);
                            updateGroupCollectState();
                            ToastUtil.show(EmojiDetailActivity.this, R.string.collect_group_success);
                            sendBroadcast(new Intent("intent_action_broadcast_update_collected_emoji_group"));
                        } else {
                            images.get(position).setFav(true);
                            if (position == currentIndex) {
                                tvCollect.setText("已收藏");
                                tvCollect.setCompoundDrawables(null, collectedDrawable, null, null);
                            }
                            new EmojiCollectDao(EmojiDetailActivity.this).addEmoji(images.get(position), createTime);
                            ToastUtil.show(EmojiDetailActivity.this, R.string.collect_emoji_success);
                            sendBroadcast(new Intent("intent_action_broadcast_update_collect_emoji_clip"));
                        }
                    } else {
                        ToastUtil.show(EmojiDetailActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
            }
        });
    }

    /**
     * Mirror of addFavorite against delFavorites: on status 200 the local row is deleted and the
     * flag cleared, with the same captured-position rule for pictures.
     */
    private void removeFavorite(final boolean isGroup) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userName", UserManager.getUser().getUserName());
        if (isGroup) {
            params.put("type", "1");
            params.put("faceId", emojiGroup.getEmojiId());
        } else {
            params.put("type", "2");
            params.put("faceId", images.get(currentIndex).getId());
        }

        final int position = currentIndex;
        HttpClient.request("bqms/api/v2/delFavorites", params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    int status = responseObject.getInt("status");
                    String message = responseObject.getString("message");
                    if (status == 200) {
                        if (isGroup) {
                            new CollectDao(EmojiDetailActivity.this).deleteGroup(emojiGroup.getEmojiId());
                            isGroupCollected = false;
                            updateGroupCollectState();
                            ToastUtil.show(EmojiDetailActivity.this, R.string.discollect_group_success);
                            sendBroadcast(new Intent("intent_action_broadcast_update_collected_emoji_group"));
                        } else {
                            new EmojiCollectDao(EmojiDetailActivity.this).deleteEmoji(images.get(position).getId());
                            images.get(position).setFav(false);
                            if (position == currentIndex) {
                                tvCollect.setText("收藏");
                                tvCollect.setCompoundDrawables(null, collectDrawable, null, null);
                            }
                            ToastUtil.show(EmojiDetailActivity.this, R.string.discollect_emoji_success);
                            sendBroadcast(new Intent("intent_action_broadcast_update_collect_emoji_clip"));
                        }
                    } else {
                        ToastUtil.show(EmojiDetailActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
            }
        });
    }

    /**
     * The response and any failure are ignored.
     */
    private void addDownloadCount(String faceId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("face_id", faceId);
        HttpClient.request("bqms/api/v2/addDownNum", params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure(Throwable error) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes an open panel before leaving the page.
        if (llDialog.getVisibility() == View.VISIBLE) {
            hideDialogPanel();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPermissionsGranted(int requestCode, String[] perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Replays the action whose request code was passed to checkPermission: 3 group download, 2
        // picture download, 4 WeChat share, 5 group share.
        if (requestCode == 3) {
            downloadGroup();
        } else if (requestCode == 2) {
            downloadCurrentPic();
        } else if (requestCode == 4) {
            shareCurrentPicToWechat();
        } else if (requestCode == 5) {
            shareGroup();
        }
    }

    /**
     * Turns flings on the panel picture into moves through images, wrapping at both ends.
     */
    class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // With one or no pictures the default handling runs and the index stays.
            if (images.size() > 1) {
                // A fling more than 10 px leftwards moves forward and wraps: with 5 pictures index
                // 4 goes to 0, and a rightward fling from 0 goes to 4. Shorter moves keep the
                // index but still reload the panel.
                if (e1.getX() - e2.getX() > 10) {
                    //左滑
                    if (currentIndex < images.size() - 1) {
                        currentIndex += 1;
                    } else {
                        currentIndex = 0;
                    }
                } else if (e2.getX() - e1.getX() > 10) {
                    //右滑
                    if (currentIndex > 0) {
                        currentIndex -= 1;
                    } else {
                        currentIndex = images.size() - 1;
                    }
                }

                if (images.get(currentIndex).isFav()) {
                    tvCollect.setText("已收藏");
                    tvCollect.setCompoundDrawables(null, collectedDrawable, null, null);
                } else {
                    tvCollect.setText("收藏");
                    tvCollect.setCompoundDrawables(null, collectDrawable, null, null);
                }
                loadDialogImage();
            } else {
                return super.onFling(e1, e2, velocityX, velocityY);
            }
            return false;
        }
    }

    /**
     * Reads favourite flags from the local tables off the main thread; the copied list holds the
     * same ImageEntity objects as images, so setting flags on it updates what the panel reads.
     */
    class FavStateLoadTask extends AsyncTask<Integer, Void, Integer> {
        // A copy taken on the main thread: a refresh may clear and refill images meanwhile.
        private List<ImageEntity> list;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            list = new ArrayList<>(images);
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            EmojiCollectDao dao = new EmojiCollectDao(EmojiDetailActivity.this);
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setFav(dao.isCollected(list.get(i).getId()));
            }
            // The group flag comes from the collected-group table keyed by the pack id;
            // onPostExecute then refreshes the header button on the main thread.
            isGroupCollected = new CollectDao(EmojiDetailActivity.this).isCollected(emojiGroup.getEmojiId());
            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            updateGroupCollectState();
        }
    }

    /**
     * 加载表情弹窗中的表情图片
     */
    private void loadDialogImage() {
        // Disabled until the image is ready, so the DIY button can only be tapped for a loaded
        // picture.
        tvToDiy.setEnabled(false);
        ImageLoader.load(this, new GlideDrawableImageViewTarget(ivDialogEmoji) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(resource, animation);
                tvToDiy.setEnabled(true);
            }
        }, images.get(currentIndex).getImgUrl());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the Tencent SDK with ShareUtil's listener so QQ share
        // outcomes reach it.
        Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtil.qqListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, including returns from other screens.
        MobclickAgent.onEvent(EmojiDetailActivity.this, "emoji2_click_emoji");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches and destroys the ad banner; the null checks cover pages where no header or
        // banner was ever created.
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
        }
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }
}
