package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This process's own copy of a preferences file, read when PrefsService cannot be reached.
 */
public abstract class LocalPrefs {
    public static SharedPreferences getPreferences(Context context, String prefFile) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        return appContext.getSharedPreferences(prefFile, Context.MODE_PRIVATE);
    }
}
