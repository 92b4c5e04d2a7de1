package app.adinfo;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Reads the advertising id in process through Play services' AdvertisingIdClient (off the main
 * thread). load answers false when Play services cannot give it.
 */
public class AdIdFetcher {
    public String advertisingId;
    public boolean limitAdTracking;

    public boolean load(Context context) {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (info == null) {
                return false;
            }
            advertisingId = info.getId();
            limitAdTracking = info.isLimitAdTrackingEnabled();
            return true;
        } catch (Throwable th) {
            return false;
        }
    }
}
