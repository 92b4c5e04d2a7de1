/*
 * Forwards key clearing to KeyCleaner.clearKey and ignores the integer argument.
 */
package app.ui2;

import android.content.Context;

public abstract class PrefWriter
{
    public static void clearKey(Context paramContext, String paramString, int paramInt)
    {
        app.prefs.KeyCleaner.clearKey(paramContext, paramString);
    }
}
