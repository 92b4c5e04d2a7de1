package app.adinfo;

import android.text.TextUtils;

/**
 * What device identifiers may be used: MAC addresses are kept out of requests, the advertising id is used
 * when the user's ad settings allow tracking, and the "channel" id is the advertising id or else ANDROID_ID.
 */
public abstract class AdPolicy {
    private static volatile boolean restricted = true;

    public static boolean isRestricted() {
        return restricted;
    }

    /**
     * Tracking is allowed unless the advertising settings say it is limited.
     */
    public static boolean isAllowed() {
        return !AdvertisingIdConnection.limitAdTracking;
    }

    public static boolean isAdInfoCached() {
        return !TextUtils.isEmpty(AdvertisingIdConnection.advertisingId);
    }

    public static String getPrimaryChannel() {
        return isAllowed() ? AdvertisingIdConnection.advertisingId : null;
    }

    /**
     * The ANDROID_ID already read by AndroidIdProvider; null when it has not been read.
     */
    public static String getBackupChannel() {
        return AndroidIdProvider.get(null);
    }
}
