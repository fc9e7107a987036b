/*
 * Shares one image path to QQ, WeChat or WeChat Moments, or opens the DIY maker with it, from a
 * bottom-styled dialog whose clicks ButterKnife binds in the constructor. Each share dismisses the
 * dialog right after it is started, and the DIY action dismisses only after launching the activity
 * for a logged-in user.
 */
package com.torrazo.emojikingdom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.wechat.moments.WechatMoments;

import com.umeng.analytics.MobclickAgent;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.activity.DiyMakingFromPicActivity;
import com.torrazo.emojikingdom.util.ShareUtil;
import com.torrazo.emojikingdom.util.UserManager;

public class SendEmojiDialogInPosts extends Dialog {

    private Activity activity;
    private String imagePath;

    @OnClick(R.id.tvQQ)
    void sharePicToQQ() {
        ShareUtil.shareImageToQQ(activity, imagePath, false);
        MobclickAgent.onEvent(activity, "emoji2_send_to_qq");
        dismiss();
    }

    @OnClick(R.id.tvWechat)
    void sharePicToWechat() {
        ShareUtil.shareImageToWechat(activity, imagePath);
        MobclickAgent.onEvent(activity, "emoji2_send_to_wx");
        dismiss();
    }

    @OnClick(R.id.tvWechatMoments)
    void sharePicToWechatMoments() {
        ShareUtil.shareImageToPlatform(WechatMoments.NAME, imagePath);
        MobclickAgent.onEvent(activity, "emoji2_send_to_wx_m");
        dismiss();
    }

    @OnClick(R.id.rlOuter)
    void clickOutter() {
        dismiss();
    }

    /**
     * Empty so taps inside the panel are consumed and do not reach rlOuter, which dismisses.
     */
    @OnClick(R.id.llDialog)
    void clickDialog() {

    }

    @OnClick(R.id.tvToDiy)
    void toDiy() {
        if (UserManager.isLogin()) {
            Intent intent = new Intent(activity, DiyMakingFromPicActivity.class);
            intent.putExtra(DiyMakingFromPicActivity.IMG_FROM, DiyMakingFromPicActivity.IMG_FROM_EMOJI);
            intent.putExtra(DiyMakingFromPicActivity.IMG_URL_OR_PATH, imagePath);
            activity.startActivity(intent);
            dismiss();
        } else {
            // The dialog stays open behind the login prompt rather than being dismissed.
            LoginPromptDialog.show(activity);
        }
    }

    public SendEmojiDialogInPosts(Activity activity, String imagePath) {
        super(activity, R.style.DialogStyleBottom);
        this.activity = activity;
        this.imagePath = imagePath;
        setContentView(R.layout.dialog_share_pic);
        ButterKnife.bind(this);
    }
}
