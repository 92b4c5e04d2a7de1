package org.account.core.data;

import android.content.Context;

/**
 * Small store of account values: the supa number of the logged-in account and values kept under
 * other keys ("rf_pa_iit_channel", "key_usr_aow").
 */
public abstract class AccountData {
    private static final String PREFS = "account_data";

    public static void saveSupaNo(Context context, String supaNo) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("supa_no", supaNo).apply();
    }

    public static String getValue(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }
}
