package app.common;

import android.content.Context;

import app.install.ReferrerPrefs;

/**
 * Keeps the install channel in the install store, read once through its fallbacks (old prefs, the
 * APK's channel), so later reads agree with the first launch.
 */
public abstract class ChannelInit {
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        ReferrerPrefs.setChannel(ReferrerPrefs.getChannelCode());
    }
}
