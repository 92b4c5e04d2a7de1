// Stand-in for JiGuang JPush's cn.jpush.android.api.JPushInterface (not served by any registry).
// init gives the device a registration id and announces it; deliverCustomMessage plays the part of
// the JPush cloud pushing a custom message. Both go to the app's receivers as JPush's own
// "cn.jpush.android.intent.RECEIVER_MESSAGE" broadcast, limited to the app's package. clickOfflineMessage
// plays a phone maker's channel opening the app's click activity for an offline message, its extras as EXTRA_EXTRA.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public class JPushInterface {
    public static final String ACTION_RECEIVER_MESSAGE = "cn.jpush.android.intent.RECEIVER_MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    private static String registrationId;

    public static synchronized void init(Context context) {
        if (registrationId == null) {
            registrationId = Long.toHexString(context.getPackageName().hashCode() & 0xffffffffL) + "0a1b2c3d";
        }
        send(context, new Intent(ACTION_RECEIVER_MESSAGE).putExtra("type", "register").putExtra("id", registrationId));
    }

    public static void deliverCustomMessage(Context context, String message) {
        send(context, new Intent(ACTION_RECEIVER_MESSAGE).putExtra("type", "message").putExtra("message", message));
    }

    public static void clickOfflineMessage(Context context, String extras) {
        context.startActivity(new Intent("cn.jpush.android.intent.OFFLINE_CLICK").setPackage(context.getPackageName())
                .putExtra(EXTRA_EXTRA, extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static void send(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        context.getApplicationContext().sendBroadcast(intent);
    }
}
