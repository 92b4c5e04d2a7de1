package app.activitylink;

import pushconfig.PushActivity;

/**
 * The activity a push notification's click starts.
 */
public abstract class ActivityClassProvider {
    public static Class<?> getActivityClass() {
        return PushActivity.class;
    }
}
