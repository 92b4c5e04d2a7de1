/*
 * Keeps one process-wide TextStyler in a static field. setCallback replaces it; getCallback
 * returns it and yields null before any set.
 */
package app.ui2;

import android.content.Context;
import android.widget.TextView;

public abstract class CallbackHolder
{
    private static TextStyler callback;

    public static TextStyler getCallback() { return callback; }

    /**
     * The context argument is ignored; only the styler is stored, replacing any earlier one.
     */
    public static void setCallback(Context paramContext, TextStyler paramStyler)
    {
        callback = paramStyler;
    }

    /**
     * Hooks for styling a TextView; LoginManager calls applySize(1) after login results and a
     * successful VIP redemption.
     */
    public static  interface TextStyler
    {
        public abstract void applyStyle(Context paramContext, TextView paramTextView);
        public abstract void applySize(int paramInt);

        public abstract void applyColor(Context paramContext, TextView paramTextView);
    }
}
