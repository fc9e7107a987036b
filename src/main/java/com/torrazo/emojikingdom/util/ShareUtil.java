/*
 * Sends a share request either to QQ through a lazily created Tencent object or to a ShareSDK
 * platform by name. Each public method fills a parameter set (a Bundle for QQ, ShareParams for
 * ShareSDK) with a share type, text and an image, then hands it off. QQ results come back through
 * the shared qqListener once a screen forwards its activity result. For every image, isUrl decides
 * whether it is sent as a remote URL or as a local path.
 */
package com.torrazo.emojikingdom.util;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Shares images and link cards to QQ and Qzone through the Tencent SDK, and to WeChat and Moments
 * through ShareSDK. An image is a URL or a local file path.
 */
public class ShareUtil {

    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    /**
     * Created by the first QQ share, so it is null until then.
     */
    public static Tencent tencent;

    /**
     * Receives QQ share results; screens hand it their onActivityResult through
     * Tencent.onActivityResultData. The app shows nothing for a result.
     */
    public static IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
        }

        @Override
        public void onError(UiError error) {
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Image to a QQ friend, or to Qzone when toQzone is true.
     */
    public static void shareImageToQQ(Activity activity, String image, boolean toQzone) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        // An http or https string goes under the remote-image key; anything else, including null,
        // goes under the local-path key.
        params.putString(isUrl(image) ? QQShare.SHARE_TO_QQ_IMAGE_URL : QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, image);
        shareToQQ(activity, params, toQzone);
    }

    /**
     * Link card (title, content, image) opening url, to a QQ friend or to Qzone.
     */
    public static void share(Activity activity, String url, String imageUrl, String title, String content, boolean toQzone) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, content);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
        shareToQQ(activity, params, toQzone);
    }

    private static void shareToQQ(Activity activity, Bundle params, boolean toQzone) {
        // The Qzone flag rides in the same bundle; without it the share goes to a QQ friend.
        if (toQzone) {
            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
        }
        // The Tencent object is made once with the application context and then reused, so it does
        // not hold on to the first activity.
        if (tencent == null) {
            tencent = Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext());
        }
        tencent.shareToQQ(activity, params, qqListener);
    }

    /**
     * Image to a WeChat friend.
     */
    public static void shareImageToWechat(Activity activity, String image) {
        shareImageToPlatform(Wechat.NAME, image);
    }

    /**
     * Image to a ShareSDK platform by name (Wechat.NAME, WechatMoments.NAME).
     */
    public static void shareImageToPlatform(String platform, String image) {
        Platform.ShareParams params = new Platform.ShareParams();
        // SHARE_IMAGE sends the picture alone, with no title or link.
        params.setShareType(Platform.SHARE_IMAGE);
        setImage(params, image);
        // No action listener is set on the platform here.
        ShareSDK.getPlatform(platform).share(params);
    }

    /**
     * Link card (title, content, image) opening url, to a ShareSDK platform by name.
     */
    public static void share(String platform, String title, String content, String imageUrl, String url) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(title);
        params.setText(content);
        setImage(params, imageUrl);
        params.setUrl(url);
        ShareSDK.getPlatform(platform).share(params);
    }

    private static void setImage(Platform.ShareParams params, String image) {
        // Same rule as for QQ: only an http or https prefix means a remote image; otherwise the
        // value is set as a file path, even when it is null.
        if (isUrl(image)) {
            params.setImageUrl(image);
        } else {
            params.setImagePath(image);
        }
    }

    private static boolean isUrl(String image) {
        return image != null && (image.startsWith("http://") || image.startsWith("https://"));
    }
}
