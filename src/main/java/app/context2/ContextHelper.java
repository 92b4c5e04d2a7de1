/*
 * Returns the device id that DeviceIdManager reports for a context; the method is synchronized, so
 * calls run one at a time.
 */
package app.context2;

import deviceid.store.DeviceIdManager;

import android.content.Context;

public abstract class ContextHelper {

    public static synchronized String getContextString(Context context) {
        return DeviceIdManager.getDeviceId(context);
    }
}
