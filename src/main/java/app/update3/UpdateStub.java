/*
 * Gives fixed answers that ignore every argument: isBlocked always returns false and canUpdate
 * always returns true. UpdateListener declares no methods.
 */
package app.update3;

import android.content.Context;

public abstract class UpdateStub {
    public static boolean isBlocked(String packageName) {
        return false;
    }

    public static boolean canUpdate(Context context, String packageName, String channel, UpdateListener listener) {
        return true;
    }

    public interface UpdateListener {
    }
}
