/*
 * Sends sampled analytics events about OAID lookups through AppInfo.sendEvent, one bundle per
 * call.
 */
package app.oaid;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.adinfo.RangeSampler;
import app.stats.AppInfo;

/**
 * Statistics Logger - Internal logging for device identifier operations
 *
 * Logs OAID-related statistics for analytics.
 */
abstract class StatsLogger {

    private static final int EVENT_CODE = 67247477;

    static void logEvent(String action, String errorCode, String message) {
        Context context = AppInfo.getContext();

        // Events outside the RangeSampler sample are dropped before any bundle is built.
        if (!RangeSampler.isInSample(context, 1)) {
            return;
        }

        Bundle info = new Bundle();
        info.putString("action_s", action);

        // A null or empty code or message leaves its key out, while action_s is always present.
        if (!TextUtils.isEmpty(errorCode)) {
            info.putString("result_code_s", errorCode);
        }

        if (!TextUtils.isEmpty(message)) {
            info.putString("text_s", message);
        }

        // A failed send does not propagate into the OAID flow.
        try {
            AppInfo.sendEvent("", EVENT_CODE, info);
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Passes a null message, so the bundle has no text_s key.
     */
    static void logResult(String action, String errorCode) {
        logEvent(action, errorCode, null);
    }
}
