package app.util3;

import android.content.Context;

/**
 * A Runnable that works with the application context of the context it was made with.
 */
public abstract class ContextRunnable implements Runnable {
    private final Context applicationContext;

    public ContextRunnable(Context context) {
        Context app = context.getApplicationContext();
        this.applicationContext = app == null ? context : app;
    }

    @Override
    public final void run() {
        onContextReady(applicationContext);
    }

    protected abstract void onContextReady(Context applicationContext);
}
