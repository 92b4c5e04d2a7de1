package app.telephony;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device id of slots 0 and 1 through TelephonyManager's hidden getDeviceId(int), for
 * systems without the public per-slot calls.
 */
public class LegacyIdReader {
    private final Context context;
    private Method getDeviceId;

    public LegacyIdReader(Context context) {
        this.context = context;
        try {
            getDeviceId = TelephonyManager.class.getMethod("getDeviceId", int.class);
        } catch (Throwable th) {
            getDeviceId = null;
        }
    }

    public boolean isAvailable() {
        return getDeviceId != null;
    }

    public List<String> getIds() {
        List<String> ids = new ArrayList<>();
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            for (int slot = 0; slot < 2; slot++) {
                ids.add((String) getDeviceId.invoke(telephony, slot));
            }
        } catch (Throwable th) {
        }
        return ids;
    }
}
