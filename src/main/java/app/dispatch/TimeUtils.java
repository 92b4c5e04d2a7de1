/*
 * Shares two marker symbols through getters and converts milliseconds to nanoseconds with
 * clamping.
 */
package app.dispatch;

import kotlinx.coroutines.internal.Symbol;

public abstract class TimeUtils {
    private static final Symbol removedTask = new Symbol("REMOVED_TASK");
    private static final Symbol closedEmpty = new Symbol("CLOSED_EMPTY");

    public static final Symbol getRemovedTask() {
        return removedTask;
    }

    // Milliseconds to nanoseconds, saturating at Long.MAX_VALUE
    public static final long toNanos(long millis) {
        if (millis <= 0L) {
            return (long)0;
        }
        // 9223372036854 × 1,000,000 is just below Long.MAX_VALUE, so larger inputs would overflow;
        // 5 gives 5,000,000 and any value ≤ 0 gives 0.
        if (millis >= 9223372036854L) {
            return Long.MAX_VALUE;
        }
        return millis * (long)1000000;
    }

    public static final Symbol getClosedEmpty() {
        return closedEmpty;
    }
}
