package app.telephony;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device id of each active SIM slot through SubscriptionManager (API 22+).
 */
public class SubscriptionIdReader {
    private final Context context;

    public SubscriptionIdReader(Context context) {
        this.context = context;
    }

    public boolean isAvailable() {
        return Build.VERSION.SDK_INT >= 22 && context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) != null;
    }

    public List<String> getIds() {
        List<String> ids = new ArrayList<>();
        try {
            SubscriptionManager subscriptions = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            List<SubscriptionInfo> infos = subscriptions.getActiveSubscriptionInfoList();
            if (infos != null) {
                for (SubscriptionInfo info : infos) {
                    ids.add(telephony.getDeviceId(info.getSimSlotIndex()));
                }
            }
        } catch (Throwable th) {
        }
        return ids;
    }
}
