/*
 * Receives requests that the WeChat client forwards to this app through the share library's
 * handler activity. An app-message request brings up this app's launcher screen. A show-message
 * request shows the extInfo text as a short toast, but only when the request carries a
 * WXAppExtendObject.
 */
package com.torrazo.emojidaren.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/**
 * 微信客户端回调activity
 */
public class WXEntryActivity extends WechatHandlerActivity {

    /**
     * 处理微信发出的向第三方应用请求app message
     * <p>
     * 此处仅打开本应用
     */
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null) {
            // The launch intent is the one the package manager reports for this app's own launcher
            // entry.
            Intent iLaunchMyself = getPackageManager()
                    .getLaunchIntentForPackage(getPackageName());
            startActivity(iLaunchMyself);
        }
    }

    /**
     * 处理微信向第三方应用发起的消息
     * <p>
     * 此处只将其中的自定义信息以Toast展示出来
     */
    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // A null message, a missing media object or any other media type shows nothing.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject extendObject = (WXAppExtendObject) msg.mediaObject;

            Toast.makeText(this, extendObject.extInfo, Toast.LENGTH_SHORT).show();
        }
    }
}
