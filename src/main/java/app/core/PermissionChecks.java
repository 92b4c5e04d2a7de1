/*
 * Sampling gates that pass a percentage to RangeSampler.isInSample or
 * RolloutBucketing.isInPercent. Every fixed gate uses 1, and isEnabled also passes on debuggable
 * builds.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import app.adinfo.RangeSampler;
import app.adinfo.RolloutBucketing;
import app.stats.AppInfo;

public abstract class PermissionChecks {

    public static boolean isEnabled() {
        if (AppInfo.isDebuggable()) {
            return true;
        }
        return RangeSampler.isInSample(AppInfo.getContext(), 1);
    }

    public static boolean isPercentAllowed(Context context) {
        return RolloutBucketing.isInPercent(context, 1);
    }

    /**
     * Same call as isPercentAllowed and isGateAllowed, so the three always agree for a given
     * context.
     */
    public static boolean isSampleAllowed(Context context) {
        return RolloutBucketing.isInPercent(context, 1);
    }

    public static boolean isRateAllowed(Context context) {
        return RangeSampler.isInSample(context, 1);
    }

    public static boolean isGateAllowed(Context context) {
        return RolloutBucketing.isInPercent(context, 1);
    }

    /**
     * Identical to isRateAllowed.
     */
    public static boolean isBucketAllowed(Context context) {
        return RangeSampler.isInSample(context, 1);
    }

    /**
     * Checks the sample with the configured percentage, 100 when unset or unparsable.
     */
    public static boolean checkConfiguredPercent() {
        String percentConfig = AppInfo.getConfig("TaztTwE", "");
        int percent = 100;

        // An empty config keeps 100; "25" gives isInSample(context, 25); text such as "abc" fails
        // parsing and also keeps 100.
        if (!TextUtils.isEmpty(percentConfig)) {
            try {
                percent = Integer.parseInt(percentConfig);
            } catch (Exception e) {
            }
        }
        return RangeSampler.isInSample(AppInfo.getContext(), percent);
    }

}
