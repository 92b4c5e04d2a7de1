package storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.stats.AppInfo;

/**
 * The two preference files FeatureFlags keeps: the per-period counters, and the stamp of the
 * period they count in.
 */
public abstract class Prefs {
    private static final String COUNTERS = "feature_flags";
    private static final String STAMP = "feature_flags_stamp";

    public static SharedPreferences getPreferences() {
        return AppInfo.getContext().getSharedPreferences(COUNTERS, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor editPreferences() {
        return getPreferences().edit();
    }

    public static SharedPreferences getStampPreferences() {
        return AppInfo.getContext().getSharedPreferences(STAMP, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor editStampPreferences() {
        return getStampPreferences().edit();
    }
}
