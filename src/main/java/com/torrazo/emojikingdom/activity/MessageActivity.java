/*
 * Shows messages fetched from the server in a paged, pull-to-refresh list, and opens a post or a
 * user's post list when certain message types are tapped. onCreate wires the refresh gesture, the
 * adapter's load-more hook and the first automatic load. Each of these sets the shared page
 * counter and calls loadMessages, whose reply either replaces or extends the messages list that
 * the adapter displays. A message is marked new when it is newer than the time UserManager stored
 * last. onDestroy stores the newest first-page create time, so the next visit measures against it.
 */
package com.torrazo.emojikingdom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.config.AppPrefs;
import com.torrazo.emojikingdom.entity.MsgEntity;
import com.torrazo.emojikingdom.http.HttpCallback;
import com.torrazo.emojikingdom.http.HttpClient;
import com.torrazo.emojikingdom.util.DateUtils;
import com.torrazo.emojikingdom.util.ImageLoader;
import com.torrazo.emojikingdom.util.JsonUtils;
import com.torrazo.emojikingdom.util.LogUtils;
import com.torrazo.emojikingdom.util.TimeFormatter;
import com.torrazo.emojikingdom.util.ToastUtil;
import com.torrazo.emojikingdom.util.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends AppCompatActivity {

    @BindView(R.id.srlOuter)
    SwipeRefreshLayout srlOuter;
    @BindView(R.id.rvContent)
    RecyclerView rvContent;

    @BindView(R.id.tv_headTitle)
    TextView tvTitle;

    private MessageAdapter messageAdapter;
    /**
     * Same list instance the adapter was built over: rows change by clearing or adding to it and
     * then notifying the adapter, so replacing the object would detach it from the adapter.
     */
    private List<MsgEntity> messages = new ArrayList<>();

    /**
     * Built in onCreate but handed to the adapter only when a first-page reply arrives, so the
     * empty message cannot show before the first load finishes.
     */
    private View emptyView;

    /**
     * 1-based page number sent to the server; refresh resets it to 1, load-more raises it, and
     * empty or failed replies lower it again.
     */
    private int page = 1;

    private final int pageSize = 20;

    /**
     * Create time of the first item from the latest first-page reply; onDestroy persists it as the
     * cutoff for marking messages new.
     */
    private String lastCreateTime;

    @OnClick(R.id.iv_headLeft)
    void back() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ButterKnife.bind(this);
        tvTitle.setText("消息");

        rvContent.setLayoutManager(new LinearLayoutManager(this));
        rvContent.setAdapter(messageAdapter = new MessageAdapter(messages));
        srlOuter.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts from page 1, and the reply to a page-1 request
                // replaces the list rather than appending to it.
                page = 1;
                loadMessages();
            }
        });
        messageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The increment and request are posted to the RecyclerView so they run after the
                // adapter's callback has returned rather than inside it.
                rvContent.post(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        loadMessages();
                    }
                });
            }
        });
        // Turns on load-more with the 20-row page size; notifyDataChangedAfterLoadMore later
        // decides whether it stays on.
        messageAdapter.openLoadMore(pageSize, true);
        if (AppPrefs.isLoadAnimation()) {
            messageAdapter.openLoadAnimation(2);
        }
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_list_empty, null);
        ((TextView) emptyView.findViewById(R.id.tvText)).setText("您还没有消息~");
        // Given full-size layout params here because it was inflated with no parent, which leaves
        // the XML root's params unapplied.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        messageAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Types 2, 4 and 6 open the post whose id is the message's open_id, type 5 opens
                // the posts of the user named by open_id, and any other type does nothing.
                if (messages.get(position).getMsgType() == 4 || messages.get(position).getMsgType() == 2 || messages.get(position).getMsgType() == 6) {
                    Intent intent = new Intent(MessageActivity.this, PostsDetailActivity.class);
                    intent.putExtra("posts_id", messages.get(position).getOpenId());
                    startActivity(intent);
                } else if (messages.get(position).getMsgType() == 5) {
                    Intent intent = new Intent(MessageActivity.this, UserPostsActivity.class);
                    intent.putExtra("user_name", messages.get(position).getOpenId());
                    startActivity(intent);
                }
            }
        });
        //首次运行开始刷新
        srlOuter.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the spinner is set once the layout is attached; the first load then
                // runs like a manual refresh of page 1.
                srlOuter.setRefreshing(true);
                page = 1;
                loadMessages();
            }
        });
    }

    private void loadMessages() {
        // userName is added only when a user is logged in, so an anonymous request carries just
        // page and pagesize.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));
        if (UserManager.isLogin()) {
            params.put("userName", UserManager.getUser().getUserName());
        }
        // The reply is matched to the page it asked for, not to page as it is when it arrives.
        final int requestPage = page;
        HttpClient.post("bqms/api/v2/getMsg", params, new HttpCallback() {
            @Override
            public void onSuccess(String jsonData) {
                srlOuter.setRefreshing(false);
                LogUtils.log("msg_____", jsonData);
                if (requestPage == 1) {
                    // For a first-page reply the old rows are dropped before the new ones are
                    // parsed, and the empty view is attached only now.
                    messages.clear();
                    messageAdapter.setEmptyView(false, true, emptyView);
                }
                List<MsgEntity> tempMessages = new ArrayList<MsgEntity>();
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    int code = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (code == 200) {
                        String lastTime = UserManager.getLastTime();
                        JSONArray data = jsonObject.getJSONArray("data");
                        if (data != null && data.length() > 0) {
                            int length = data.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject object = data.getJSONObject(i);
                                MsgEntity entity = new MsgEntity();
                                entity.setMsgId(JsonUtils.getString(object, "id"));
                                entity.setUserName(JsonUtils.getString(object, "user_name"));
                                entity.setNickName(JsonUtils.getString(object, "nick_name"));
                                entity.setUserId(JsonUtils.getString(object, "user_id"));
                                entity.setIcon(JsonUtils.getString(object, "icon"));
                                entity.setContent(JsonUtils.getString(object, "content"));
                                entity.setContentImg(JsonUtils.getString(object, "content_img"));
                                entity.setCreateTime(JsonUtils.getString(object, "create_time"));
                                // The stored cutoff is read once per reply; with a stored time of
                                // 10:00, an item created at 10:05 that DateUtils.isNewer reports
                                // as newer gets the red dot, and one at 09:50 does not.
                                if (DateUtils.isNewer(entity.getCreateTime(), lastTime)) {
                                    entity.setNew(true);
                                }
                                entity.setMsgType(JsonUtils.getInt(object, "msg_type"));
                                entity.setOpenId(JsonUtils.getString(object, "open_id"));
                                entity.setOpenType(JsonUtils.getString(object, "open_type"));
                                entity.setOpenValue(JsonUtils.getString(object, "open_value"));
                                tempMessages.add(entity);
                                //存储第一条消息的创建时间
                                if (requestPage == 1) {
                                    if (i == 0) {
                                        lastCreateTime = entity.getCreateTime();
                                    }
                                }
                            }
                            // Items are appended only after the whole array parses, so a
                            // JSONException partway through adds none of that page's items.
                            messages.addAll(tempMessages);
                        }
                    } else {
                        ToastUtil.show(MessageActivity.this, message);
                    }
                    // An empty page undoes the increment, so the next load-more asks for the same
                    // page again.
                    if (page > 0 && tempMessages.size() == 0) {
                        page--;
                    }
                    // A full page of 20 or more items keeps load-more on; a short one, such as 13
                    // items, tells the adapter there is nothing further.
                    if (tempMessages.size() >= pageSize) {
                        messageAdapter.notifyDataChangedAfterLoadMore(true);
                    } else {
                        messageAdapter.notifyDataChangedAfterLoadMore(false);
                    }
                    // A non-empty first page counts as reading the messages: the new-message flag
                    // is cleared, and the broadcast lets receivers recheck it.
                    if (requestPage == 1 && tempMessages.size() > 0) {
                        // 设置红点标识false
                        AppPrefs.setHasNewMsg(false);
                        sendBroadcast(new Intent("intent_action_broadcast_check_has_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On unparseable JSON the page is rolled back and load-more stays on, so the
                    // same page can be requested again.
                    page--;
                    messageAdapter.notifyDataChangedAfterLoadMore(true);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                srlOuter.setRefreshing(false);
                // Roll back and keep load-more on, so the next scroll requests the same page again.
                if (page > 0) {
                    page--;
                }
                messageAdapter.notifyDataChangedAfterLoadMore(true);
            }
        });
    }

    /**
     * Binds rows over the activity's messages list using the list_item_message layout; convert
     * hands each row to bindItem.
     */
    public class MessageAdapter extends BaseQuickAdapter<MsgEntity> {

        public MessageAdapter(List<MsgEntity> data) {
            super(R.layout.list_item_message, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MsgEntity item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder viewHolder, MsgEntity entity) {
            ImageView ivAvatar = (ImageView) viewHolder.getView(R.id.iv_avatar);
            ImageLoader.load(mContext, ivAvatar, entity.getIcon(), R.drawable.pic_loading_emoji, R.drawable.icon_personal_center);
            viewHolder.setText(R.id.tv_username, entity.getNickName());
            // Only type 1 shows the badge; INVISIBLE rather than GONE keeps the row's layout the
            // same in both cases.
            if (entity.getMsgType() == 1)
                viewHolder.getView(R.id.ivGuanfang).setVisibility(View.VISIBLE);
            else
                viewHolder.getView(R.id.ivGuanfang).setVisibility(View.INVISIBLE);
            // DateUtils.toMillis yields milliseconds, and dividing by 1000 gives the seconds value
            // passed to TimeFormatter.format.
            viewHolder.setText(R.id.tv_time, TimeFormatter.format(DateUtils.toMillis(entity.getCreateTime()) / 1000L));
            if (entity.getMsgType() == 4) {
                viewHolder.setText(R.id.tv_content, entity.getContent());
            } else {
                viewHolder.setText(R.id.tv_content, entity.getContent());
            }

            // The red dot follows the isNew flag set while parsing, using INVISIBLE for the same
            // layout reason as the badge.
            if (entity.isNew())
                viewHolder.getView(R.id.iv_red).setVisibility(View.VISIBLE);
            else
                viewHolder.getView(R.id.iv_red).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the cutoff only when a first-page reply set one, so a visit that loaded nothing
        // keeps the earlier stored time.
        if (!TextUtils.isEmpty(lastCreateTime))
            UserManager.setLastTime(lastCreateTime);
    }
}
