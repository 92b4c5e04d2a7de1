/*
 * Starts the JPush SDK and registers one callback object that handles token arrival, custom
 * messages and offline-message clicks. init first initializes the SDK with the application and
 * then registers the callback. A new token is reported, and when it differs from the value kept
 * under "_fcm_token_jpush" it is stored, that pref is emptied and the token is bound through
 * PushTokenManager. Custom messages are parsed, broadcast as received and reported.
 * Offline-message clicks are parsed and reported, and they are broadcast as clicks only when the
 * message has a body.
 */
package app.push3;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.wasp.sdk.jpush.JCustomMessage;
import com.wasp.sdk.jpush.JNotificationMessage;
import com.wasp.sdk.jpush.JOfflineMessage;
import com.wasp.sdk.jpush.JPushCallback;
import com.wasp.sdk.jpush.JPushInit;

import message.PushMessage;

import app.push.PushTokenStore;

import app.push2.PushEventReporter;

import app.stats.AppInfo;

import jaltaRio.PushTokenManager;

import app.parser.MessageParser;

import prefs.PrefsStore;

public abstract class PushManager {

    public static void init() {
        JPushInit.getInstance().init(AppInfo.getApplication());
        registerCallbacks();
    }

    private static void registerCallbacks() {
        JPushInit.getInstance().registerJPushCallback(new JPushCallback() {
            @Override
            public void onNotifyTokenArrived(Context context, String token) {
                // A null or empty token is ignored, so no report, store or bind happens.
                if (TextUtils.isEmpty(token)) {
                    return;
                }
                String oldToken = PushTokenStore.getJpushToken();
                String preFcmToken = PrefsStore.getPref(AppInfo.getContext(), "_fcm_token_jpush");
                // The token is reported when no JPush token is stored, when the stored one
                // differs, or when the pref is non-empty and differs; for example, stored "a", an
                // empty pref and token "a" skip the report.
                if (TextUtils.isEmpty(oldToken) || !oldToken.equals(token) || (!TextUtils.isEmpty(preFcmToken) && !preFcmToken.equals(token))) {
                    PushEventReporter.reportPushToken(token);
                }
                // 代表首次设置token和换了token需要走订阅逻辑
                if (TextUtils.isEmpty(preFcmToken) || !preFcmToken.equals(token)) {
                    // The store, pref reset and bind run only for an empty or different pref
                    // value, separately from the report decision above.
                    PushTokenStore.setJpushToken(token);
                    PrefsStore.putString("_fcm_token_jpush", "");
                    PushTokenManager.getInstance().bind(token);
                }
            }

            @Override
            public void onNotifyMessageArrived(Context context, JNotificationMessage notifyMessage) {}

            @Override
            public void onNotifyMessageOpened(Context context, JNotificationMessage message) {
            }

            @Override
            public void onMultiActionClicked(Context context, Intent intent) {}

            @Override
            public void onCustomMessageArrived(Context context, JCustomMessage customMessage) {
                String msgExtras = customMessage.message;
                PushMessage pushMessage = null;
                if (msgExtras != null && !TextUtils.isEmpty(msgExtras)) {
                    pushMessage = MessageParser.parse(msgExtras);
                }

                // A null or empty payload, or a parse that yields null, leaves pushMessage null,
                // so nothing is broadcast or reported.
                if (pushMessage != null) {
                    pushMessage.sendReceivedBroadcast();
                    PushEventReporter.reportReceiveMessage(pushMessage.remoteId, pushMessage.contactId);
                }
            }

            @Override
            public void onOfflineMessageClicked(Context context, JOfflineMessage message) {
                PushMessage pushMessage = MessageParser.parseExtras(message.msgExtras);
                if (pushMessage == null) return;
                // A message without a body gets no click broadcast, but the click is still
                // reported below.
                if (!TextUtils.isEmpty(pushMessage.body)) {
                    pushMessage.sendClickBroadcast();
                }
                PushEventReporter.reportOfflineMessageClick(pushMessage.remoteId, pushMessage.contactId);
            }
        });
    }
}
