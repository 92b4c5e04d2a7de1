/*
 * Singleton BroadcastReceiver that drives update checks for the host app and the packages it
 * tracks. init stores the Application and UpdateSettings. In debuggable builds it also schedules a
 * delayed upgrade report, file cleanup and self-check, registers this receiver and starts
 * UpdateScheduler. onReceive rebuilds the update list in the background, updates the records and
 * logs an end event. checkManualUpdate serves user-started checks, either from cached info or
 * through an UpdateConfig fetch whose outcome goes to the success, toast or failure path.
 */
package app.notify;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.adinfo.PackageUtils;
import app.check.CheckTracker;
import app.config3.BroadcastHelper;
import app.config3.ProcessInfo;
import app.update3.EventBuilder;
import app.update3.EventLogger;
import app.event.InstallRecorder;
import app.fetch.UpdateConfig;
import app.fetch.UpdateFetcher;
import app.install3.AppUpdateInfo;
import app.install3.InstalledAppLoader;
import app.popup.VisibilityChecker;
import app.prefs.PrefsClient;
import app.settings.UpdateSettings;
import app.stats.AppInfo;
import app.update.ContextCallback;
import app.update.ImageLoader;
import app.update.StringIds;
import app.update.UpdateTask;
import app.update.UrlActionHandler;
import app.update.ui.PackageAddedReceiver;
import app.update.ui.UpdateActionReceiver;
import app.util3.ContextRunnable;
import app.util3.PrefsUtils;
import app.util3.RunnableContinuation;

import bolts.CancellationTokenSource;
import bolts.Continuation;
import bolts.Task;

import com.nox.update.DownloadFileManager;
import com.nox.update.ProcessInfoUtils;
import com.nox.update.UpdateInfo;
import com.nox.update.UpdateRecordManager;
import com.nox.update.UpdateScheduler;
import com.nox.update.UpdateStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class UpdateReceiver extends BroadcastReceiver {
    /**
     * Created eagerly behind a private constructor; init registers this same object as the
     * receiver.
     */
    private static UpdateReceiver instance = new UpdateReceiver();
    /**
     * Set by init; refreshUpdateList reads it, so that method needs init to have run.
     */
    private Context appContext;

    /**
     * Null until init, so getImageLoader returns null and tryInstall skips its first handler
     * before then.
     */
    private UpdateSettings imageLoader;
    private UpdateFetcher.FetchManager fetchManager;
    private UpdateConfig configuration;
    /**
     * Token source of the reminder scheduled last; a new reminder cancels one that is still
     * waiting.
     */
    private CancellationTokenSource pendingTask;

    private UpdateReceiver() {
        fetchManager = new UpdateFetcher.FetchManager(new UpdateFetcher.FetchSource());
        configuration = fetchManager.getSource().getConfig();
    }

    public static UpdateReceiver getInstance() { return instance; }

    /**
     * A package that is not installed is ignored without error; otherwise its PackageInfo is
     * paired with the update info and passed to the reminder scheduler.
     */
    public static void checkAndUpdate(Context context, UpdateInfo updateInfo) {
        PackageInfo pkgInfo;
        try {
            pkgInfo = context.getPackageManager().getPackageInfo(updateInfo.pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }

        AppUpdateInfo appInfo = new AppUpdateInfo(updateInfo, pkgInfo);
        getInstance().scheduleUpdate(context, appInfo);
    }

    /**
     * Saved state -1 skips everything. Example: stored version 120, build 121, package updated 10
     * minutes ago: the event is logged, the record is cleared and BroadcastHelper is notified. If
     * the package was updated two hours ago, only the record is cleared. A stored version of 0 or
     * less, or a build below it, does nothing.
     */
    private static void reportUserUpgrade(final Context context, final int buildCode) {
        final String packageName = context.getPackageName();
        if (ProcessInfoUtils.getSavedState(context, packageName) == -1) {
            return;
        }
        int storeVer = ProcessInfoUtils.getSavedVersionCode(context, packageName);
        if (storeVer > 0 && buildCode >= storeVer) {
            final String channel = AppInfo.getChannelName();
            final String installer = context.getPackageManager().getInstallerPackageName(packageName);
            long lastUpdate = PackageUtils.getPackageLastUpdateTime(context, packageName);
            // 1000 * 60 * 60 is one hour in milliseconds; an older update only drops the record,
            // with no event.
            if (System.currentTimeMillis() - lastUpdate > 1000 * 60 * 60) {
                ProcessInfoUtils.clearRecord(context, packageName);
                return;
            }
            EventLogger.reportNeptune(67285109, EventBuilder.buildInstallBundle("user_upgrade", channel, installer,
                    AppInfo.getFirstInstallTime(), buildCode, packageName), false);
            ProcessInfoUtils.clearRecord(context, packageName);
            BroadcastHelper.notifyAction(context, packageName);
        }

    }

    /**
     * Returns early while flags is -1 or an update is still available. Otherwise, after 10 minutes
     * on the background executor, it records the install, resets VisibilityChecker and clears the
     * loader's cache.
     */
    private void scheduleInstallReminder(Context context, final AppUpdateInfo appInfo) {
        if (appInfo.flags == -1 || appInfo.isUpdateAvailable())
            return;

        if (pendingTask != null)
            pendingTask.cancel();
        pendingTask = new CancellationTokenSource();
        ContextRunnable task = new ContextRunnable(context) {
            @Override
            protected void onContextReady(Context applicationContext) {
                InstallRecorder.recordInstall(applicationContext, appInfo);
                VisibilityChecker.reset(applicationContext, appInfo);

                // The settings are read when the task runs, not when it is scheduled; a null
                // loader is skipped.
                ImageLoader loader = getImageLoader().getLoader();
                if (loader != null) {
                    loader.clear(applicationContext);
                }
            }
        };
        Task.delay(TimeUnit.MINUTES.toMillis(10))
                .continueWith(new RunnableContinuation(task), Task.BACKGROUND_EXECUTOR,
                        pendingTask.getToken());
    }

    /**
     * Synchronized so that concurrent callers do not interleave resets. Returns one UpdateInfo per
     * ProcessInfo. Only entries whose computed hash differs from the saved one get their record
     * and prefs reset before the new info is saved, so a repeat call with unchanged data resets
     * nothing.
     */
    private synchronized List refreshUpdateList() {
        List<ProcessInfo> processInfos = BroadcastHelper.getProcessInfos(appContext);

        List<UpdateInfo> updateInfos = new ArrayList<>();
        for (ProcessInfo processInfo : processInfos) {
            UpdateInfo info = new UpdateInfo(processInfo);
            updateInfos.add(info);

            String pkg = info.pkg;
            String prefsPkgName = ProcessInfoUtils.getPrefsName(pkg);
            String hash = ProcessInfoUtils.getSavedHash(appContext, pkg);
            if (!ProcessInfoUtils.computeHash(info).equals(hash)) {
                UpdateRecordManager.getInstance(appContext).resetRecord(appContext, pkg);
                PrefsClient.clear(appContext, prefsPkgName);
                ProcessInfoUtils.saveInfo(appContext, info);
            }
        }
        return updateInfos;
    }

    /**
     * 每日清理一次未使用的文件
     */
    private static void cleanExpiredFiles(Context context) {
        long lastTime = PrefsUtils.getLongPref(context,
                "pref_file_expired_time", 0);

        // With no stored time, the default 0 makes the gap exceed a day, so the first call cleans.
        // The time is stored only when a download manager exists, so without one each later call
        // checks again.
        long time = System.currentTimeMillis() - lastTime;
        if (time > TimeUnit.DAYS.toMillis(1)) {
            DownloadFileManager dm = getInstance().getImageLoader().getDownloadManager();
            if (dm != null) {
                dm.clearUnUsedFiles(context);
                PrefsUtils.putLongPref(context, "pref_file_expired_time", System.currentTimeMillis());
            }
        }
    }

    /**
     * Only plain URLs are handled. The handlers are tried in order: the settings' own installer,
     * then DirectUrlHandler, then UrlHandler, each with intentUri. It stops at the first that
     * returns true.
     */
    public boolean tryInstall(Context context, AppUpdateInfo appInfo) {
        if (!appInfo.isPlainUrl())
            return false;

        boolean handled = false;
        if (imageLoader != null) {
            handled = imageLoader.tryInstallWith(context, appInfo);
        }

        if (!handled) {
            handled = new UrlActionHandler.DirectUrlHandler().handle(context, appInfo, appInfo.intentUri);
        }

        if (!handled) {
            handled = new UrlActionHandler.UrlHandler().handle(context, appInfo, appInfo.intentUri);
        }

        return handled;
    }

    /**
     * 标记当前页面已展示，并发送主界面启动广播
     */
    public void launchMainActivity() {
        ShownRecords.markCurrentShown();
        Context context = getContext();
        Intent intent = new Intent("org.neptune.act.mainactivity.start");
        // setPackage restricts delivery to this app's own receivers.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public Context getContext() {
        return AppInfo.getContext();
    }

    /**
     * Starts a CheckTracker session and stores onFailure in LoaderHolder. If cached info already
     * shows an update, onSuccess gets a one-item list and the task runs at once. Otherwise a
     * manual fetch runs, and its result goes through the callback built below. onSuccess may be
     * null; onFailure must not be null for the error path.
     */
    public void checkManualUpdate(final Context context, final String packageName,
            final UpdateTask task, final ContextCallback onSuccess,
            final ContextCallback onFailure) {

        CheckTracker.start(context);
        LoaderHolder.callback = onFailure;

        Pair<AppUpdateInfo, UpdateInfo> pair = InstalledAppLoader.loadAppInfo(context, packageName);
        if (pair != null) {
            AppUpdateInfo info = pair.first;
            // Any flags other than -1 also starts a quiet background check alongside the steps
            // below.
            if (info.flags != -1) {
                UpdateHelper.checkUpdate(context.getApplicationContext(),
                        "manual");
            }

            if (info.isUpdateAvailable()) {
                List<UpdateInfo> infos = new ArrayList<>();
                // Copies each AppUpdateInfo field into a new UpdateInfo, so onSuccess gets the
                // same list type as on the fetch path.
                infos.add(new UpdateInfo(info.packageName,
                        info.channel,
                        info.versionCode,
                        info.packageSource,
                        info.flags,
                        info.hash,
                        info.fileUrl,
                        info.fallbackUrl,
                        info.intentUri,
                        info.cacheKey,
                        info.description,
                        info.title,
                        info.apkPath,
                        info.iconUrl,
                        info.referrer,
                        info.md5,
                        info.pkgLabel,
                        info.webUrl,
                        info.revision,
                        info.timestamp));
                if (onSuccess != null) onSuccess.call(infos);
                task.checkAsync(info);
                return;
            }
        }

        final Context applicationContext = context.getApplicationContext();

        final ContextCallback<Pair<Integer, List<UpdateInfo>>> callback;
        // The result is (error, list). Error 0 with a list: onSuccess gets the list, then an empty
        // list or missing local info ends the session, and otherwise the task checks the reloaded
        // info. Error -1 shows the stringOk toast. Any other error, or error 0 with a null list,
        // goes to onFailure.
        callback = new ContextCallback<Pair<Integer, List<UpdateInfo>>>(applicationContext) {

            @Override
            protected void show2(Context ctx, Pair<Integer, List<UpdateInfo>> result) {
                if (result.second != null && result.first == 0) {
                    if (onSuccess != null) {
                        onSuccess.call(result.second);
                    }
                    if (result.second == null || result.second.isEmpty()) {
                        CheckTracker.finish(ctx, null);
                        return;
                    }

                    Pair<AppUpdateInfo, UpdateInfo> pair = InstalledAppLoader
                            .loadAppInfo(ctx, packageName);
                    if (pair == null) {
                        CheckTracker.finish(ctx, null);
                        return;
                    }

                    task.checkAsync(pair.first);
                } else if (result.first == -1) {
                    final Context applicationContext = ctx.getApplicationContext();
                    // The toast is built and shown through UI_THREAD_EXECUTOR, whichever thread
                    // delivers the result.
                    Task.call(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            String msg = applicationContext.getString(
                                    StringIds.stringOk);
                            Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show();
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
                } else {
                    onFailure.call(ctx);
                }
            }
        };

        configuration.fetch(context, "manual", new UpdateConfig.ConfigListener() {
            @Override
            public void onFetched(boolean hasUpdate, int error, Object object) {
                // Stored records are refreshed before the callback reads them. An object that is
                // not a List leaves result null, which the callback treats as failure when error
                // is 0.
                if (hasUpdate) {
                    refreshUpdateList();
                }
                List<UpdateInfo> result = null;
                if (object != null && object instanceof List) {
                    List list = (List) object;
                    result = (List<UpdateInfo>) list;
                }
                // When isAvailable is false, the result goes through showIfAvailable with
                // ActivityTracker's current activity; with no current activity the result is
                // dropped.
                if (callback.isAvailable()) {
                    callback.call(new Pair<Integer, List<UpdateInfo>>(error, result));
                } else {
                    Activity activity = ActivityTracker.getCurrentActivity();
                    if (activity != null) {
                        callback.showIfAvailable(activity,
                                new Pair<>(error, result));
                    }
                }
            }
        });
    }

    public boolean hasPendingUpdate(Context context) {
        Pair<AppUpdateInfo, UpdateInfo> pair = InstalledAppLoader.loadAppInfo(context,
                context.getPackageName());
        if (pair == null) {
            return false;
        }
        return pair.first.isUpdateAvailable();
    }

    /**
     * Gives null when there is no cached pair or when UpdateStrategy refuses the key built from
     * the UpdateInfo half of the pair.
     */
    public AppUpdateInfo findUpdateInfo(Context context, String packageName) {
        Pair<AppUpdateInfo, UpdateInfo> pair = InstalledAppLoader.loadAppInfo(context,
                packageName);
        if (pair == null) {
            return null;
        }

        UpdateStrategy.Key key = UpdateStrategy.createKey(pair.second);
        boolean update = UpdateStrategy.getInstance(context).isAllowed(key);
        if (!update) {
            return null;
        }
        return pair.first;
    }

    /**
     * 在ui上显示Toast提示用户
     */
    public static class ErrorToastHandler extends ContextCallback {

        public ErrorToastHandler(Context context) {
            super(context);
        }

        /**
         * obj is cast to Context, so callers must pass a Context; the toast itself uses the
         * target's application context and the stringClose text.
         */
        @Override
        protected void show2(Context context, Object obj) {
            Context applicationContext = (Context) obj;
            showToast(context, applicationContext);
        }

        protected void showToast(Context target, Context appContext) {
            Toast.makeText(target.getApplicationContext(),
                    target.getString(StringIds.stringClose),
                    Toast.LENGTH_SHORT).show();
        }
    }

    protected boolean containsSelf(Context context, List<UpdateInfo> infos) {
        String pkg = context.getPackageName();
        boolean containsSelfPkg = false;
        for (UpdateInfo updateInfo : infos) {
            if (updateInfo.pkg.equals(pkg)) {
                containsSelfPkg = true;
                break;
            }
        }
        return containsSelfPkg;
    }

    public UpdateSettings getImageLoader() {
        return imageLoader;
    }

    /**
     * Returns the list size, or 0 for an empty list, as the count that onReceive logs. An empty
     * list clears this app's record but still marks it checked. This app's own entry is marked on
     * its own, and each entry for another package saves and marks the whole list.
     */
    protected int markUpdated(Context context, List<UpdateInfo> infos, String trigger) {
        int count = 0;
        UpdateRecordManager manager = UpdateRecordManager.getInstance(context);
        if (!infos.isEmpty()) {
            count = infos.size();

            for (UpdateInfo info : infos) {
                if (info.pkg.equals(context.getPackageName())) {
                    manager.markChecked(info.pkg, trigger);
                } else {
                    manager.saveUpdates(infos);
                    manager.markAllChecked(infos, trigger);
                }
            }
        } else {
            String pkg = context.getPackageName();
            ProcessInfoUtils.clearRecord(context, pkg);
            manager.markChecked(context.getPackageName(), trigger);
        }
        return count;
    }

    /**
     * Null arguments return quietly, but settings without a loader throw IllegalArgumentException.
     * The fields are set first so later steps can use them. The receiver, the delayed task and
     * UpdateScheduler start only in debuggable builds; UpdateActionReceiver is registered in
     * either case.
     */
    public void init(final Application application, UpdateSettings settings) {
        if (application == null) return;
        if (settings == null) return;

        if (settings.getLoader() == null) {
            throw new IllegalArgumentException("image loader is not init");
        }

        appContext = application;
        imageLoader = settings;
        ActivityTracker.register(application);

        if (AppInfo.isDebuggable()) {
            PackageAddedReceiver.register(application);
            // One second later, on the background executor, it compares the stored build code with
            // the current one and may report an upgrade. It then cleans expired files and runs the
            // self-check when the saved flags are above -1.
            Task.delay(TimeUnit.SECONDS.toMillis(1)).continueWith(new Continuation<Void, Void>() {
                @Override
                public Void then(Task<Void> task) throws Exception {
                    int buildCode = AppInfo.getBuildCode();
                    int saved = PrefsUtils.getIntPref(appContext,
                            "s_k_h_a_u_e_v", 0);
                    if (saved != buildCode) {
                        long first = AppInfo.getFirstInstallTime();
                        if (first < buildCode && first > 0) {
                            EventLogger.reportNeptune(67285109, EventBuilder.buildInstallBundle("upgrade",
                                    AppInfo.getChannelName(),
                                    PackageUtils.getInstallerPackageName2(appContext),
                                    first,
                                    buildCode,
                                    appContext.getPackageName()), false);
                            reportUserUpgrade(appContext, buildCode);
                        }

                        // Stored even when no event was sent, so the same build is not examined
                        // again on the next start.
                        PrefsUtils.putIntPref(appContext,
                                "s_k_h_a_u_e_v",
                                buildCode);
                    }
                    cleanExpiredFiles(appContext);
                    UpdateInfo selfInfo = ProcessInfoUtils.loadInfo(application,
                            application.getPackageName());
                    // selfInfo is used without a null check, so loadInfo must return an object for
                    // the app's own package.
                    if (selfInfo.flags > -1) {
                        checkAndUpdate(application, selfInfo);
                    }
                    return null;
                }
            }, Task.BACKGROUND_EXECUTOR);

            // RECEIVER_NOT_EXPORTED stops other apps from delivering this action.
            ContextCompat.registerReceiver(application, this, new IntentFilter(BroadcastHelper.actionName),
                    ContextCompat.RECEIVER_NOT_EXPORTED);

            UpdateScheduler.init(appContext);
        }

        UpdateActionReceiver.register(application);
    }

    /**
     * Runs checkAsync and returns true only when cached info for packageName shows an available
     * update; otherwise nothing runs.
     */
    public boolean tryGetUpdate(Context context, String packageName, UpdateTask updateTask) {
        Pair<AppUpdateInfo, UpdateInfo> updateInfoPair = InstalledAppLoader.loadAppInfo(context,
                packageName);
        if (updateInfoPair == null) {
            return false;
        }
        boolean update = updateInfoPair.first != null && updateInfoPair.first.isUpdateAvailable();
        if (update) {
            updateTask.checkAsync(updateInfoPair.first);
            return true;
        }
        return false;
    }

    public void scheduleUpdate(Context context, AppUpdateInfo appUpdateInfo) {
        scheduleInstallReminder(context, appUpdateInfo);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                String action = intent.getAction();
                if (TextUtils.equals(BroadcastHelper.actionName, action)) {
                    final boolean forced = intent.getBooleanExtra("extra_m",
                            false);
                    final String trigger = forced ? "manual" : "auto";
                    int code = intent.getIntExtra("extra_e", 0);
                    long timestamp = intent.getLongExtra("extra_d", 0);
                    List<UpdateInfo> infos = refreshUpdateList();
                    EventLogger.reportNeptune(67297653,
                            EventBuilder.buildUpdateEndBundle(trigger,
                                    code, timestamp,
                                    markUpdated(context, infos, trigger), containsSelf(context, infos),
                                    0), true);
                }
                return null;
            }
        });
    }
}
