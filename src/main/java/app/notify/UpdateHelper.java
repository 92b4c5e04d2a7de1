/*
 * Runs a quiet update check whose results refresh the locally stored records. checkUpdate
 * registers a BroadcastHelper listener. On result code 0, the listener rebuilds UpdateInfo objects
 * from the process infos, resets stored records and prefs for every package whose hash changed,
 * marks this app checked, and starts a QuietUpdateTask for this app. An end event with the elapsed
 * time is reported whatever the result.
 */
package app.notify;

import android.content.Context;
import android.os.SystemClock;
import android.util.Pair;

import app.config3.BroadcastHelper;
import app.config3.ProcessInfo;
import app.core2.ApiResult;
import app.update3.EventBuilder;
import app.update3.EventLogger;
import app.install3.AppUpdateInfo;
import app.install3.InstalledAppLoader;
import app.prefs.PrefsClient;
import app.update.UpdateTask;

import com.nox.update.ProcessInfoUtils;
import com.nox.update.UpdateInfo;
import com.nox.update.UpdateRecordManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查更新辅助类。
 */
public abstract class UpdateHelper {

    /**
     * An empty list clears this app's record and still marks it checked under trigger. Otherwise
     * only the entry whose pkg equals this app's package is marked, and other packages are left as
     * they are.
     */
    private static void updateRecords(Context context, List<UpdateInfo> infos, String trigger) {
        UpdateRecordManager manager = UpdateRecordManager.getInstance(context);
        if (infos.isEmpty()) {
            String pkg = context.getPackageName();
            ProcessInfoUtils.clearRecord(context, pkg);
            manager.markChecked(context.getPackageName(), trigger);
        } else {
            for (UpdateInfo updateInfo : infos) {
                if (updateInfo.pkg.equals(context.getPackageName())) {
                    manager.markChecked(updateInfo.pkg, trigger);
                }
            }
        }
    }

    /***
     * {@link #checkUpdate(android.content.Context, String)}时使用的更新任务
     */
    public static class QuietUpdateTask extends UpdateTask {

        /**
         * Uses an empty trigger string; because onUpdateReady is empty, checkAsync only does the
         * base-class work and shows nothing.
         */
        public QuietUpdateTask(Context context) {
            super(context, "");
        }

        @Override
        public void onUpdateReady(AppUpdateInfo appInfo) {
        }
    }

    /**
     * 注册结果监听：结果成功时刷新本地更新记录并检查当前应用的更新，最后上报结果。
     */
    public static void checkUpdate(final Context context, final String trigger) {
        // elapsedRealtime does not follow wall-clock changes, so the reported duration is the
        // result time minus this value.
        final long start = SystemClock.elapsedRealtime();
        BroadcastHelper.registerResultListener(context, new BroadcastHelper.ResultListener() {

            @Override
            public void onResult(ApiResult result) {

                if (result.resultCode == 0) {
                    // 刷新update list，获取更新包信息
                    List<ProcessInfo> processInfos = BroadcastHelper.getProcessInfos(
                            context);
                    List<UpdateInfo> updated = new ArrayList<>();
                    for (ProcessInfo processInfo : processInfos) {
                        UpdateInfo info = new UpdateInfo(processInfo);
                        updated.add(info);

                        // 更新包信息变化时重置本地记录
                        String pkg = info.pkg;
                        String prefsPkgName = ProcessInfoUtils.getPrefsName(pkg);
                        String hash = ProcessInfoUtils.getSavedHash(context, pkg);
                        // A hash that differs from the saved one means the package info changed,
                        // so the record and that package's prefs file are wiped before the new
                        // info and its hash are saved.
                        if (!ProcessInfoUtils.computeHash(info).equals(hash)) {
                            UpdateRecordManager.getInstance(context).resetRecord(context, pkg);
                            PrefsClient.clear(context, prefsPkgName);

                            ProcessInfoUtils.saveInfo(context, info);
                        }
                    }
                    updateRecords(context, updated, trigger);

                    // 获取当前app的更新信息
                    Pair<AppUpdateInfo, UpdateInfo> pair = InstalledAppLoader
                            .loadAppInfo(context,
                                    context.getPackageName());
                    // pair.first can be null even when pair is not, so both are checked before the
                    // quiet task starts.
                    if (pair != null && pair.first != null) {
                        new QuietUpdateTask(context)
                                .checkAsync(pair.first);
                    }
                }

                // 上报检查结果
                EventLogger.reportNeptune(67297653, EventBuilder.buildUpdateEndBundle(trigger, -1,
                        SystemClock.elapsedRealtime() - start,
                        0, false, 0), true);
            }
        });
    }
}
