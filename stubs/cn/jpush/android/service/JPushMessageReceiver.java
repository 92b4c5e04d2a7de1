// Stand-in for JiGuang JPush's cn.jpush.android.service.JPushMessageReceiver: the app subclasses it
// and declares it for "cn.jpush.android.intent.RECEIVER_MESSAGE"; it turns the stand-in's broadcasts
// into onRegister / onMessage calls.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("type");
        if ("register".equals(type)) {
            onRegister(context, intent.getStringExtra("id"));
        } else if ("message".equals(type)) {
            CustomMessage message = new CustomMessage();
            message.message = intent.getStringExtra("message");
            onMessage(context, message);
        }
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onMessage(Context context, CustomMessage message) {
    }
}
