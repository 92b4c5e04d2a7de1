package com.wasp.sdk.jpush;

import android.content.Context;
import android.content.Intent;

public interface JPushCallback {
    void onNotifyTokenArrived(Context context, String token);

    void onNotifyMessageArrived(Context context, JNotificationMessage message);

    void onNotifyMessageOpened(Context context, JNotificationMessage message);

    void onMultiActionClicked(Context context, Intent intent);

    void onCustomMessageArrived(Context context, JCustomMessage message);

    void onOfflineMessageClicked(Context context, JOfflineMessage message);
}
