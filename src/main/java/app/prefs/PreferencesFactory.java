package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** Opens the SDKs' SharedPreferences files. */
public final class PreferencesFactory {

    private PreferencesFactory() {
    }

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }

    public static SharedPreferences getPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }
}
