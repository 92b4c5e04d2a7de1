/*
 * Sends push lifecycle events to the push manager's event reporter: token, init, bind outcomes,
 * message receipt, display and clicks. Each event is a Bundle sent under one event id, with
 * "name_s" set to "_push" and "action_s" naming the step. The token, init and server-error reports
 * first call RolloutBucketing.isInPercent with a config value clamped to 0–1000 and return early
 * when it fails; the other methods report unconditionally. The bind methods map the push source to
 * a category. "container_s" carries each event's payload: token, result code, exception message,
 * server response or message id.
 */
package app.push2;

import android.os.Bundle;

import app.config3.ConfigAccess;

import app.adinfo.RolloutBucketing;

import jaltaRio.PushManager;

import app.stats.AppInfo;

public abstract class PushEventReporter {

    public static void reportPushToken(String token) {
        // Returns without reporting when isInPercent is false for the clamped value from
        // getPushAppId.
        if (!RolloutBucketing.isInPercent(AppInfo.getContext(), getPushAppId())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "_push");
        bundle.putString("action_s", "token");
        bundle.putString("container_s", token);
        PushManager.getEventReporter().report(67244405, bundle);
    }

    public static void reportInit() {
        if (!RolloutBucketing.isInPercent(AppInfo.getContext(), getPushAppId())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "_push");
        bundle.putString("action_s", "init");
        PushManager.getEventReporter().report(67244405, bundle);
    }

    public static void reportBindResult(int pushSource, int resultCode) {
        String source;
        // Source 1 maps to the JPush category; every other value, including 0 or a negative,
        // becomes the default category.
        if (pushSource == 1) {
            source = "category_jpush";
        } else {
            source = "category_default";
        }
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "_push");
        bundle.putString("action_s", "bind");
        bundle.putString("category_s", source);
        // The failure is marked "error" and the numeric code travels as text in "container_s";
        // resultCode -3 becomes "-3".
        bundle.putString("result_code_s", "error");
        bundle.putString("container_s", String.valueOf(resultCode));
        PushManager.getEventReporter().report(67244405, bundle);
    }

    public static void reportBindSuccess(int pushSource, String token) {
        String source;
        if (pushSource == 1) {
            source = "category_jpush";
        } else {
            source = "category_default";
        }
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "_push");
        bundle.putString("action_s", "bind");
        bundle.putString("category_s", source);
        bundle.putString("result_code_s", "success");
        bundle.putString("container_s", token);
        PushManager.getEventReporter().report(67244405, bundle);
    }

    public static void reportBindError(int pushSource, Exception ex) {
        String source;
        if (pushSource == 1) {
            source = "category_jpush";
        } else {
            source = "category_default";
        }
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "_push");
        bundle.putString("action_s", "bind");
        bundle.putString("category_s", source);
        bundle.putString("result_code_s", "error");
        // The exception's message can be null and is stored as is; the exception itself must be
        // non-null or getMessage throws.
        bundle.putString("container_s", ex.getMessage());
        PushManager.getEventReporter().report(67244405, bundle);
    }

    public static void reportBindServerError(int pushSource, String res) {
        if (!RolloutBucketing.isInPercent(AppInfo.getContext(), getPushAppId())) {
            return;
        }
        String source;
        if (pushSource == 1) {
            source = "category_jpush";
        } else {
            source = "category_default";
        }
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "_push");
        bundle.putString("action_s", "bind");
        bundle.putString("category_s", source);
        // The "server" result code separates this case from the "error" results sent by
        // reportBindResult and reportBindError.
        bundle.putString("result_code_s", "server");
        bundle.putString("container_s", res);
        PushManager.getEventReporter().report(67244405, bundle);
    }

    public static void reportReceiveMessage(String source, String msgId) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "_push");
        bundle.putString("action_s", "sdk_receive_msg");
        bundle.putString("trigger_s", source);
        bundle.putString("container_s", msgId);
        PushManager.getEventReporter().report(67244405, bundle);
    }

    public static void reportOfflineMessageClick(String source, String msgId) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "_push");
        bundle.putString("action_s", "jpush_offline_msg_click");
        bundle.putString("trigger_s", source);
        bundle.putString("container_s", msgId);
        PushManager.getEventReporter().report(67244405, bundle);
    }

    public static void reportNotifyClick(String source, String msgId, String type, String url, String from) {
        Bundle bundle = new Bundle();
        // Only the notify-click event carries "from_source_s"; the show event uses the same type
        // and URL keys but not this one.
        bundle.putString("from_source_s", from);
        bundle.putString("name_s", "_push");
        bundle.putString("action_s", "push_notify_click");
        bundle.putString("trigger_s", source);
        bundle.putString("type_s", type);
        bundle.putString("url_s", url);
        bundle.putString("container_s", msgId);
        PushManager.getEventReporter().report(67244405, bundle);
    }

    public static void reportShowMessage(String source, String msgId, String type, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "_push");
        bundle.putString("action_s", "push_show_message");
        bundle.putString("trigger_s", source);
        bundle.putString("type_s", type);
        bundle.putString("url_s", url);
        bundle.putString("container_s", msgId);
        PushManager.getEventReporter().report(67244405, bundle);
    }

    /**
     * Bounds the value to 0..1000 inclusive: 1500 becomes 1000, -5 becomes 0 and 250 stays 250.
     */
    private static int clampPushValue(int weight) {
        if (weight > 1000) {
            weight = 1000;
        } else if (weight < 0) {
            weight = 0;
        }
        return weight;
    }

    private static int getPushAppId() {
        // Reads an int with default 1 and clamps it, so when the lookup falls back to its default,
        // 1 is passed to isInPercent.
        return clampPushValue(ConfigAccess.getIntValue("", 1));
    }
}
