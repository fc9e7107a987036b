/*
 * Lists users with avatar, HTML-formatted nickname and a follow toggle. Each bind attaches a click
 * listener that captures the row's UserInfo and label. At click time it checks login, calls
 * SocialApi follow or unfollow depending on the current follow flag, and on confirmation updates
 * the label and the entity in place. Users who are not logged in get a login prompt instead.
 */
package com.torrazo.emojikingdom.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.api.SocialApi;
import com.torrazo.emojikingdom.dialog.LoginPromptDialog;
import com.torrazo.emojikingdom.entity.UserInfo;
import com.torrazo.emojikingdom.util.ImageLoader;
import com.torrazo.emojikingdom.util.ToastUtil;
import com.torrazo.emojikingdom.util.UserManager;

import java.util.List;

public class FollowAdapter extends BaseQuickAdapter {

    private boolean hideFollow;
    /**
     * Held for the API calls, toasts and login dialog started from clicks, which are all given
     * this Activity rather than the adapter's context.
     */
    private Activity activity;

    public FollowAdapter(List<UserInfo> data, Activity activity) {
        super(R.layout.list_item_follow, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindUser(holder, (UserInfo) item);
    }

    protected void bindUser(BaseViewHolder holder, final UserInfo user) {
        holder.setText(R.id.tvUserName, Html.fromHtml(user.getNickName()));
        ImageView ivAvatar = holder.getView(R.id.ivAvatar);
        ImageLoader.load(mContext,
                ivAvatar,
                user.getIcon(),
                R.drawable.pic_loading_emoji,
                R.drawable.icon_personal_center);

        final TextView tvFollow = holder.getView(R.id.tvFollow);
        // When hidden, INVISIBLE keeps the label's space in the layout so the row does not shift.
        if (hideFollow) {
            tvFollow.setVisibility(View.INVISIBLE);
        }
        else {
            // 显示关注字样
            if (user.isFollow()) {
                // Selected state and text move together: selected with one string when already
                // following, unselected with the other otherwise. The click callbacks keep the
                // same pairing.
                tvFollow.setSelected(true);
                tvFollow.setText(R.string.quxiaoguanzhu);
            }
            else {
                tvFollow.setSelected(false);
                tvFollow.setText(R.string.jiaguanzhu);
            }
        }

        tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login and follow state are read when the label is clicked, not when the row is
                // bound, so a change after binding is still respected.
                if (UserManager.isLogin()) {
                    if (!user.isFollow()) {
                        SocialApi.follow(activity,
                                user.getUserName(),
                                new SocialApi.ActionCallback() {
                                    @Override
                                    public void onConfirm() {
                                        // Runs only once SocialApi confirms. The view and entity
                                        // are updated directly without notifying the adapter, and
                                        // setting the flag makes the next click take the unfollow
                                        // branch.
                                        tvFollow.setSelected(true);
                                        tvFollow.setText(R.string.quxiaoguanzhu);
                                        user.setFollow(true);
                                        ToastUtil.show(activity, R.string.guanzhuchenggong);
                                    }
                                });
                    }
                    else {
                        SocialApi.unfollow(activity,
                                user.getUserName(),
                                new SocialApi.ActionCallback() {
                                    @Override
                                    public void onConfirm() {
                                        tvFollow.setSelected(false);
                                        tvFollow.setText(R.string.jiaguanzhu);
                                        user.setFollow(false);
                                        ToastUtil.show(activity, R.string.quxiaoguanzhuchenggong);
                                    }
                                });
                    }
                }
                else {
                    LoginPromptDialog.show(activity);
                }
            }
        });
    }
}
