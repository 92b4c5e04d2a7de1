package com.wasp.sdk.jpush;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

/**
 * Starts JPush and hands its events to the one registered callback.
 */
public class JPushInit {
    private static final JPushInit INSTANCE = new JPushInit();
    private volatile JPushCallback callback;

    public static JPushInit getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        JPushInterface.init(application);
    }

    public void registerJPushCallback(JPushCallback callback) {
        this.callback = callback;
    }

    JPushCallback getCallback() {
        return callback;
    }
}
