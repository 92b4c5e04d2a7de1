package com.wasp.sdk.jpush;

import android.app.Activity;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

/**
 * Declared in the manifest for a phone maker's push channel, which opens it when an offline message is
 * clicked; hands the message's extras to JPushCallback.onOfflineMessageClicked and finishes.
 */
public class JOfflineClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JPushCallback callback = JPushInit.getInstance().getCallback();
        if (callback != null) {
            JOfflineMessage message = new JOfflineMessage();
            message.msgExtras = getIntent().getStringExtra(JPushInterface.EXTRA_EXTRA);
            callback.onOfflineMessageClicked(getApplicationContext(), message);
        }
        finish();
    }
}
