package app.popup;

import android.content.Context;

import app.install3.AppUpdateInfo;
import app.prefs.PrefsClient;

/**
 * Clears the prompt display counters of an offer once it no longer needs prompting.
 */
public abstract class VisibilityChecker {
    public static void reset(Context context, AppUpdateInfo info) {
        for (String key : new String[]{"T_S_D", "T_S_F_D", "T_C_N_S", "T_S_N", "T_I_L"}) {
            PrefsClient.removeKey(context, "nox", key + "_" + info.packageName + "_" + info.sourceKey);
        }
    }
}
