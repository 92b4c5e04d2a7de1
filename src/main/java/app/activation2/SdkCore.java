/*
 * Process-wide singleton that starts the SDK. initialize stores a ReportConfig once, then runs
 * ad-id, receiver, OAID, upload, network-probe and startup work on the bolts background executor.
 * runStartupTasks and scheduleDeferredInit start similar work and call initPlugins after short
 * delays. Those paths, and CachedConfig, read the config through getConfig, which stays null until
 * initialize runs, so initialize must come first. Static helpers send broadcasts limited to this
 * app's package, gated by ReferrerPrefs values, a two-second throttle and whether a receiver
 * callback exists.
 */
package app.activation2;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import bolts.Continuation;
import bolts.Task;

import app.adinfo.AdPolicy;
import app.adinfo.AdvertisingIdConnection;
import app.adinfo.AndroidIdProvider;
import app.common.ChannelInit;
import app.adinfo.MccCountry;

import app.device.DeviceProfile;

import app.analytics2.EventReporter;
import app.device2.DeviceLabelManager;
import app.install.ReferrerPrefs;
import app.keyword.KeywordManager;
import app.network3.NetworkUtils;
import app.oaid.OaidHelper;
import app.receiver.RegisterReceiver;
import app.report.ReportSender;
import app.startup.StartupInitializer;
import app.stats.AppInfo;
import app.stats2.ReportConfig;
import app.stats2.ReportDefaults;
import app.task.ForwardTask;
import app.task.ScheduledInit;
import app.upload.Uploader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class SdkCore {
    private static final SdkCore INSTANCE = new SdkCore();
    /**
     * Time of the last throttled broadcast in ms. It starts at 0, so the first
     * sendThrottledBroadcast call is never suppressed by the interval check.
     */
    private static long lastBroadcastTime = 0;
    /**
     * Set when the class loads, reset by the constructor when ReferrerPrefs has an update count,
     * and reset again by each launch broadcast.
     */
    private static long startTime = System.currentTimeMillis();
    private ReportConfig config;
    /**
     * Stays null when initCallback finds the app only in the background; forwardEvent and
     * sendBroadcastDelayed both check for null.
     */
    private ActivationReceiver callback;
    /**
     * Single worker thread, so ScheduledInit, ForwardTask and KeywordManager work run one at a
     * time in submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private boolean initialized = false;
    private List plugins = new ArrayList();
    /**
     * Fixed once here from AppInfo.isSdkReady; initPlugins walks this array in order.
     */
    private final Class[] taskClasses;

    private SdkCore() {
        if (AppInfo.isSdkReady()) {
            this.taskClasses = new Class[]{ForegroundSync.class, AppResourceBase.class, BackgroundSync.class};
        } else {
            this.taskClasses = new Class[]{AppResourceBase.class, BackgroundSync.class};
        }

        if (ReferrerPrefs.hasUpdateCount()) {
            startTime = System.currentTimeMillis();
        }
    }

    public static SdkCore getInstance() {
        return INSTANCE;
    }

    public static long getStartTime() {
        return startTime;
    }

    private void initCallback() {
        if (AppInfo.isBackground() && !AppInfo.isForeground()) {
            return;
        }
        callback = new ActivationReceiver();
    }

    /**
     * Only the first call takes effect: the synchronized check-and-set makes later or concurrent
     * calls return immediately without replacing the config.
     */
    public void initialize(ReportConfig newConfig) {
        synchronized (this) {
            if (initialized) return;
            config = newConfig;
            initialized = true;
        }

        // Runs on the UI thread after the background init ends, whether it succeeded or threw,
        // because continueWith fires on every outcome.
        Continuation onDone = new Continuation() {
            @Override
            public Object then(Task task) {
                if (AppInfo.isDebuggable() && newConfig instanceof ReportDefaults) {
                    RegisterReceiver.getInstance().captureStack();
                }
                return null;
            }
        };

        Task.call(new Callable() {
            @Override
            public Object call() throws Exception {
                return runInit();
            }

            public Boolean runInit() {
                Context ctx = AppInfo.getContext();

                // The advertising id is fetched only when AdPolicy holds no cached copy.
                if (!AdPolicy.isAdInfoCached()) {
                    new AdvertisingIdConnection(ctx).fetchAdvertisingInfo();
                }

                RegisterReceiver.registerReceiver(ctx);

                // OAID is requested only on API 26 or later and only when the config enables it.
                if (config.isOaidEnabled() && Build.VERSION.SDK_INT >= 26) {
                    OaidHelper.getOaid();
                }

                if (config.isUploadAllowed()) {
                    Uploader.flush();
                }

                if (config.isNetworkProbeEnabled()) {
                    // Interface and operator probing is skipped whenever DeviceProfile.isTampered
                    // returns true.
                    if (!DeviceProfile.isTampered()) {
                        NetworkUtils.getInterfaces();
                        MccCountry.networkOperator(ctx);
                        MccCountry.simOperator(ctx);
                    }
                }

                StartupInitializer.init(ctx);
                return true;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(onDone, Task.UI_THREAD_EXECUTOR);

        // ScheduledInit is queued on the single-thread executor only in debuggable builds.
        if (AppInfo.isDebuggable()) {
            executor.execute(new ScheduledInit());
        }

        // Runs on the calling thread right after the background task is scheduled, not after it
        // completes.
        if (!SdkCore.this.config.isTestMode()) {
            ReportSender.send(
                    SdkCore.this.config.isEnabled2(),
                    SdkCore.this.config.isExtOaidEnabled(),
                    SdkCore.this.config.getServerUrl()
            );
        }
    }

    /**
     * Creates the callback immediately. After 500 ms it hands this executor and the config to
     * KeywordManager and runs initPlugins, so the config must already be set by initialize.
     */
    public void scheduleDeferredInit() {
        initCallback();

        Task.delay(500).continueWith(new Continuation() {
            @Override
            public Object then(Task task) {
                ChannelCorrector.registerOnce();
                KeywordManager.setExecutor(SdkCore.this.executor);
                KeywordManager.addListener(SdkCore.this.config);
                SdkCore.this.initPlugins();
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    public void forwardEvent(String event) {
        // The field is copied to a local so the null check and the call see the same value; events
        // are dropped when no receiver exists.
        ActivationReceiver recv = callback;
        if (recv != null) {
            recv.handleAction(event);
        }
    }

    public void runStartupTasks() {
        // Off the main thread the value 1 is written immediately; the background task below writes
        // it again in every case.
        if (!AppInfo.isMainThread()) {
            ReferrerPrefs.putLong("", 1);
        }

        ChannelInit.init(AppInfo.getContext());

        Task.call(new Callable() {
            @Override
            public Object call() throws Exception {
                return runStartup();
            }

            public Boolean runStartup() {
                ReferrerPrefs.putLong("", 1);
                AndroidIdProvider.prefetch(AppInfo.getContext());

                ReportConfig cfg = SdkCore.getInstance().getConfig();

                if (cfg.isUploadPending()) {
                    // Labels start unless the SDK is ready and the device also reports as
                    // tampered.
                    if (!AppInfo.isSdkReady() || !DeviceProfile.isTampered()) {
                        DeviceLabelManager.startInit(
                                AppInfo.getContext(),
                                AppInfo.getDeviceName(),
                                AppInfo.getUpdateTime()
                        );
                    }
                }

                if (cfg.isOaidEnabled() && Build.VERSION.SDK_INT >= 26) {
                    OaidHelper.getOaid();
                }

                if (cfg.isNetworkProbeEnabled()) {
                    if (!DeviceProfile.isTampered()) {
                        NetworkUtils.getInterfaces();
                        MccCountry.networkOperator(AppInfo.getContext());
                        MccCountry.simOperator(AppInfo.getContext());
                    }
                }

                if (cfg.isUploadAllowed()) {
                    Uploader.flush();
                }

                return true;
            }
        }, Task.BACKGROUND_EXECUTOR);

        // initPlugins runs 700 ms later regardless of whether the startup task above has finished.
        Task.delay(700).continueWith(new Continuation() {
            @Override
            public Object then(Task task) {
                SdkCore.this.initPlugins();
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    /**
     * Does nothing once the stored count is positive; otherwise it resets startTime and sends a
     * broadcast limited to this package.
     */
    public static void sendLaunchBroadcast() {
        long installs = ReferrerPrefs.getInt("", 0L);
        if (installs > 0) return;

        startTime = System.currentTimeMillis();
        Context ctx = AppInfo.getContext();
        Intent intent = new Intent("");
        intent.setPackage(ctx.getPackageName());
        ctx.sendBroadcast(intent);
    }

    public static void sendBroadcastDelayed(final String callbackName) {
        final SdkCore core = SdkCore.getInstance();

        // Without a callback, the broadcast waits 3000 ms; with one it goes out at once. In both
        // cases the device-label fetch below runs immediately.
        if (core.callback == null) {
            Task.delay(3000).continueWith(new Continuation() {
                @Override
                public Object then(Task task) {
                    sendBroadcastWithExtra(callbackName);
                    return null;
                }
            });
        } else {
            sendBroadcastWithExtra(callbackName);
        }

        if (ReferrerPrefs.hasUpdateCount()) {
            DeviceLabelManager.fetchDeviceLabel(null);
        }
    }

    /**
     * Reports a page view first, then broadcasts the callback name as an extra to this app's
     * package only.
     */
    private static void sendBroadcastWithExtra(String callbackName) {
        Context ctx = AppInfo.getContext();
        EventReporter.reportPageView(ctx, callbackName);

        Intent intent = new Intent("");
        intent.putExtra("", callbackName);
        intent.setPackage(ctx.getPackageName());
        ctx.sendBroadcast(intent);
    }

    public static void sendThrottledBroadcast() {
        boolean shouldSend = true;

        // In the background, a broadcast is sent only when no first-install time is recorded or
        // that time equals the build code.
        if (AppInfo.isBackground()) {
            long firstInstall = AppInfo.getFirstInstallTime();
            shouldSend = firstInstall == 0 || AppInfo.getBuildCode() == firstInstall;
        }

        if (shouldSend) {
            long status = ReferrerPrefs.getInt("", 0L);
            // A stored status of 2 suppresses the broadcast entirely.
            if (status == 2) return;

            long now = System.currentTimeMillis();
            // Example: last send at 10000 and now 11500 gives 1500, which is at most 2000, so the
            // send is skipped; at 12500 it goes out. An elapsed time of zero or less never skips.
            long elapsed = now - lastBroadcastTime;
            // Skip if the last broadcast went out less than two seconds ago.
            if (elapsed > 0 && elapsed <= TimeUnit.SECONDS.toMillis(2)) return;

            lastBroadcastTime = System.currentTimeMillis();
            Context ctx = AppInfo.getContext();
            Intent intent = new Intent("");
            intent.setPackage(ctx.getPackageName());
            ctx.sendBroadcast(intent);
        }
    }

    /**
     * Reads the singleton's field, so every caller sees the same config.
     */
    public ReportConfig getConfig() {
        return INSTANCE.config;
    }

    /**
     * Runs on the single-thread executor, so forwarded tasks run off the caller's thread in
     * submission order.
     */
    void scheduleTask(String arg, boolean isBroadcast) {
        executor.execute(new ForwardTask(arg, isBroadcast));
    }

    /**
     * Synchronized so the delayed calls from scheduleDeferredInit and runStartupTasks cannot
     * interleave. Task classes are instantiated reflectively in array order, and any instantiation
     * exception is swallowed so the loop moves on to the next class.
     */
    synchronized void initPlugins() {
        int last = plugins.size() - 1;
        if (last >= 0) {
            android.support.v4.media.session.I1LjL_2.il(plugins.remove(last));
            throw null;
        }

        for (int i = 0; i < taskClasses.length; i++) {
            final Class taskClass = taskClasses[i];

            // Classes are compared by name; BackgroundSync is instantiated only when the config
            // allows uploads.
            if (taskClass.getName().equals(BackgroundSync.class.getName())) {
                if (!getConfig().isUploadAllowed()) {
                    continue;
                }
            }

            try {
                List pluginList = plugins;
                android.support.v4.media.session.I1LjL_2.il(taskClass.newInstance());
                pluginList.add(null);
            } catch (Exception ignored) {}
        }

        Iterator<?> it = plugins.iterator();
        if (it.hasNext()) {
            android.support.v4.media.session.I1LjL_2.il(it.next());
            throw null;
        }
    }
}
