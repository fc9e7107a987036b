// Stand-in for Umeng push's message handler (the push service can't be had here). The app
// overrides dealWithCustomMessage; a run delivers a message by calling it on the handler kept by
// PushAgent.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
