package app.notify;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Follows the app's activities for the update SDK: the resumed one, and whether any is started.
 */
public abstract class ActivityTracker {
    private static WeakReference<Activity> current = new WeakReference<>(null);
    private static int started;
    private static boolean registered;

    public static synchronized void register(Application application) {
        if (registered) {
            return;
        }
        registered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                started++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                current = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                started = Math.max(0, started - 1);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (current.get() == activity) {
                    current = new WeakReference<>(null);
                }
            }
        });
    }

    public static Activity getCurrentActivity() {
        return current.get();
    }

    public static String getCurrentActivityName() {
        Activity activity = current.get();
        return activity == null ? null : activity.getClass().getName();
    }

    public static boolean isInForeground() {
        return started > 0;
    }
}
