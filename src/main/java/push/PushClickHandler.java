/*
 * Handles a tap on a push notification inside the Activity it opened. It reads the message fields
 * from the launching intent's extras. These are either the extra_* keys written by
 * PushNotifier.createClickIntent or, when google.message_id is present, the keys of an FCM console
 * notification, which are rebuilt into a PushMessage. It reports the click, then stops if the
 * stored payload's flags match one of PushManager's suppressed ids. Otherwise the URI is routed by
 * prefix: xapplink to the config provider, Play Store links to the market app, http(s) to the
 * provider or a browser, and anything else to a browser. Each route reports an event bundle, and a
 * PushActivity is finished when handling ends.
 */
package push;

import message.PushMessage;
import message.PushPayload;
import parser.PushParser;
import pushconfig.PushActivity;
import pushconfig.PushConfigProvider;
import pushconfig.PushManager;
import app.push2.PushEventReporter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashSet;

public abstract class PushClickHandler {
    private static final String LOG_TAG = "II1lI1ij.lL";

    /**
     * 268435456 is FLAG_ACTIVITY_NEW_TASK. Any failure to start, such as no Play Store app being
     * installed, is swallowed.
     */
    private static void openInMarket(Context context, String str) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
        intent.setPackage("com.android.vending");
        intent.addFlags(268435456);
        try {
            context.startActivity(intent);
        } catch (Exception unused) {
        }
    }

    /**
     * An implicit VIEW intent, so any app that handles the URI's scheme may open it. Start
     * failures are ignored.
     */
    private static void openInBrowser(Context context, String str) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(str));
        intent.addFlags(268435456);
        try {
            context.startActivity(intent);
        } catch (Exception unused) {
        }
    }

    /**
     * context must be an Activity, otherwise the cast throws ClassCastException. With no extras,
     * only the final finish step runs.
     */
    public static void handleNotificationClick(Context context) {
        Activity activity = (Activity) context;
        boolean isPushActivity = activity instanceof PushActivity;
        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            String subtitle = extras.getString("extra_arg1");
            int flags = extras.getInt("extra_arg2");
            String uri = extras.getString("extra_uri");
            String messageId = extras.getString("extra_id");
            String container = extras.getString("extra_arg3");
            String messageJson = extras.getString("extra_arg4");
            new Bundle();
            String source;
            // google.message_id marks an FCM console notification. Its data uses different keys,
            // so the fields read above are replaced.
            if (extras.getString("google.message_id") != null) {
                String body = extras.getString("body");
                // Returns early without finishing the activity, both here and on the parse failure
                // below.
                if (body == null) {
                    return;
                }
                PushPayload payload = PushParser.parse(body);
                if (payload == null) {
                    Log.w(LOG_TAG, "find fcm console notification body: " + body + " parse error!");
                    return;
                }
                subtitle = payload.getSubtitle();
                flags = payload.getFlags();
                uri = payload.getIconUrl();
                messageId = extras.getString("messageId");
                container = extras.getString("sid");
                PushMessage pushMessage = new PushMessage();
                pushMessage.remoteId = extras.getString("messageId");
                pushMessage.contactId = extras.getString("sid");
                pushMessage.body = extras.getString("body");
                String time = extras.getString("time");
                // These numeric strings go straight to parseLong or parseInt, so a non-numeric
                // value throws NumberFormatException.
                if (time != null) {
                    pushMessage.remoteTime = Long.parseLong(time);
                }
                String module = extras.getString("module");
                if (module != null) {
                    pushMessage.module = Integer.parseInt(module);
                }
                String messageType = extras.getString("messageType");
                if (messageType != null) {
                    pushMessage.messageType = Integer.parseInt(messageType);
                }
                String validTime = extras.getString("validtime");
                if (validTime != null) {
                    pushMessage.expireTime = Long.parseLong(validTime);
                }
                // Serialising the rebuilt message lets the suppression check below read both
                // sources the same way, through PushMessage.fromJson.
                messageJson = pushMessage.toJson();
                source = "fcm_notification";
            } else {
                source = "";
            }
            // flags is reported as text, for example 5 becomes "5". source stays "" for this app's
            // own notifications.
            PushEventReporter.reportNotifyClick(messageId, container, "" + flags, uri, source);
            PushMessage fromJson = PushMessage.fromJson(messageJson);
            if (fromJson != null) {
                PushPayload storedPayload = PushParser.parse(fromJson.body);
                if (storedPayload != null) {
                    int storedFlags = storedPayload.getFlags();
                    HashSet suppressedIds = PushManager.getSuppressedIds();
                    // A stored flags value of 0 is never checked against the suppressed ids.
                    if (storedFlags != 0 && suppressedIds != null) {
                        for (Integer id : (HashSet<Integer>) suppressedIds) {
                            if (storedFlags == id.intValue()) {
                                // A match finishes a PushActivity; either way nothing is opened.
                                if (isPushActivity) {
                                    activity.finish();
                                }
                                return;
                            }
                        }
                    }
                }
            }
            // With no URI there is nothing to open, so no routing event is reported.
            if (uri == null || TextUtils.isEmpty(uri)) {
                if (isPushActivity) {
                    activity.finish();
                }
                return;
            }
            PushConfigProvider provider = PushManager.getConfigProvider();
            // result_code_s only records whether a provider existed. It stays "true" even when
            // openLink throws.
            if (uri.startsWith("xapplink:")) {
                Bundle bundle = new Bundle();
                bundle.putString("name_s", "_push");
                bundle.putString("action_s", "push_notify_click_xal");
                bundle.putString("container_s", container);
                if (provider == null) {
                    bundle.putString("result_code_s", "false");
                } else {
                    bundle.putString("result_code_s", "true");
                    try {
                        provider.openLink(subtitle, uri, true, container);
                    } catch (Exception unused) {
                    }
                }
                // Every route reports under the same event id. Only action_s tells the routes
                // apart.
                jaltaRio.PushManager.getEventReporter().report(67244405, bundle);
            } else if (!uri.startsWith("market://details?id=")
                    && !uri.startsWith("https://play.google.com/store/apps/details?id=")) {
                // Any URI that is not a store link or http(s) still goes to the browser intent,
                // and the whole URI is recorded in type_s.
                if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("name_s", "_push");
                    bundle.putString("action_s", "push_notify_click_other");
                    bundle.putString("container_s", container);
                    bundle.putString("type_s", uri);
                    jaltaRio.PushManager.getEventReporter().report(67244405, bundle);
                    openInBrowser(context, uri);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("name_s", "_push");
                    bundle.putString("action_s", "push_notify_click_http");
                    bundle.putString("container_s", container);
                    bundle.putString("type_s", "http");
                    // Without a provider, an http(s) link falls back to the browser. With one, the
                    // provider opens it with false as its third argument, where the xapplink route
                    // passes true.
                    if (provider == null) {
                        bundle.putString("result_code_s", "false");
                        openInBrowser(context, uri);
                    } else {
                        try {
                            provider.openLink(subtitle, uri, false, container);
                        } catch (Exception unused) {
                        }
                        // Set after the try, so "true" is recorded even if openLink failed.
                        bundle.putString("result_code_s", "true");
                    }
                    jaltaRio.PushManager.getEventReporter().report(67244405, bundle);
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("name_s", "_push");
                bundle.putString("action_s", "push_notify_click_gp");
                bundle.putString("container_s", container);
                jaltaRio.PushManager.getEventReporter().report(67244405, bundle);
                openInMarket(context, uri);
            }
        }
        // Reached after every route except the early returns, so a PushActivity does not stay on
        // screen.
        if (isPushActivity) {
            activity.finish();
        }
    }
}
