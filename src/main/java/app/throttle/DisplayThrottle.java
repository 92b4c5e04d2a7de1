/*
 * Keeps throttling state for each app's update displays in preferences under the "nox" prefix,
 * keyed by package name and source key. Callers record display times, failed-display times, notice
 * times and two counters, and shouldShow later reads them back. Flagged entries are gated only by
 * the time since the last failed display. Unflagged entries are gated by a shown-count cap and by
 * the time since the last display. Window lengths, the cap and the notice interval are read from
 * the UpdateReceiver singleton's image loader on every check.
 */
package app.throttle;

import app.install3.AppUpdateInfo;
import app.notify.UpdateReceiver;
import app.prefs.PrefsClient;

import android.content.Context;
import android.text.TextUtils;

import java.util.Arrays;

public abstract class DisplayThrottle {
    /**
     * Read-modify-write of the counter that isEligibleWhenUnflagged compares with the max count;
     * the class lock stops two concurrent callers from both writing the same value.
     */
    public static synchronized void incrementCount(Context context, AppUpdateInfo info) {
        PrefsClient.putInt(context, Keys.prefix, Keys.buildNoticeKey(info), getNoxCount(context, info) + 1);
    }
    /**
     * A counter separate from the one above, stored under the T_I_L stem and read by getCount; a
     * stored 2 becomes 3 and 3 is returned.
     */
    public static synchronized int incrementAndGetCount(Context context, AppUpdateInfo info) {
        final int count = getCount(context, info), newCount = count + 1;
        PrefsClient.putInt(context, Keys.prefix, Keys.buildIntervalKey(info), newCount);
        return newCount;
    }
    public static void recordDisplayTime(Context context, AppUpdateInfo info) {
        PrefsClient.putLong(context, Keys.prefix, Keys.buildCountKey(info), System.currentTimeMillis());
    }
    public static int getCount(Context context, AppUpdateInfo info) {
        return PrefsClient.getInt4(context, Keys.prefix, Keys.buildIntervalKey(info), 0);
    }
    /**
     * This timestamp is checked against the flagged window.
     */
    public static void recordFailedDisplayTime(Context context, AppUpdateInfo info) {
        PrefsClient.putLong(context, Keys.prefix, Keys.buildDisplayKey(info), System.currentTimeMillis());
    }
    private static int getNoxCount(Context context, AppUpdateInfo info) {
        return PrefsClient.getInt4(context, Keys.prefix, Keys.buildNoticeKey(info), 0);
    }
    private static long getFailedDisplayTime(Context context, AppUpdateInfo info) {
        return PrefsClient.getLong4(context, Keys.prefix, Keys.buildDisplayKey(info), -1);
    }
    private static long getDisplayTime(Context context, AppUpdateInfo info) {
        return PrefsClient.getLong4(context, Keys.prefix, Keys.buildCountKey(info), -1);
    }
    /**
     * Picks the rule by the 128 flag; each private check re-tests the flag and returns false if
     * reached for the other case.
     */
    public static boolean shouldShow(Context context, AppUpdateInfo info) {
        if (info.isFlag128Set()) {
            return isEligibleWhenFlagged(context, info);
        }
        return isEligibleWhenUnflagged(context, info);
    }
    private static boolean isEligibleWhenFlagged(Context context, AppUpdateInfo info) {
        if (!info.isFlag128Set())
            return false;
        long displayTime = getFailedDisplayTime(context, info);
        // A time never recorded reads as -1, so such an entry is shown at once.
        if (displayTime <= 0)
            return true;
        long now = System.currentTimeMillis();
        long interval = UpdateReceiver.getInstance().getImageLoader().getFlaggedWindow();
        long delta = now - displayTime;
        // A negative delta, from a clock set back, counts as eligible; e.g. recorded at 1000, now
        // 5000, window 3000 gives delta 4000, so true.
        return delta < 0 || delta >= interval;
    }
    private static boolean isEligibleWhenUnflagged(Context context, AppUpdateInfo info) {
        if (info.isFlag128Set())
            return false;
        // Once the shown count reaches the cap, the entry stays hidden whatever time has passed.
        if (getNoxCount(context, info) >= UpdateReceiver.getInstance().getImageLoader().getMaxCount())
            return false;
        long displayTime = getDisplayTime(context, info);
        if (displayTime <= 0)
            return true;
        long now = System.currentTimeMillis();
        long interval = UpdateReceiver.getInstance().getImageLoader().getUnflaggedWindow();
        long delta = now - displayTime;
        return delta < 0 || delta >= interval;
    }
    public static void recordNoticeTime(Context context, AppUpdateInfo info) {
        PrefsClient.putLong(context, Keys.prefix, Keys.buildFailedDisplayKey(info), System.currentTimeMillis());
    }
    private static long getNoticeTime(Context context, AppUpdateInfo info) {
        return PrefsClient.getLong4(context, Keys.prefix, Keys.buildFailedDisplayKey(info), -1);
    }
    public static boolean isNoticeExpired(Context context, AppUpdateInfo info) {
        long notice = getNoticeTime(context, info);
        long now = System.currentTimeMillis();
        long interval = UpdateReceiver.getInstance().getImageLoader().getNoticeInterval();
        // With no notice recorded the stored time is -1, so the difference is now + 1, which
        // counts as expired unless the interval exceeds the current epoch milliseconds.
        return (now - notice) >= interval;
    }
    // Preference keys, each suffixed with the package name and source key.
    private  abstract static class Keys {
        /**
         * Builders use stems whose names differ from their own, e.g. buildCountKey uses
         * displayKey, so trace the stem rather than the builder name.
         */
        static String prefix = "nox", displayKey = "T_S_D", failedDisplayKey = "T_S_F_D", countKey = "T_C_N_S",
            noticeKey = "T_S_N", intervalKey = "T_I_L";
        static String buildCountKey(AppUpdateInfo info) {
            return TextUtils.join("_", Arrays.asList(displayKey, info.packageName, info.sourceKey));
        }
        static String buildDisplayKey(AppUpdateInfo info) {
            return info.isFlag128Set() ? TextUtils.join("_", Arrays.asList(failedDisplayKey, info.packageName, info.sourceKey)) : "";
        }
        static String buildFailedDisplayKey(AppUpdateInfo info) {
            return TextUtils.join("_", Arrays.asList(noticeKey, info.packageName, info.sourceKey));
        }
        static String buildNoticeKey(AppUpdateInfo info) {
            return TextUtils.join("_", Arrays.asList(countKey, info.packageName, info.sourceKey));
        }
        static String buildIntervalKey(AppUpdateInfo info) {
            return TextUtils.join("_", Arrays.asList(intervalKey, info.packageName, info.sourceKey));
        }
    }
}
