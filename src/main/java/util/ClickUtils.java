package util;

import android.os.SystemClock;

/**
 * Guards clicks against repeats: a click counts only when enough time has passed since the last counted one.
 */
public final class ClickUtils {
    private static final long MIN_CLICK_INTERVAL_MS = 500L;
    private static long lastClickTime = -MIN_CLICK_INTERVAL_MS;

    private ClickUtils() {
    }

    /**
     * True when this click counts (at least the interval after the last counted click), false for a repeat.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL_MS) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
