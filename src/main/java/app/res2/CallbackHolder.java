/*
 * Holds one process-wide event listener and an application Context in static fields. setListener
 * replaces any earlier listener, and passing null clears it. init keeps only the first non-null
 * context, preferring its application context.
 */
package app.res2;

import android.content.Context;
import android.os.Bundle;

public abstract class CallbackHolder {
    private static CallbackListener listener;

    public static void setListener(CallbackListener l) {
        listener = l;
    }

    public static CallbackListener getListener() {
        return listener;
    }

    private static Context appContext;

    /**
     * Once a context is stored, later calls do nothing; if getApplicationContext returns null, the
     * given context itself is kept.
     */
    public static void init(Context ctx) {
        if (appContext != null)
            return;
            if (null == ctx)
                return;
            else {
                if (ctx.getApplicationContext() == null)
                    appContext = ctx;
                else
                    appContext = ctx.getApplicationContext();
            }

    }

    public interface CallbackListener {
        void onEvent(int type, Bundle bundle);
    }
}
