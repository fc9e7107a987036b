// Stand-in for Mob's ShareSDK (cn.sharesdk), which no reachable registry serves: the activity that
// WeChat opens to hand messages to the app. No WeChat client exists here, so no message arrives and
// the screen closes at once; subclasses override the two message callbacks.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
