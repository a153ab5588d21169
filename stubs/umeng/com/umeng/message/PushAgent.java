// Stand-in for Umeng's push SDK, whose common SDK is not served here. There is no push server:
// register makes a device token on this device, and a click reaches the handler set here.
package com.umeng.message;

import android.content.Context;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private UmengNotificationClickHandler notificationClickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /**
     * Calls onSuccess at once, on the caller's thread, with a random token; Umeng's register asks
     * its server and answers later.
     */
    public void register(IUmengRegisterCallback callback) {
        callback.onSuccess(UUID.randomUUID().toString().replace("-", ""));
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    /**
     * The handler that a notification click is delivered to.
     */
    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void setPushCheck(boolean pushCheck) {
    }

    public void onAppStart() {
    }
}
