package app.adinfo;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * The device's Settings.Secure ANDROID_ID, read once and kept for the process.
 */
public abstract class AndroidIdProvider {
    private static volatile String cached;

    public static String get(Context context) {
        String id = cached;
        if (TextUtils.isEmpty(id)) {
            id = fetch(context);
        }
        return id;
    }

    /** Reads the id from the system settings and keeps it. */
    public static String fetch(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(id)) {
                cached = id;
            }
            return id;
        } catch (Throwable e) {
            return null;
        }
    }

    public static void prefetch(Context context) {
        if (TextUtils.isEmpty(cached)) {
            fetch(context);
        }
    }

    public static void refresh(Context context) {
        cached = null;
        fetch(context);
    }
}
