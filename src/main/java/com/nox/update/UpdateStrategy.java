package com.nox.update;

import android.content.Context;

/**
 * Decides whether a stored offer may still be acted on: an offer marked do-not-download is not.
 */
public class UpdateStrategy {
    private static volatile UpdateStrategy instance;
    private final Context context;

    public static class Key {
        final UpdateInfo info;

        Key(UpdateInfo info) {
            this.info = info;
        }
    }

    private UpdateStrategy(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static UpdateStrategy getInstance(Context context) {
        if (instance == null) {
            synchronized (UpdateStrategy.class) {
                if (instance == null) {
                    instance = new UpdateStrategy(context);
                }
            }
        }
        return instance;
    }

    public static Key createKey(UpdateInfo info) {
        return new Key(info);
    }

    public boolean isAllowed(Key key) {
        return key.info.flags != -1 && !DoNotDownloadPrefs.getInstance(context).contains(DoNotDownloadPrefs.keyOf(key.info));
    }
}
