package app.util3;

import android.app.Activity;
import android.content.Context;

/**
 * Whether a context can still show UI: an Activity that is finishing or destroyed cannot.
 */
public abstract class AppStateChecker {
    public static boolean isActive(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
