/*
 * Installs one process-wide uncaught exception handler, once and only from the main thread, and
 * turns each crash into a report handed to an upload activity or a recovery service. The config's
 * modules act as callbacks in three steps: onPreCrash can skip or end the crash, onCrash fills the
 * report, and onAfterCrash runs after hand-off. Crash times and counts kept through CrashPrefs
 * mark a crash within 10 seconds of the previous one as a repeat, and a repeat gets no report.
 * initialize has to run first, because chainHandler, reportException and the background init read
 * the static instance it creates.
 */
package app.crash.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.report2.UploadConfig;
import app.util.AppUtils;
import app.crash2.CrashHandlers;
import crash.CrashConfig;
import hera.config.AppConfig;
import org.crashrecovery.service.CrashRecoveryService;
import org.crashrecovery.service.CrashUploadActivity;

/**
 * Singleton class that handles uncaught exceptions in the application. Collects
 * the crash related information and hands the report either to the crash upload
 * activity or to the crash recovery service.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Wall-clock seconds at which installHandlers ran; stays -1 until then.
     */
    public static long startTimeSec = -1;
    /**
     * Uptime seconds taken at the same moment as startTimeSec; -1 before install.
     */
    public static long startUptimeSec = -1;
    /**
     * Set on the main looper from CrashPrefs.checkAppVersionChanged; when true the update time is
     * saved and, 30 s later, all crash files are deleted, otherwise a crash check is scheduled
     * instead.
     */
    public static boolean uploadEnabled;
    /**
     * Assigned only in initOnMainThread; static callers depend on it being set.
     */
    static CrashHandler instance; // Singleton class.
    /**
     * Makes initOnMainThread a no-op after the first successful main-thread call.
     */
    private static boolean initialized = false;
    /**
     * Counts crashes that callbacks did not skip, within this process's lifetime; processCrash
     * uses it to pick EXIT for the first repeat and delegation for later ones.
     */
    int crashCount = 0;
    private final Context context;
    /**
     * The default handler present before installHandlers replaced it; processCrash forwards later
     * repeated crashes to it.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Module list from the config; each element is used as a crash.CrashHandler callback in
     * dispatchCrash, collectCrashInfo and notifyAfterCrash.
     */
    private List callbacks;
    /**
     * Created in installHandlers; launchReporter and reportCaughtException call it, so they rely
     * on install having run.
     */
    private CrashCheckScheduler scheduler;
    private AppConfig config;

    private CrashHandler(final Context context, AppConfig config) {
        this.context = context;
        this.config = config;
        this.callbacks = config.getModules();
    }

    /**
     * Fills the parcelable extra read by the reporter: the package name has the mode suffix
     * removed by AppUtils, and channel carries the version code as text, so version code 120
     * becomes "120".
     */
    static UploadConfig createUploadBean(AppUtils.ReportMode mode, CrashReport2 crashProcessor, AppConfig config) {
        UploadConfig bean = new UploadConfig();
        bean.endpoint = config.getServerUrl();
        bean.token = config.getChannelId();
        bean.packageName = AppUtils.stripModeSuffix(config.getPackageName(), mode);
        bean.version = config.getVersionName();
        bean.channel = String.valueOf(config.getVersionCode());
        bean.deviceId = CrashConfig.safeReadPrimary(config);
        bean.tag = CrashConfig.safeReadFallback(config);
        bean.source = crashProcessor;
        return bean;
    }

    public static void initialize(AppConfig config) {
        // In the process named "org.hera.crash" nothing is installed, so that process keeps its
        // own handling.
        if (isCrashProcess(config.getAppKey2())) {
            return;
        }

        initOnMainThread(config);
    }

    /**
     * Writes a local copy of a report into a subdirectory of the crash dir named after the
     * report's store directory; any failure ends the method silently, while a missing or failing
     * logcat entry only leaves out logcat.txt and crash.log is still written.
     */
    private void saveCrashLog(CrashReport2 crashProcessor) {
        try {
            final String baseName = crashProcessor.getStoreDir().getName();

            final File path = CrashFileUtils.getCrashDir(context, true);
            final File crashDir = new File(path, baseName);
            if (!crashDir.exists()) {
                final boolean mkdir = crashDir.mkdir();
                // Without the directory there is nowhere to write, so both files are left out.
                if (!mkdir) {
                    return;
                }
            }

            try {
                final byte[] log = crashProcessor.getKeyValueStore().getBytes2("logcat.txt");
                if (log != null) {
                    final File logcat = new File(crashDir, "logcat.txt");
                    AppUtils.writeBytesToFile(log, logcat);
                }
            } catch (Throwable ignore) {
            }

            final File crash = new File(crashDir, "crash.log");
            // The key-value store is read as a ReportBuilder to obtain the encoded summary bytes.
            AppUtils.writeBytesToFile(((CrashReport2.ReportBuilder) crashProcessor.getKeyValueStore()).encodeSummary(), crash);
        } catch (Throwable ignore) {
        }
    }

    /**
     * Records start times, replaces the default handler right away, and posts the rest of the
     * setup to the main looper so it runs after the current main-thread work finishes.
     */
    private void installHandlers() {
        startTimeSec = System.currentTimeMillis() / 1000;
        startUptimeSec = SystemClock.uptimeMillis() / 1000;

        // Setup Crash Handler.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        final Thread.UncaughtExceptionHandler handler;
        if (config.isOfflineMode()) {
            // In offline mode this handler is installed wrapped by CrashHandlers.wrapWithFilter
            // with the config store, not directly.
            handler = CrashHandlers.wrapWithFilter(this, config.getStore());
        } else {
            // We use custom exception handler
            handler = this;
        }
        Thread.setDefaultUncaughtExceptionHandler(handler);

        // Setup Check Scheduler.
        scheduler = new CrashCheckScheduler(context, config);
        Handler handler1 = new Handler(Looper.getMainLooper());
        handler1.post(new Runnable() {

            @Override
            public void run() {
                final int versionCode = config.getVersionCode();
                uploadEnabled = CrashPrefs.checkAppVersionChanged(context, config.getVersionName(), versionCode);
                if (uploadEnabled) {
                    CrashPrefs.saveUpdateTime(context, System.currentTimeMillis());
                } else {
                    // Schedule a crash check.
                    scheduler.scheduleCheck(1000 * 5);
                }

                // Native init runs on a background thread; it reaches the instance through the
                // static field, which initOnMainThread assigns before calling installHandlers.
                Task.callInBackground(new Callable() {
                    @Override
                    public Object call() throws Exception {
                        return runInit();
                    }

                    public Void runInit() {
                        instance.initNdk();
                        return null;
                    }
                });

                // Thirty seconds after setup, stale reports are removed, plus every crash file
                // when the version changed; errors are dropped.
                Task.delay(TimeUnit.SECONDS.toMillis(30))
                        .continueWith(new Continuation<Void, Void>() {
                            @Override
                            public Void then(Task task) {
                                return cleanupStaleReports(task);
                            }

                            public Void cleanupStaleReports(Task task) {
                                try {
                                    CrashFileUtils.deleteStaleReports(context);
                                    if (uploadEnabled) {
                                        CrashFileUtils.deleteAllCrashFiles(context);
                                    }
                                } catch (Throwable ignored) {
                                }

                                return null;
                            }
                        });
            }
        });
    }

    private static void swallow(final Throwable thr) {
    }

    /**
     * Debug mode with any mode but SILENT opens CrashUploadActivity, which needs
     * FLAG_ACTIVITY_NEW_TASK because the context need not be an activity; otherwise
     * CrashRecoveryService is started. The last check is recorded only when the start call does
     * not throw.
     */
    private void launchReporter(CrashReport2 crashProcessor, AppUtils.ReportMode mode) {
        if (config.isDebugMode() && mode != AppUtils.ReportMode.SILENT) {
            final Intent reporter = new Intent(context, CrashUploadActivity.class);
            reporter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            attachBean(reporter, mode, crashProcessor, config);
            try {
                context.startActivity(reporter);
                scheduler.recordLastCheck();
            } catch (Throwable ignored) {
            }
        } else {
            final Intent reporter = new Intent(context, CrashRecoveryService.class);
            attachBean(reporter, mode, crashProcessor, config);
            try {
                context.startService(reporter);
                scheduler.recordLastCheck();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Finds the native crash class by name so the library is optional, then calls its static init
     * with the context, the NDK directory path and the current process name.
     */
    private void initNdk() {
        try {
            final Class<?> ndkCls = Class.forName("org.hera.crash.ndk.HeraCrashNDK");
            final Method initMethod = ndkCls.getDeclaredMethod("init", Context.class, String.class, String.class);
            final String path = CrashFileUtils.getNdkDir(context).getAbsolutePath();
            final String process = AppUtils.getProcessName();
            initMethod.invoke(ndkCls, context, path, process);
        } catch (ClassNotFoundException ignored) {
            // crash-ndk not exists
        } catch (Throwable ignored) {
            swallow(ignored);
            // Failed.
        }
    }

    /**
     * Wraps whatever default handler is installed now with CrashHandlers.wrapWithConfig using this
     * instance's config. Without a default handler it only logs; without init it logs and throws
     * AssertionError, except inside the crash process, where it just returns.
     */
    public static void chainHandler() {
        final Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (oldHandler == null) {
            Log.w("hera.process", "cannot find other crash handler");
            return;
        }

        final CrashHandler crashHandler = instance;
        final AppConfig config;
        if (crashHandler == null || (config = crashHandler.config) == null) {
            Log.w("hera.process", "HeraCrash has not init");

            if (!isCrashProcess(null)) {
                throw new AssertionError("HeraCrash has not init");
            }
            return;
        }

        final String name = oldHandler.getClass().getName();
        if (name.contains("com.tencent.bugly.crashreport.crash.")) {
            Log.w("hera.process", "bugly crash handler found: " + name);
        } else {
            Log.w("hera.process", "unknown crash handler found: " + name);
        }

        Thread.setDefaultUncaughtExceptionHandler(CrashHandlers.wrapWithConfig(oldHandler, config));
    }

    /**
     * Needs initialize to have run, since it calls through the static instance.
     */
    public static void reportException(Throwable throwable) {
        instance.reportCaughtException(throwable);
    }

    /**
     * A null name means the current process name is looked up; only an exact match of
     * "org.hera.crash" returns true, and an empty name returns false.
     */
    public static boolean isCrashProcess(String processName) {
        if (processName == null) {
            processName = AppUtils.getProcessName();
        }
        return !TextUtils.isEmpty(processName) && "org.hera.crash".equals(processName);
    }

    /**
     * Every callback is asked, and one that throws counts as CONTINUE. Any EXIT kills the process
     * only after all were asked; otherwise any SKIP wins, so CONTINUE, SKIP, CONTINUE gives SKIP.
     */
    private crash.CrashHandler.Result dispatchCrash(Thread t, Throwable throwable) {
        boolean exit = false;
        boolean skip = false;

        final List callbacks = this.callbacks;
        for (Object callback1 : callbacks) {
            final crash.CrashHandler callback = (crash.CrashHandler) callback1;
            crash.CrashHandler.Result result = crash.CrashHandler.Result.CONTINUE;
            try {
                result = callback.onPreCrash(t, throwable);
            } catch (Throwable ignore) {
            }

            switch (result) {
                case EXIT: {
                    exit = true;
                    break;
                }
                case SKIP: {
                    skip = true;
                    break;
                }
            }
        }

        if (exit) {
            Process.killProcess(Process.myPid());
        }

        return skip ? crash.CrashHandler.Result.SKIP : crash.CrashHandler.Result.CONTINUE;
    }

    /**
     * A throwing callback does not stop the others from being notified.
     */
    private void notifyAfterCrash() {
        final List callbacks = this.callbacks;
        for (Object callback : callbacks) {
            try {
                ((crash.CrashHandler) callback).onAfterCrash();
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * Exceptions whose class is nested in the native crash class are reported at once on the
     * calling thread in NATIVE mode, whatever the prefs say. Others are reported only when
     * CrashPrefs enables it, in the background with no thread, in SILENT mode, followed by a check
     * 20 s later.
     */
    private void reportCaughtException(final Throwable throwable) {
        final Class<? extends Throwable> clazz = throwable.getClass();
        final String name = clazz.getName();
        if (name.startsWith("org.hera.crash.ndk.HeraCrashNDK$")) {
            launchReporter(collectCrashInfo(Thread.currentThread(), throwable), AppUtils.ReportMode.NATIVE);
        } else if (CrashPrefs.isReportEnabled(context)) {
            // Report only when crash enabled.
            Task.callInBackground(new Callable() {
                @Override
                public Object call() throws Exception {
                    return runTask();
                }

                public Void runTask() {
                    CrashReport2 crashProcessor = collectCrashInfo(null, throwable);
                    launchReporter(crashProcessor, AppUtils.ReportMode.SILENT);
                    // Schedule a crash check.
                    scheduler.scheduleCheck(20000);
                    return null;
                }
            });
        }
    }

    static void attachBean(Intent reporter, AppUtils.ReportMode mode, CrashReport2 crashProcessor, AppConfig config) {
        final UploadConfig bean = createUploadBean(mode, crashProcessor, config);
        reporter.putExtra("upload_bean", bean);

        // Measures the serialized size of the intent; the result is not used.
        final Parcel p = Parcel.obtain();
        // The intent is written into a fresh Parcel, and dataSize is read from it.
        reporter.writeToParcel(p, 0);
        p.dataSize();
    }

    /**
     * Works only on the main thread and only once; a call from another thread returns before
     * setting the flag, so a later main-thread call can still install.
     */
    public static void initOnMainThread(AppConfig config) {
        final Thread mainThread = Looper.getMainLooper().getThread();
        final Thread currentThread = Thread.currentThread();
        if (mainThread != currentThread) {
            return;
        }

        if (initialized) {
            return;
        }

        initialized = true;
        instance = new CrashHandler(config.getApplication(), config);
        instance.installHandlers();
    }

    // -------------------------------------------------------------------------
    // Internal
    // -------------------------------------------------------------------------

    crash.CrashHandler.Result processCrash(Thread t, Throwable ex) {
        final long now = System.currentTimeMillis();
        final long lastCrashTime = CrashPrefs.getLongPref(context, "l_crash_time", 0);
        // The new time is stored before the interval is derived from the old one; with no stored
        // time the default 0 makes the interval huge, so a first crash is never a repeat.
        CrashPrefs.saveCrashTime(context, now);
        final long interval = now - lastCrashTime;
        // Example: a previous crash at 1,000,000 ms and now 1,006,000 ms gives 6000 ≤ 10000, a
        // repeat.
        final boolean doubleCrash = interval <= 10_000;
        recordCrashFrequency(interval, doubleCrash);

        final crash.CrashHandler.Result dispatchResult = dispatchCrash(t, ex);
        if (dispatchResult == crash.CrashHandler.Result.SKIP) {
            return crash.CrashHandler.Result.SKIP;
        }

        final int crashCount = ++this.crashCount;
        // A non-repeat crash with an exception is fully handled: collect, hand off, save a local
        // copy, notify, then CONTINUE so uncaughtException waits before killing.
        if (ex != null && !doubleCrash) {
            final CrashReport2 report = collectCrashInfo(t, ex);
            launchReporter(report, AppUtils.ReportMode.NORMAL);
            saveCrashLog(report);
            notifyAfterCrash();
            return crash.CrashHandler.Result.CONTINUE;
        }

        // The first repeat, or a null exception, ends the process with no report.
        if (crashCount == 1) {
            // First found.
            return crash.CrashHandler.Result.EXIT;
        }

        // Call the original handler.
        final Thread.UncaughtExceptionHandler defaultHandler = this.defaultHandler;
        if (defaultHandler != null) {
            // Forwarding is left out when the saved handler is itself a CrashHandler, so the crash
            // does not come back through this class.
            if (!(defaultHandler instanceof CrashHandler)) {
                defaultHandler.uncaughtException(t, ex);
            }
        }

        // SKIP keeps uncaughtException from killing the process itself.
        return crash.CrashHandler.Result.SKIP;
    }

    CrashReport2 collectCrashInfo(Thread t, Throwable ex) {
        // The thread is null for caught exceptions reported in the background; callbacks get the
        // same report object to add to.
        final CrashReport2 prt = ReportBuilder.buildReport(context, ex);

        final List callbacks = this.callbacks;
        for (Object callback1 : callbacks) {
            final crash.CrashHandler callback = (crash.CrashHandler) callback1;
            try {
                callback.onCrash(prt, t, ex);
            } catch (Throwable ignore) {
                // ignored exception.
            }
        }

        return prt;
    }

    void recordCrashFrequency(long crashInterval, boolean frequent) {
        final String currentProcess = AppUtils.getProcessName();
        // The counter key is per process name.
        final String flag = "crash_frequent_count_" + currentProcess;
        final int frequentCount = CrashPrefs.getIntPref(context, flag, 0);
        // A repeat raises the stored counter by one, any other crash resets it to 0.
        final int totalCount = frequent ? frequentCount + 1 : 0;
        CrashPrefs.putIntPref(context, flag, totalCount);

        // Events stop once the run of repeats passes 10: the 11th consecutive repeat stores 11 and
        // logs nothing until a normal crash resets it.
        if (totalCount <= 10 /* stop log if over 10 */) {
            try {
                final Bundle bundle = new Bundle();
                bundle.putString("process_s", currentProcess);
                bundle.putLong("interval_l", crashInterval);
                StatsLogger.logEvent(67301749, bundle);
            } catch (Throwable ignored) {
                // Ignore it, do not crash.
            }
        }
    }

    // -------------------------------------------------------------------------
    // Implementation
    // -------------------------------------------------------------------------

    /**
     * Logs the crash, lets the registered callbacks and the reporter handle it,
     * and then kills the process unless the crash was skipped.
     */
    @Override
    public void uncaughtException(Thread t, Throwable ex) {
        Log.e("hera.process", "CRASH LOG START...");
        if (t != null) {
            Log.e("hera.process", "{STACK_TRACE=" + t.getId(), ex);
        } else {
            Log.e("hera.process", "{STACK_TRACE=", ex);
        }

        // Defaults to EXIT so that if processCrash throws, the process is still killed.
        crash.CrashHandler.Result result = crash.CrashHandler.Result.EXIT;
        try {
            result = processCrash(t, ex);
        } catch (Throwable throwable) {
            // Crash within crash handler.
            if (config.isEnabled()) {
                try {
                    final Bundle bundle = new Bundle();
                    bundle.putString("name_s", "error");
                    bundle.putString("process_s", AppUtils.getProcessName());
                    bundle.putString("type_s", throwable.getClass().getName());
                    StatsLogger.logEvent(67247477, bundle);
                } catch (Throwable ignore) {
                    // Ignore it, do not crash.
                }
            }
        }

        // Crash completed!
        Log.e("hera.process", "CRASH LOG END...");

        // SKIP matches no case, so the process is left running for whatever handler took the
        // crash.
        switch (result) {
            case EXIT: {
                Process.killProcess(Process.myPid());
                break;
            }
            case CONTINUE: {
                try {
                    // Wait callback.
                    Thread.sleep(3000);
                } catch (Throwable ignore) {
                }

                Process.killProcess(Process.myPid());
            }
        }
    }
}
