package com.nox.update;

import android.content.Context;

import app.prefs.PrefsClient;

/**
 * Offers (package and version) the SDK must not download again.
 */
public class DoNotDownloadPrefs {
    private static final String FILE = "nox_dnd";
    private static volatile DoNotDownloadPrefs instance;
    private final Context context;

    public static class DoNotDownloadKey {
        final String pkg;
        final int versionCode;

        DoNotDownloadKey(String pkg, int versionCode) {
            this.pkg = pkg;
            this.versionCode = versionCode;
        }

        String name() {
            return pkg + "_" + versionCode;
        }
    }

    private DoNotDownloadPrefs(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static DoNotDownloadPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (DoNotDownloadPrefs.class) {
                if (instance == null) {
                    instance = new DoNotDownloadPrefs(context);
                }
            }
        }
        return instance;
    }

    public static DoNotDownloadKey keyOf(UpdateInfo info) {
        return new DoNotDownloadKey(info.pkg, info.versionCode);
    }

    public void addKey(DoNotDownloadKey key) {
        PrefsClient.putBoolean(context, FILE, key.name(), true);
    }

    public boolean contains(DoNotDownloadKey key) {
        return PrefsClient.getBoolean4(context, FILE, key.name(), false);
    }
}
