/*
 * Shows the signed-in user's "mine" tab: a RecyclerView listing the emoji groups the user has
 * collected, under a header view holding the profile summary, a two-cell shortcut grid and the tap
 * targets for other screens. initViews runs once per fragment instance, because the inflated root
 * view is cached. It builds the header and both adapters, registers a broadcast receiver on the
 * activity and calls refreshData. refreshData switches between the logged-in and logged-out
 * layouts and, when logged in, starts fetchUserInfo and the first loadCollectGroups. The receiver
 * mostly just sets flags, and onResume acts on them when the user comes back. The page counter is
 * shared by the load-more listener, the refresh paths and the HTTP callbacks.
 */
package com.torrazo.emojikingdom.fragment;

import com.yuyh.library.support.HShape;
import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.analytics.MobclickAgent;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.MyApplication;
import com.torrazo.emojikingdom.activity.CollectArticleActivity;
import com.torrazo.emojikingdom.activity.CollectEmojiClipActivity;
import com.torrazo.emojikingdom.activity.CollectGroupEditActivity;
import com.torrazo.emojikingdom.activity.EmojiDetailActivity;
import com.torrazo.emojikingdom.activity.LoginActivity;
import com.torrazo.emojikingdom.activity.MessageActivity;
import com.torrazo.emojikingdom.activity.MyDIYActivity;
import com.torrazo.emojikingdom.activity.MyFansActivity;
import com.torrazo.emojikingdom.activity.MyFollowActivity;
import com.torrazo.emojikingdom.activity.MyPostsActivity;
import com.torrazo.emojikingdom.activity.PersonalDataActivity;
import com.torrazo.emojikingdom.activity.SettingActivity;
import com.torrazo.emojikingdom.adapter.MineGroupAdapter;
import com.torrazo.emojikingdom.base.BaseFragment;
import com.torrazo.emojikingdom.config.AppPrefs;
import com.torrazo.emojikingdom.config.GridSizes;
import com.torrazo.emojikingdom.entity.EmojiGroupEntity;
import com.torrazo.emojikingdom.entity.MineItemEntity;
import com.torrazo.emojikingdom.entity.UserInfo;
import com.torrazo.emojikingdom.permission.PermissionUtil;
import com.torrazo.emojikingdom.http.HttpCallback;
import com.torrazo.emojikingdom.http.HttpClient;
import com.torrazo.emojikingdom.util.ImageLoader;
import com.torrazo.emojikingdom.util.JsonUtils;
import com.torrazo.emojikingdom.util.LogUtils;
import com.torrazo.emojikingdom.util.PrefUtils;
import com.torrazo.emojikingdom.util.ToastUtil;
import com.torrazo.emojikingdom.util.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 *
 * 使用了两个Adapter:GridAdapter {@link MineGridAdapter} 和 ContentAdapter {@link MineGroupAdapter}
 * contentAdapter 嵌套了 gridAdapter 作为头部 headAdatper {@link MineGridAdapter}
 * 将所有的views，包含网格,作为了contentAdapter的 headerView
 */

public class HomeMineFragment extends BaseFragment implements View.OnClickListener
{

    /**
     * Pull-to-refresh reruns refreshData; refreshData enables it only while a user is logged in.
     */
    @BindView(R.id.srlOuter)
    SwipeRefreshLayout srlOuter;
    @BindView(R.id.rvContent)
    RecyclerView      rvContent;
    /**
     * Unread-message dot, shown or hidden by the receiver from AppPrefs.hasNewMsg().
     */
    @BindView(R.id.ivRed)
    ImageView         ivRed;
    @BindView(R.id.ivMsg)
    ImageView         ivMsg;

    /**
     * Cached so the layout is inflated and initViews runs only on the first onCreateView, even
     * when the fragment's view is recreated.
     */
    private View                rootView;
    private BaseQuickAdapter    contentAdapter;
    /**
     * 1-based number of the collection page last requested. Load-more increments it, refreshData
     * and onResume reset it to 1, and the callbacks decrement it when a reply is empty or fails.
     */
    private int                 page     = 1;
    /**
     * Reply size at or above which load-more stays open; the request itself sends the literal
     * "20".
     */
    private final int           pageSize = 20;
    private BroadcastReceiver   stateReceiver;

    /**
     * The two shortcut cells; their order fixes both the click target and the left margin in
     * MineGridAdapter.
     */
    private List<MineItemEntity> headItems = new ArrayList<>();
    /**
     * The same list object is the data of contentAdapter, so it is changed in place and then the
     * adapter is notified; it is also handed whole to the edit screen.
     */
    private ArrayList<EmojiGroupEntity> collectGroups = new ArrayList<>();
    private BaseQuickAdapter headAdapter;
    /**
     * Set by the receiver and cleared at the start of fetchUserInfo; onResume refetches while it
     * is true.
     */
    private boolean           userInfoChanged     = false;
    /**
     * Set by the receiver and cleared when a first-page load starts; onResume reloads page 1 while
     * it is true.
     */
    private boolean           collectGroupChanged = false;

    //用户登了，或者退了
    private boolean loginStateChanged = false;

    /**
     * Header widgets are looked up by hand in initViews because they live in the separately
     * inflated header layout, not in the view ButterKnife binds.
     */
    TextView      followNumText;
    TextView      postsNumText;
    TextView      postsCollectedNumText;
    TextView      fansNumText;
    LinearLayout  loginLayout;
    LinearLayout  unloginLayout;
    ImageView     userIcon;
    ImageView     sexIcon;
    TextView      userNameText;
    TextView      signText;
    TextView      loginText;
    TextView      myEmojiText;
    RecyclerView  headRecycler;
    RelativeLayout myEmojiPackageLayout;


    boolean autoRefresh = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_home_mine, container, false);
            ButterKnife.bind(this, rootView);
            initViews();
        }

        // A cached view may still be attached to an earlier container, and Android rejects adding
        // a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup)rootView.getParent();
        if (parent != null)
        {
            parent.removeView(rootView);
        }
        return rootView;
    }


    /**
     * Builds the header, wires both lists and all listeners, registers the receiver, then triggers
     * the first load and the one-time guide.
     */
    private void initViews()
    {
        // Inflated without a parent because contentAdapter attaches it as a header further down.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mine_head, null);


        //获取控件实例
        userIcon = (ImageView)headView.findViewById(R.id.ivUserIcon);
        sexIcon = (ImageView)headView.findViewById(R.id.ivSex);
        userNameText = (TextView)headView.findViewById(R.id.tvUserName);
        signText = (TextView)headView.findViewById(R.id.tvUserSign);
        unloginLayout = (LinearLayout)headView.findViewById(R.id.llUnlogin);
        loginLayout = (LinearLayout)headView.findViewById(R.id.llLogin);
        postsNumText = (TextView)headView.findViewById(R.id.tvPostsNum);
        postsCollectedNumText=(TextView) headView.findViewById(R.id.tvPostsCollectedNum);
        followNumText = (TextView)headView.findViewById(R.id.tvFollowNum);
        fansNumText = (TextView)headView.findViewById(R.id.tvFansNum);
        loginText = (TextView)headView.findViewById(R.id.tvLogin);
        myEmojiText = (TextView)headView.findViewById(R.id.tvMyEmoji);
        headRecycler = (RecyclerView)headView.findViewById(R.id.rvHead);
        myEmojiPackageLayout = (RelativeLayout)headView.findViewById(R.id.rlMyEmojiPackage);

        //投稿，关注数量 都通过接口拿


        MineItemEntity diyItem = new MineItemEntity();
        diyItem.setName("DIY");
        diyItem.setImgRes(R.drawable.icon_mine_diy);
        headItems.add(diyItem);
        MineItemEntity collectItem = new MineItemEntity();
        collectItem.setName("收藏素材");
        collectItem.setImgRes(R.drawable.icon_mine_collect);
        headItems.add(collectItem);

        // Two columns, one per entry in headItems.
        headRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        headRecycler.setAdapter(headAdapter = new MineGridAdapter(headItems));

        headAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // Positions follow the order headItems was filled in above: 0 is the DIY entry, 1
                // the collected-clips entry.
                if (position == 0)
                {
                    //我的表情DIY
                    if (PermissionUtil.checkPermissions(HomeMineFragment.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 41))
                    {
                        Intent intentDiy = new Intent(getActivity(), MyDIYActivity.class);
                        startActivity(intentDiy);
                    }
                }
                else if (position == 1)
                {
                    //收藏素材
                    Intent intentCollectSucai = new Intent(getActivity(), CollectEmojiClipActivity.class);
                    startActivity(intentCollectSucai);
                }


            }
        });

        // All these header taps go to onClick, which dispatches on the view id.
        headView.findViewById(R.id.llFollow).setOnClickListener(this);
        headView.findViewById(R.id.llPosts).setOnClickListener(this);
        headView.findViewById(R.id.llFans).setOnClickListener(this);
        headView.findViewById(R.id.rlUserData).setOnClickListener(this);
        headView.findViewById(R.id.tvLogin).setOnClickListener(this);
        headView.findViewById(R.id.llPostsCollected).setOnClickListener(this);
        headView.findViewById(R.id.ivEdit).setOnClickListener(this);


        //内容区域
        rvContent.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The header view goes into this adapter, so the profile header and grid scroll together
        // with the collected groups.
        rvContent.setAdapter(contentAdapter = new MineGroupAdapter(collectGroups));
        contentAdapter.addHeaderView(headView);


        srlOuter.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                refreshData();
            }
        });
        // page is advanced before the request, so the callbacks can roll it back if the page
        // yields nothing.
        contentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener()
        {
            @Override
            public void onLoadMoreRequested()
            {
                //load more
                page++;
                loadCollectGroups();
            }
        });

        // 打开加载更多, 并且设置预加载数量
        contentAdapter.openLoadMore(pageSize, true);

        contentAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // 跳转到表情包详情
                Intent intent = new Intent(getActivity(), EmojiDetailActivity.class);
                // The clicked position indexes collectGroups directly to pick the emoji_id passed
                // to the detail screen.
                intent.putExtra("emoji_id", collectGroups.get(position).getEmojiId());
                startActivity(intent);

            }
        });


        // Registered on the activity, not the fragment; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("intent_action_broadcast_login_state");
        filter.addAction("intent_action_broadcast_update_user_info");
        filter.addAction("intent_action_broadcast_update_collected_emoji_group");
        filter.addAction("intent_action_broadcast_check_has_msg");
        getActivity().registerReceiver(stateReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // Except for the unread check, each action only raises a flag, so the reload waits
                // until onResume instead of running while another screen is in front.
                if ("intent_action_broadcast_update_user_info".equals(intent.getAction()))
                {
                    //用户信息改变了，需要重新获取
                    userInfoChanged = true;
                }else if ("intent_action_broadcast_login_state".equals(intent.getAction()))
                {
                    //登录状态改变了，需要刷新
                    loginStateChanged = true;
                }else if ("intent_action_broadcast_update_collected_emoji_group".equals(intent.getAction()))
                {
                    //收藏的表情包改变了
                    collectGroupChanged = true;
                }else if ("intent_action_broadcast_check_has_msg".equals(intent.getAction()))
                {
                    //检查是否有消息未读
                    if (AppPrefs.hasNewMsg())
                    {
                        ivRed.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        ivRed.setVisibility(View.GONE);
                    }
                }

            }
        }, filter);

        // Sent right after registering, so this receiver sets the unread dot for the first time.
        getActivity().sendBroadcast(new Intent("intent_action_broadcast_check_has_msg"));
        refreshData();

        // Posted so that showGuide runs after layout, when getLocationOnScreen and getWidth return
        // real positions and sizes.
        myEmojiText.post(new Runnable()
        {
            @Override
            public void run()
            {
                showGuide();
            }
        });

    }

    /**
     * Clears loginStateChanged and redraws for the current login state. When logged out it empties
     * the list, passes false to close load-more, and hides the collected-packages row.
     */
    private void refreshData()
    {
        loginStateChanged = false;
        if (UserManager.isLogin())
        {
            srlOuter.setEnabled(true);
            loginLayout.setVisibility(View.VISIBLE);
            fetchUserInfo();
            unloginLayout.setVisibility(View.GONE);
            // Back to the first page, so the reply replaces the list instead of extending it.
            page = 1;
            loadCollectGroups();
        }
        else
        {
            srlOuter.setEnabled(false);
            loginLayout.setVisibility(View.GONE);
            unloginLayout.setVisibility(View.VISIBLE);
            collectGroups.clear();
            contentAdapter.notifyDataChangedAfterLoadMore(false);
            myEmojiPackageLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Fills the name, sign, sex icon and avatar from UserManager.getUser(); empty name or sign
     * fall back to string resources. It does nothing when logged out.
     */
    private void updateUserInfoViews()
    {
        //页面刷新
        if (UserManager.isLogin())
        {
            UserInfo userInfo = UserManager.getUser();
            String nickName = userInfo.getNickName();
            String mark = userInfo.getMark();
            String icon = userInfo.getIcon();
            int sex = userInfo.getSex();

            if (!TextUtils.isEmpty(nickName))
            {
                userNameText.setText(nickName);
            }
            else
            {
                userNameText.setText(R.string.nick_default);
            }

            if (!TextUtils.isEmpty(mark))
            {
                signText.setText(mark);
            }
            else
            {
                signText.setText(R.string.sign_default);
            }

            // A sex value of 0 selects unit_nv; any other value selects unit_nan.
            if (sex == 0)
            {
                sexIcon.setImageResource(R.drawable.unit_nv);
            }
            else
            {
                sexIcon.setImageResource(R.drawable.unit_nan);
            }

            if (!TextUtils.isEmpty(icon))
            {
                // pic_loading_emoji is passed as the placeholder and btn_touxiang as the fallback,
                // the same drawable used when no icon URL is set.
                ImageLoader.load(getActivity(), userIcon, icon, R.drawable.pic_loading_emoji, R.drawable.btn_touxiang);
            }
            else
            {
                userIcon.setImageResource(R.drawable.btn_touxiang);
            }
        }
    }

    /**
     * Clears userInfoChanged before the request, so a broadcast that arrives while it is in flight
     * raises the flag again for the next onResume.
     */
    private void fetchUserInfo()
    {
        userInfoChanged = false;
        HashMap<String, String> params = new HashMap<>();
        if (UserManager.isLogin())
        {
            // The logged-in user's own name is sent under user_be_follow to fetch their own
            // record.
            params.put("user_be_follow", UserManager.getUser().getUserName());

            HttpClient.get("bqms/api/v2/getUserInfo", params, new HttpCallback()
            {
                @Override
                public void onSuccess(String response)
                {
                    LogUtils.log("userdate_____", response);
                    try
                    {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                        // The value is discarded, but a reply without "message" throws
                        // JSONException here and skips the whole update.
                        jsonObject.getString("message");
                        if (status == 200)
                        {
                            //解析用户信息
                            JSONArray dataArr = jsonObject.getJSONArray("data");
                            // Only the first record of the data array is used.
                            if ((dataArr != null) && (dataArr.length() > 0))
                            {
                                JSONObject objData = dataArr.getJSONObject(0);
                                postsNumText.setText(JsonUtils.getString(objData, "articles_num"));


                                followNumText.setText(JsonUtils.getString(objData, "follow_num"));
                                fansNumText.setText(JsonUtils.getString(objData, "be_follow_num"));
                                postsCollectedNumText.setText(JsonUtils.getString(objData, "articles_fav_num"));
                                // The reply's profile fields are written to PrefUtils before
                                // updateUserInfoViews redraws from UserManager.getUser().
                                PrefUtils.put("userId", JsonUtils.getString(objData, "id"));
                                PrefUtils.put("create_time", JsonUtils.getString(objData, "create_time"));
                                PrefUtils.put("icon", JsonUtils.getString(objData, "icon"));
                                PrefUtils.put("mark", JsonUtils.getString(objData, "mark"));
                                PrefUtils.put("mobile", JsonUtils.getString(objData, "mobile"));
                                PrefUtils.put("nickName", JsonUtils.getString(objData, "nickName"));
                                PrefUtils.put("sex", JsonUtils.getInt(objData, "sex"));
                                PrefUtils.put("userName", JsonUtils.getString(objData, "userName"));
                                updateUserInfoViews();
                            }
                        }

                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }

                // Failure is ignored, so the counters and profile keep whatever they last showed.
                @Override
                public void onFailure(Throwable error)
                {
                }
            });

        }
    }

    /**
     * Requests the current page of collected groups. The reply's size decides whether load-more
     * stays open, and an empty or failed reply rolls page back.
     */
    private void loadCollectGroups()
    {
        // Only a first-page load rebuilds the whole list, so only it satisfies a pending
        // collectGroupChanged.
        if (page == 1)
        {
            collectGroupChanged = false;
        }

        if (UserManager.isLogin())
        {
            HashMap<String, String> params = new HashMap<>();
            params.put("userName", UserManager.getUser().getUserName());
            // type 1 restricts the favourites to emoji packages.
            params.put("type", "1"); // 表情包
            params.put("page", page + "");
            params.put("pagesize", "20");
            // The reply is matched to the page it asked for, not to page as it is when it arrives.
            final int requestPage = page;

            HttpClient.get("bqms/api/v2/findFavorites", params, new HttpCallback()
            {
                @Override
                public void onSuccess(String response)
                {
                    srlOuter.setRefreshing(false);
                    LogUtils.log("collect_group", response);
                    // A first-page reply clears the list before appending, so a refresh replaces
                    // the old groups. Later pages only append.
                    if (requestPage == 1)
                    {
                        collectGroups.clear();
                    }
                    List<EmojiGroupEntity> dataList = new ArrayList<>();

                    try
                    {
                        JSONObject jsonObject = new JSONObject(response);
                        String msg = jsonObject.getString("message");
                        int status = jsonObject.getInt("status");
                        if (status == 200)
                        {
                            //解析表情包
                            JSONArray dataArray = jsonObject.getJSONArray("data");
                            if ((dataArray != null) && (dataArray.length() > 0))
                            {
                                for (int i = 0; i < dataArray.length(); i++)
                                {
                                    JSONObject objData = dataArray.getJSONObject(i);
                                    final EmojiGroupEntity entity = new EmojiGroupEntity();
                                    entity.setEmojiId(JsonUtils.getString(objData, "face_id"));
                                    entity.setExternalId(JsonUtils.getString(objData, "id"));
                                    entity.setName(JsonUtils.getString(objData, "name"));
                                    entity.setDescription(JsonUtils.getString(objData, "description"));
                                    entity.setIcon(JsonUtils.getString(objData, "icon"));
                                    entity.setImageNum(JsonUtils.getInt(objData, "img_num"));

                                    dataList.add(entity);
                                }

                                collectGroups.addAll(dataList);
                            }
                        }
                        else
                        {
                            ToastUtil.show(getActivity(), msg);
                        }


                        // An empty reply steps page back, so the next load-more asks for the same
                        // number again. For example, page 3 comes back empty, page becomes 2, and
                        // the next load-more requests 3.
                        if (page > 0 && dataList.size() == 0)
                        {
                            page--;
                        }

                        // A full page keeps load-more open; a shorter one marks the end. For
                        // example, 20 items pass true and 7 items pass false.
                        if (dataList.size() >= pageSize)
                        {
                            contentAdapter.notifyDataChangedAfterLoadMore(true);
                        }
                        else
                        {
                            contentAdapter.notifyDataChangedAfterLoadMore(false);
                        }

                        // The collected-packages row is shown only while there is at least one
                        // group.
                        if (collectGroups.size() > 0)
                        {
                            myEmojiPackageLayout.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            myEmojiPackageLayout.setVisibility(View.GONE);
                        }

                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        // On a reply that cannot be parsed, the page is rolled back and load-more
                        // is reopened, so the same page can be requested again.
                        page--;
                        contentAdapter.notifyDataChangedAfterLoadMore(true);
                    }
                }

                @Override
                public void onFailure(Throwable error)
                {
                    srlOuter.setRefreshing(false);
                    // On a network failure the spinner is stopped, the page is rewound and load-more
                    // is reopened, so the same page can be requested again. The list is left as it
                    // was.
                    if (page > 0)
                    {
                        page--;
                    }
                    contentAdapter.notifyDataChangedAfterLoadMore(true);
                }
            });
        }
    }

    /**
     * Handles the header taps registered in initViews, dispatching on the view id.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.llPosts:
            {
                //我的投稿
                Intent intent = new Intent(getActivity(), MyPostsActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.llPostsCollected:
            {
                //我的收藏文章
                Intent intent = new Intent(getActivity(), CollectArticleActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.llFollow:
            {
                //我的关注
                Intent intent = new Intent(getActivity(), MyFollowActivity.class);
                // The logged-in user's name is passed so the follow list opens for this account;
                // the fans case does the same.
                intent.putExtra("user_name", UserManager.getUser().getUserName());
                startActivity(intent);
                break;
            }

            case R.id.llFans:
            {
                //我的粉丝
                Intent intent = new Intent(getActivity(), MyFansActivity.class);
                intent.putExtra("user_name", UserManager.getUser().getUserName());
                startActivity(intent);
                break;
            }
            //头部
            case R.id.rlUserData:
            {
                //个人资料
                if (UserManager.isLogin())
                {
                    startActivity(new Intent(getActivity(), PersonalDataActivity.class));
                }
                else
                {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            }
            case R.id.tvLogin:
            {
                //未登录，跳转到登录界面
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            }

            case R.id.ivEdit:
            {
                //编辑
                if (collectGroups.size() > 0)
                {
                    Intent intent = new Intent(getActivity(), CollectGroupEditActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("collect_group_edit_list", collectGroups);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                else
                {
                    ToastUtil.show(getActivity(), "您还没有收藏表情包");
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Bound through HomeMineFragment_ViewBinding. It also logs the emoji2_click_setting analytics
     * event.
     */
    @OnClick(R.id.ivSetting)
    void toSettingPage()
    {
        Intent intentSetting = new Intent(getActivity(), SettingActivity.class);
        startActivity(intentSetting);
        MobclickAgent.onEvent(getActivity(), "emoji2_click_setting");
    }

    @OnClick(R.id.ivMsg)
    void toMsgPage()
    {
        startActivity(new Intent(getActivity(), MessageActivity.class));
    }

    /**
     * Request code 41 is the one the DIY cell passes to PermissionUtil, so granting the permission
     * completes the DIY tap.
     */
    @Override
    protected void onPermissionsGranted(int requestCode, String[] permission)
    {
        super.onPermissionsGranted(requestCode, permission);
        switch (requestCode)
        {
            case 41:
                startActivity(new Intent(getActivity(), MyDIYActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * Inner, not static, so bindItem can read headItems to learn the cell's position.
     */
    public class MineGridAdapter extends BaseQuickAdapter
    {
        /**
         * Computed once per adapter: the two-column cell size from GridSizes minus the padding on
         * both sides, used as both the width and the height of the icon.
         */
        private int itemWidth=GridSizes.getGridItemSize(MyApplication.getInstance(),2, R.dimen.grid_item_padding_in_mine, R.dimen.grid_item_max_width_in_mine)- MyApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.grid_item_padding_in_mine)*2;
        public MineGridAdapter(List<MineItemEntity> data)
        {
            super(R.layout.grid_item_fragment_mine, data);
        }
        @Override
        protected void convert(BaseViewHolder holder, Object item)
        {
            bindItem(holder, (MineItemEntity)item);
        }

        protected void bindItem(BaseViewHolder helper, MineItemEntity item)
        {
            if (item != null)
            {
                helper.setText(R.id.tvName, item.getName());
                helper.getView(R.id.tvNum).setVisibility(View.GONE);
                ImageView ivEmoji = (ImageView)helper.getView(R.id.ivEmoji);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)ivEmoji.getLayoutParams();
                params.width = itemWidth;
                params.height = itemWidth;
                ivEmoji.setLayoutParams(params);

                LinearLayout linearLayout = (LinearLayout)helper.getView(R.id.llOuter);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)linearLayout.getLayoutParams();
                int padding = MyApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.grid_item_padding_in_mine);
                // Even-indexed cells get the full padding as left margin, odd ones half. For
                // example, a padding of 16px gives 16px and 8px.
                if (headItems.indexOf(item) % 2 == 0)
                {
                    layoutParams.setMargins(padding, 0, 0, 0);
                    linearLayout.setLayoutParams(layoutParams);
                }
                else
                {
                    layoutParams.setMargins(padding / 2, 0, 0, 0);
                    linearLayout.setLayoutParams(layoutParams);
                }
                ImageLoader.load(mContext, ivEmoji, item.getImgRes());
            }
        }
    }

    /**
     * Shows the first-visit guide only while AppPrefs.popFirstGoToMine() returns true. It
     * highlights the my-emoji label as a rectangle and the message icon as a circle.
     */
    private void showGuide()
    {
        if (!AppPrefs.popFirstGoToMine())
        {
            return;
        }

        int[] location = new int[2];
        myEmojiText.getLocationOnScreen(location);

        int[] msgLocation = new int[2];
        ivMsg.getLocationOnScreen(msgLocation);

        // Decoded only to learn guide9's width, so that its indicator can end at the message
        // icon's left edge.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.guide9);

        // guide8 is placed at the label's bottom-right corner. guide9 is placed below the icon,
        // shifted left by its own width; for example, an icon at x=1000 with a 300px-wide image
        // puts it at x=700.
        new com.yuyh.library.EasyGuide.Builder(getActivity())
                .addHightArea(myEmojiText, HShape.RECTANGLE)
                .addHightArea(ivMsg, HShape.CIRCLE)
                .addIndicator(R.drawable.guide8, location[0] + myEmojiText.getWidth(), location[1] + myEmojiText.getHeight())
                .addIndicator(R.drawable.guide9, msgLocation[0] - bitmap.getWidth(), msgLocation[1] + ivMsg.getHeight())
                .dismissAnyWhere(true)
                .performViewClick(true)
                .build().show();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // This undoes the registerReceiver on the activity in initViews, which runs once per
        // fragment as the root view is kept when the view is recreated. Without it the activity
        // would keep delivering broadcasts to this fragment after it is gone.
        if (stateReceiver != null)
        {
            getActivity().unregisterReceiver(stateReceiver);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // A login change reloads everything through refreshData and returns early. The other two
        // flags are each handled on their own.
        if (loginStateChanged)
        {
            //一般是切换了账号,需要重新加载信息
            refreshData();
            return;
        }

        if (userInfoChanged)
        {
            fetchUserInfo();
        }

        if (collectGroupChanged)
        {
            // The changed collection is reloaded from page 1, which replaces the list and clears
            // collectGroupChanged.
            page = 1;
            loadCollectGroups();
        }
    }

}
