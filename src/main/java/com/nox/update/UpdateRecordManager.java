package com.nox.update;

import android.content.Context;

import app.prefs.PrefsClient;

import java.util.List;

/**
 * Keeps when each package was last checked, per trigger ("manual", "auto"), and saves the offers of
 * a check.
 */
public class UpdateRecordManager {
    private static final String FILE = "nox_record";
    private static volatile UpdateRecordManager instance;
    private final Context context;

    private UpdateRecordManager(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static UpdateRecordManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UpdateRecordManager.class) {
                if (instance == null) {
                    instance = new UpdateRecordManager(context);
                }
            }
        }
        return instance;
    }

    public void resetRecord(Context context, String pkg) {
        ProcessInfoUtils.clearRecord(context, pkg);
    }

    public void markChecked(String pkg, String trigger) {
        PrefsClient.putLong(context, FILE, trigger + "_" + pkg, System.currentTimeMillis());
    }

    public long getLastCheckTime(String pkg, String trigger) {
        return PrefsClient.getLong4(context, FILE, trigger + "_" + pkg, 0L);
    }

    public void saveUpdates(List<UpdateInfo> infos) {
        for (UpdateInfo info : infos) {
            ProcessInfoUtils.saveInfo(context, info);
        }
    }

    public void markAllChecked(List<UpdateInfo> infos, String trigger) {
        for (UpdateInfo info : infos) {
            markChecked(info.pkg, trigger);
        }
    }
}
