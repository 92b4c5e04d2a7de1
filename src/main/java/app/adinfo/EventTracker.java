/*
 * Reports start and end events for a named operation by packing them into a Bundle and passing it
 * to AppInfo.sendEvent with a fixed numeric id. Start events carry the name, action "start" and
 * optional extras; end events add result "success" or "fail" and a duration, and failures also add
 * an error code and message.
 */
package app.adinfo;

import android.os.Bundle;
import android.text.TextUtils;

import app.stats.AppInfo;

public abstract class EventTracker {
    public static void startEvent(String eventName) {
        startEventWithExtras(eventName, null);
    }

    public static void startEventWithExtras(String eventName, Bundle extras) {
        // -2147483648 marks "no duration", so start events get no duration_l entry.
        sendEvent(eventName, "start", null, -2147483648L, null, null, extras);
    }

    public static void reportSuccess(String eventName, long duration, Bundle extras) {
        sendEvent(eventName, "end", "success", duration, null, null, extras);
    }

    public static void reportFailure(String eventName, long duration, String errorCode, String errorMsg, Bundle extras) {
        sendEvent(eventName, "end", "fail", duration, errorCode, errorMsg, extras);
    }

    private static void sendEvent(String eventName, String action, String result, long duration, String errorCode, String errorMsg, Bundle extras) {
        Bundle b = new Bundle();
        b.putString("name_s", eventName);
        b.putString("action_s", action);
        // Empty or null strings are left out of the bundle rather than stored as empty values.
        if (!TextUtils.isEmpty(result)) {
            b.putString("result_s", result);
        }
        if (duration != -2147483648L) {
            b.putLong("duration_l", duration);
        }
        if (!TextUtils.isEmpty(errorCode)) {
            b.putString("error_code_s", errorCode);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            b.putString("error_msg_s", errorMsg);
        }
        if (extras != null && !extras.isEmpty()) {
            // putAll runs last, so an extras key such as name_s replaces the value set above.
            b.putAll(extras);
        }
        AppInfo.sendEvent("", 84058997, b);
    }
}
