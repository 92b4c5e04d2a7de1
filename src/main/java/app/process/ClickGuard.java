/*
 * Throttles calls using one static timestamp shared by all callers; isClickAllowed uses a 500 ms
 * window.
 */
package app.process;

public abstract class ClickGuard {
    private static long lastClickTime;

    public static boolean isIntervalPassed(long interval) {
        long currentTime = System.currentTimeMillis();
        // The comparison is strict, so a call exactly interval ms later is still rejected.
        if (Math.abs((currentTime - lastClickTime)) > interval) {
            lastClickTime = currentTime;
            return true;
        } else

            return false;
    }

    public static boolean isClickAllowed() {
        boolean allowed = isIntervalPassed(500L);
        return allowed;
    }
}
