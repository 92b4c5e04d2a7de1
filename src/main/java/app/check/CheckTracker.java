package app.check;

import android.content.Context;

import app.install3.AppUpdateInfo;

/**
 * Tracks the user's manual update check from its start to its outcome.
 */
public abstract class CheckTracker {
    private static long startTime;
    private static boolean running;
    private static AppUpdateInfo lastResult;

    public static synchronized void start(Context context) {
        startTime = System.currentTimeMillis();
        running = true;
        lastResult = null;
    }

    /** info is the offer the check ended on, null when it ended without one. */
    public static synchronized void finish(Context context, AppUpdateInfo info) {
        running = false;
        lastResult = info;
    }

    public static synchronized boolean isRunning() {
        return running;
    }

    public static synchronized long getStartTime() {
        return startTime;
    }

    public static synchronized AppUpdateInfo getLastResult() {
        return lastResult;
    }
}
