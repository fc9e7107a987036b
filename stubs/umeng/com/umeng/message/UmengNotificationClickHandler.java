// Stand-in for Umeng push's notification click handler (the push service can't be had here).
// The app overrides these; a run delivers a click by calling one on the handler kept by PushAgent.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    /**
     * Empty bodies, whereas the real openUrl and openActivity open msg.url and start msg.activity.
     */
    public void openUrl(Context context, UMessage msg) {
    }

    public void openActivity(Context context, UMessage msg) {
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
