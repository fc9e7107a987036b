// Stand-in for Umeng push's PushAgent: there is no push service here. register() hands the
// callback a device token generated once per process; the message and notification click handlers
// the app sets are kept, so a run or test can deliver a message or a click through them. No
// notification is ever shown.
package com.umeng.message;

import android.content.Context;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private final String deviceToken = UUID.randomUUID().toString().replace("-", "");

    private UmengMessageHandler messageHandler;

    private UmengNotificationClickHandler notificationClickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }

    public void register(IUmengRegisterCallback callback) {
        // The callback runs at once on the caller's thread, whereas real registration answers
        // later, once the push service replies.
        callback.onSuccess(deviceToken);
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }
}
