/*
 * Thin static wrappers over Android SharedPreferences: every read and write names its preferences
 * file explicitly and opens it in private mode through getPrefs, so no state is kept here besides
 * two public, mutable name strings.
 */
package app.gson;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PrefsHelper
{
    public static String prefsName = "vip_status_sp";
    public static String vipEquitiesKey = "key_vip_user_equities";

    public static boolean getBoolean( String sped, Context context, String key, boolean def )
    {
        return getPrefs( context, sped ).getBoolean( key, def );
    }

    public static int getInt( String prefsName, Context context, String key, int def )
    {
        return getPrefs( context, prefsName ).getInt( key, def );
    }

    public static String getString(String prefsName, Context context, String key, String def )
    {
        return getPrefs( context, prefsName ).getString( key, def );
    }

    public static void putString(String sped, Context context, String key, String value )
    {
        // Each put opens its own editor and saves one key with apply(), which updates memory at
        // once and writes to disk in the background without reporting failure.
        getEditor( context, sped ).putString( key, value ).apply();
    }

    public static SharedPreferences.Editor getEditor( Context context, String sped )
    {
        return getPrefs( context, sped ).edit();
    }

    public static void putBoolean( String sped, Context context, String key, boolean value )
    {
        getEditor( context, sped ).putBoolean( key, value ).apply();
    }

    public static SharedPreferences getPrefs( Context context, String prefsName )
    {
        return context.getSharedPreferences( prefsName, Context.MODE_PRIVATE );
    }
}
