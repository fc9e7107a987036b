/*
 * Shares a link with title, content and image to QQ, Qzone, WeChat or WeChat Moments, then records
 * analytics chosen by shareType and dismisses. The constructor stores all share data and binds
 * clicks through ButterKnife; the four share handlers only read those fields. Types 1, 2 and 3
 * each log a Umeng event, and types 2 and 3 also pass groupId to ActionLogger; any other value, 11
 * and 12 included, shares without logging.
 */
package com.torrazo.emojikingdom.dialog;

import android.app.Activity;
import android.app.Dialog;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.umeng.analytics.MobclickAgent;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.config.StatEvents;
import com.torrazo.emojikingdom.util.ActionLogger;
import com.torrazo.emojikingdom.util.ShareUtil;

public class ShareDialog extends Dialog {

    /**
     * Compared with == against shareType in each handler; only the first three values have
     * branches in this class.
     */
    public static int SHARE_TYPE_NORMAL = 1;
    public static int SHARE_TYPE_EMOJI_GROUP = 2;
    public static int SHARE_TYPE_OFFICIAL_ACCOUNT = 3;
    public static int SHARE_TYPE_POSTS = 11;
    public static int SHARE_TYPE_PIC = 12;

    private Activity activity;
    private String targetUrl;
    private String title;
    private String content;
    private String imagePath;
    private int shareType;
    /**
     * Read only for SHARE_TYPE_EMOJI_GROUP and SHARE_TYPE_OFFICIAL_ACCOUNT.
     */
    private String groupId;

    @OnClick(R.id.tvQQ)
    void shareToQQ() {
        // The QQ overload takes the activity first and the URL before the image, with the boolean
        // choosing Qzone over QQ.
        ShareUtil.share(activity, targetUrl, imagePath, title, content, false);
        if (shareType == SHARE_TYPE_NORMAL) {
            MobclickAgent.onEvent(activity, "emoji2_share_to_qq");
        } else if (shareType == SHARE_TYPE_EMOJI_GROUP) {
            MobclickAgent.onEvent(activity, "emoji2_share_to_qq_emoji_group");
            ActionLogger.log(StatEvents.faceShareQq, groupId);
        } else if (shareType == SHARE_TYPE_OFFICIAL_ACCOUNT) {
            MobclickAgent.onEvent(activity, "emoji2_send_to_qq_weiguan");
            ActionLogger.log(StatEvents.articlesShareQq, groupId);
        }
        // Dismisses after logging whatever the share type.
        dismiss();
    }

    @OnClick(R.id.tvQzone)
    void shareToQzone() {
        ShareUtil.share(activity, targetUrl, imagePath, title, content, true);
        if (shareType == SHARE_TYPE_NORMAL) {
            MobclickAgent.onEvent(activity, "emoji2_share_to_qzone");
        } else if (shareType == SHARE_TYPE_EMOJI_GROUP) {
            MobclickAgent.onEvent(activity, "emoji2_share_to_qzone_emoji_group");
            ActionLogger.log(StatEvents.faceShareQzone, groupId);
        } else if (shareType == SHARE_TYPE_OFFICIAL_ACCOUNT) {
            MobclickAgent.onEvent(activity, "emoji2_send_to_qq_z_weiguan");
            ActionLogger.log(StatEvents.articlesShareQzone, groupId);
        }
        dismiss();
    }

    @OnClick(R.id.tvWechat)
    void shareToWechat() {
        // Arguments go platform, title, content, image, URL here, unlike the QQ overload, which
        // starts with the activity and the URL.
        ShareUtil.share(Wechat.NAME, title, content, imagePath, targetUrl);
        if (shareType == SHARE_TYPE_NORMAL) {
            MobclickAgent.onEvent(activity, "emoji2_share_to_wx");
        } else if (shareType == SHARE_TYPE_EMOJI_GROUP) {
            MobclickAgent.onEvent(activity, "emoji2_share_to_wx_emoji_group");
            ActionLogger.log(StatEvents.faceShareWechat, groupId);
        } else if (shareType == SHARE_TYPE_OFFICIAL_ACCOUNT) {
            MobclickAgent.onEvent(activity, "emoji2_send_to_wx_weiguan");
            ActionLogger.log(StatEvents.articlesShareWechat, groupId);
        }
        dismiss();
    }

    @OnClick(R.id.tvWechatMoments)
    void shareToWechatMoments() {
        ShareUtil.share(WechatMoments.NAME, title, content, imagePath, targetUrl);
        if (shareType == SHARE_TYPE_NORMAL) {
            MobclickAgent.onEvent(activity, "emoji2_share_to_wx_m");
        } else if (shareType == SHARE_TYPE_EMOJI_GROUP) {
            MobclickAgent.onEvent(activity, "emoji2_share_to_wx_m_emoji_group");
            ActionLogger.log(StatEvents.faceShareMoments, groupId);
        } else if (shareType == SHARE_TYPE_OFFICIAL_ACCOUNT) {
            MobclickAgent.onEvent(activity, "emoji2_send_to_wx_m_weiguan");
            ActionLogger.log(StatEvents.articlesShareMoments, groupId);
        }
        dismiss();
    }

    @OnClick(R.id.rlOuter)
    void clickOutter() {
        dismiss();
    }

    @OnClick(R.id.llDialog)
    void clickDialog() {

    }

    /**
     * target is stored as targetUrl; callers pass title, content, target, imagePath in that order,
     * which differs from the order the share calls use.
     */
    public ShareDialog(Activity activity, String title, String content, String target, String imagePath, int shareType, String groupId) {
        super(activity, R.style.DialogStyleBottom);
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.imagePath = imagePath;
        this.targetUrl = target;
        this.shareType = shareType;
        this.groupId = groupId;
        setContentView(R.layout.dialog_share);
        ButterKnife.bind(this);
    }
}
