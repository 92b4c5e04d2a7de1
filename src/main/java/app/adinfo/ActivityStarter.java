package app.adinfo;

import android.content.Context;
import android.content.Intent;

/**
 * Starts activities and reads system services from any context without throwing.
 */
public abstract class ActivityStarter {
    /** With newTask set (or a non-activity context) the intent gets FLAG_ACTIVITY_NEW_TASK. */
    public static boolean startActivity(Context context, Intent intent, boolean newTask) {
        if (context == null || intent == null) {
            return false;
        }
        if (newTask || !(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    public static Object getSystemService(Context context, String name) {
        if (context == null) {
            return null;
        }
        try {
            return context.getSystemService(name);
        } catch (Throwable th) {
            return null;
        }
    }
}
