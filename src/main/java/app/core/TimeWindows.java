/*
 * Compares elapsed milliseconds with fixed limits using strict less-than, so exactly five minutes
 * is not within five minutes, and a negative value such as -1 passes.
 */
package app.core;

import android.content.Context;

/**
 * Time window comparison utilities for freshness checks.
 */
public abstract class TimeWindows {

    private static final long FIVE_MINUTES_MS = 5 * 60 * 1000L;
    private static final long ONE_MINUTE_MS = 60 * 1000L;
    private static final long TWO_HOURS_MS = 2 * 60 * 60 * 1000L;

    public static boolean isWithinFiveMinutes(long elapsed) {
        return elapsed < FIVE_MINUTES_MS;
    }

    public static boolean isWithinTwoHours(long elapsed) {
        return elapsed < TWO_HOURS_MS;
    }

    public static boolean isWithinMinute(long elapsed) {
        return elapsed < ONE_MINUTE_MS;
    }

    public static boolean isRecentInstall(Context context) {
        long installTime = PackageInfoUtil.getFirstInstallTime(context);
        long thirtyMinutesMs = 30 * 60 * 1000L;
        // An install time of 0, returned when the package lookup fails, makes the difference huge
        // and the result false.
        return System.currentTimeMillis() - installTime < thirtyMinutesMs;
    }

}
