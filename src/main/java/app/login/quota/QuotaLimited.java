/*
 * QuotaChecker that compares, for each period, a current count from FeatureFlags with a limit from
 * SettingsReader. A check passes when the limit is negative, which means no limit, or when the
 * count is strictly below the limit. isUnlimited always returns false. Both values are read again
 * on every call, so each result reflects the latest counters and settings.
 */
package app.login.quota;

import app.config.SettingsReader;
import app.flags.FeatureFlags;

public class QuotaLimited implements QuotaChecker {
    @Override
    public boolean isWeeklyQuotaOk() {

        // Each period pairs its own counter with its own setting, such as the resume count with
        // the startup interval here, so check each pairing before changing one.
        int currIntervalQuota = FeatureFlags.getInstance().getResumeCount();
        int totalQuota = SettingsReader.getStartupInterval();

        // Example: count 3 against limit 5 passes, count 5 against limit 5 fails, any count
        // against limit -1 passes, and a limit of 0 always fails.
        return (totalQuota < 0 || (currIntervalQuota < totalQuota));
    }

    @Override
    public boolean isDailyQuotaOk() {
        int currIntervalQuota = FeatureFlags.getInstance().getLaunchCount();
        int totalQuota = SettingsReader.getHeartInterval();


        return (totalQuota < 0 || (currIntervalQuota < totalQuota));
    }

    @Override
    public boolean isUnlimited() {
        return false;
    }

    @Override
    public boolean isMonthlyQuotaOk() {
        int currIntervalQuota = FeatureFlags.getInstance().getPauseCount();
        int totalQuota = SettingsReader.getMainInterval();


        return (totalQuota < 0 || (currIntervalQuota < totalQuota));
    }

    @Override
    public boolean isHourlyQuotaOk() {
        int currIntervalQuota = FeatureFlags.getInstance().getErrorCount();
        int totalQuota = SettingsReader.getCrashInterval();

        return (totalQuota < 0 || (currIntervalQuota < totalQuota));
    }

    @Override
    public boolean isYearlyQuotaOk() {
        int currIntervalQuota = FeatureFlags.getInstance().getStopCount();
        int totalQuota = SettingsReader.getProcessInterval();

        return (totalQuota < 0 || (currIntervalQuota < totalQuota));
    }
}
