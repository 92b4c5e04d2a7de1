package app.telephony;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import app.stats.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the IMEI of each phone slot (API 26+).
 */
public class ImeiReader {
    public boolean isAvailable() {
        return Build.VERSION.SDK_INT >= 26 && AppInfo.getContext() != null;
    }

    public List<String> getIds() {
        List<String> ids = new ArrayList<>();
        try {
            TelephonyManager telephony = (TelephonyManager) AppInfo.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            for (int slot = 0; slot < telephony.getPhoneCount(); slot++) {
                ids.add(telephony.getImei(slot));
            }
        } catch (Throwable th) {
        }
        return ids;
    }
}
