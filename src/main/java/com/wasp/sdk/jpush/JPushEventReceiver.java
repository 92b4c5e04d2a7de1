package com.wasp.sdk.jpush;

import android.content.Context;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * Declared in the manifest for JPush's message action; turns JPush events into JPushCallback calls.
 */
public class JPushEventReceiver extends JPushMessageReceiver {

    @Override
    public void onRegister(Context context, String registrationId) {
        JPushCallback callback = JPushInit.getInstance().getCallback();
        if (callback != null) {
            callback.onNotifyTokenArrived(context, registrationId);
        }
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        JPushCallback callback = JPushInit.getInstance().getCallback();
        if (callback != null) {
            JCustomMessage message = new JCustomMessage();
            message.message = customMessage.message;
            callback.onCustomMessageArrived(context, message);
        }
    }
}
