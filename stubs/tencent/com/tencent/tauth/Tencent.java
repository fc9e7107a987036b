// Stand-in for the QQ open SDK (com.tencent.tauth), which no reachable registry serves: the QQ
// share and sign-in service. No QQ client exists here: a share is kept as the last one (its Bundle
// and its target, "QQ" or "Qzone" by the SHARE_TO_QQ_EXT_INT flag), read back by getLastShareParams
// and getLastShareTarget, and the listener hears onComplete at once. Nobody signs in through it.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;

import org.json.JSONObject;

public class Tencent {

    public static final String TARGET_QQ = "QQ";
    public static final String TARGET_QZONE = "Qzone";

    private static Bundle lastShareParams;
    private static String lastShareTarget;

    /** appId names the app to QQ; the stand-in needs none. */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        // No QQ client is launched and appId plays no part, so the Bundle needs none of the checks
        // the real SDK makes before sharing.
        boolean qzone = (params.getInt(QQShare.SHARE_TO_QQ_EXT_INT) & QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN) != 0;
        synchronized (Tencent.class) {
            lastShareParams = new Bundle(params);
            lastShareTarget = qzone ? TARGET_QZONE : TARGET_QQ;
        }
        if (listener != null) {
            // The response is an empty JSONObject, whereas the real SDK hands over the JSON reply
            // that QQ returns.
            listener.onComplete(new JSONObject());
        }
    }

    /** Results come back at share time here, so there is no pending result to hand on. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /** No sign-in happens through this stand-in. */
    public boolean isSessionValid() {
        return false;
    }

    /**
     * Empty body: unlike the real logout, nothing is cleared, since no session is ever held here.
     */
    public void logout(Context context) {
    }

    /** The Bundle of the last share, or null. */
    public static synchronized Bundle getLastShareParams() {
        return lastShareParams;
    }

    /** TARGET_QQ or TARGET_QZONE for the last share, or null. */
    public static synchronized String getLastShareTarget() {
        return lastShareTarget;
    }
}
