package com.nox.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.config3.BroadcastHelper;
import app.fetch.UpdateConfig;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Checks for updates in the background ("auto" trigger) every few hours; a found update of this
 * app is saved and announced with BroadcastHelper.notifyAction.
 */
public abstract class UpdateScheduler {
    static final long FIRST_DELAY = TimeUnit.MINUTES.toMillis(1);
    static final long INTERVAL = TimeUnit.HOURS.toMillis(8);
    private static Handler handler;

    public static synchronized void init(final Context context) {
        if (handler != null) {
            return;
        }
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                check(context);
                handler.postDelayed(this, INTERVAL);
            }
        }, FIRST_DELAY);
    }

    static void check(final Context context) {
        new UpdateConfig().fetch(context, "auto", new UpdateConfig.ConfigListener() {
            @Override
            public void onFetched(boolean hasUpdate, int error, Object object) {
                if (!hasUpdate || !(object instanceof List)) {
                    return;
                }
                boolean self = false;
                for (Object o : (List) object) {
                    UpdateInfo info = (UpdateInfo) o;
                    if (!ProcessInfoUtils.computeHash(info).equals(ProcessInfoUtils.getSavedHash(context, info.pkg))) {
                        ProcessInfoUtils.saveInfo(context, info);
                    }
                    self |= context.getPackageName().equals(info.pkg);
                }
                if (self) {
                    BroadcastHelper.notifyAction(context, context.getPackageName());
                }
            }
        });
    }
}
