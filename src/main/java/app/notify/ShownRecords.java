/*
 * Keeps the activity names marked as shown in a static map that nothing in this code clears. Keys
 * come from ActivityTracker's current activity name, and an empty name is neither recorded nor
 * reported as shown.
 */
package app.notify;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public abstract class ShownRecords {
    private static final ConcurrentHashMap shownKeys = new ConcurrentHashMap();

    private static void markShown(String key) {
        shownKeys.put(key, 1);
    }

    public static boolean isShownToday() {
        String key = ActivityTracker.getCurrentActivityName();
        return !TextUtils.isEmpty(key) ? shownKeys.containsKey(key) : false;
    }

    public static void markCurrentShown() {
        String key = ActivityTracker.getCurrentActivityName();
        if (!TextUtils.isEmpty(key))
            markShown(key);
    }
}
