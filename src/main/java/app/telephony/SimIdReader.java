package app.telephony;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the id of the phone with a ready SIM card.
 */
public class SimIdReader {
    private final Context context;

    public SimIdReader(Context context) {
        this.context = context;
    }

    public boolean isAvailable() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony != null && telephony.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public List<String> getIds() {
        List<String> ids = new ArrayList<>();
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            ids.add(telephony.getDeviceId());
        } catch (Throwable th) {
        }
        return ids;
    }
}
