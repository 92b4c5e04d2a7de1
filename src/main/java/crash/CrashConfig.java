/*
 * Crash-reporting configuration that holds app identity (app id, channel, package name, version
 * code) and assembles the handler list returned by getModules. Fixed handlers are created in the
 * constructor, and more can be appended with addModule. Each getModules call adds a fresh
 * BasicInfoCollector and one new handler per default collector kind, built by createModule, then
 * returns a read-only copy. Some getters return other fields than their names suggest:
 * getVersionName returns the channel, getChannelId the app id, and isDebugMode trackingEnabled.
 */
package crash;

import android.app.Application;

import app.adinfo.ProcessNameUtil;
import app.util.AppUtils;

import crash.collector.ActivityTracker;
import crash.collector.AnrCrashReporter;
import crash.collector.BasicInfoCollector;
import crash.collector.BuildPropCollector;
import crash.collector.ConfigCollector;
import crash.collector.ContinueCrashHandler;
import crash.collector.DiskCollector;
import crash.collector.DisplayCollector;
import crash.collector.MemoryCollector;
import crash.collector.NativeCrashReporter;
import crash.collector.TokenWindowCollector;
import crash.collector.XLogCollector;

import hera.config.CrashConfigBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class CrashConfig extends CrashConfigBase {

    private Application application2;
    /**
     * -1 means not yet known; getVersionCode looks it up while it stays -1.
     */
    private int versionCode;
    public final String appId;
    public final String channel;
    public final String packageName;
    public final boolean trackingEnabled;

    private ContinueCrashHandler continueHandler;
    /**
     * Handlers reused by every getModules call, starting with the continue handler, activity
     * tracker and token-window collector in that order; addModule appends to it.
     */
    private List modules;
    /**
     * Returned by isEnabled, so the configuration reports itself disabled unless a caller sets
     * this.
     */
    public boolean debugMode = false;

    protected CrashConfig(Application app, String appId, String poKey, int versionCode,
            boolean controller) {
        String packageName = app.getPackageName();

        this.appId = appId;
        this.channel = poKey;
        this.packageName = packageName;
        this.trackingEnabled = controller;
        this.versionCode = versionCode;
        initDefaults();
        application2 = app;
        continueHandler = new ContinueCrashHandler();
        modules = new ArrayList<>();
        modules.add(continueHandler);
        modules.add(new ActivityTracker(app));
        modules.add(new TokenWindowCollector(app));
        // The order here sets the order of the created collectors in getModules; MEMORY and
        // SCREENSHOT are left out.
        this.defaultCollectors = Arrays.asList(
                CollectorModule.LOGCAT,
                CollectorModule.BUILD_PROP,
                CollectorModule.CONFIGURATION,
                CollectorModule.DISPLAY,
                CollectorModule.DISK,
                CollectorModule.ANR,
                CollectorModule.XLOG
        );
    }

    private void initDefaults() {
    }

    private List defaultCollectors;

    /**
     * Creates a new handler on every call, so each getModules result holds its own collector
     * instances.
     */
    private CrashHandler createModule(CollectorModule module) {
        switch (module) {
            case LOGCAT:
                return new AnrCrashReporter();
            case BUILD_PROP:
                return new BuildPropCollector();
            case CONFIGURATION:
                return new ConfigCollector(application2);
            case DISPLAY:
                return new DisplayCollector(application2);
            case MEMORY:
                return new MemoryCollector();
            case SCREENSHOT:
                throw new IllegalArgumentException("Not Implement");
            case DISK:
                return new DiskCollector();
            case ANR:
                return new NativeCrashReporter(application2);
            case XLOG:
                return new XLogCollector(application2);
            default:
                return null;
        }
    }

    @Override
    public Application getApplication() {
        return application2;
    }

    @Override
    public final String getVersionName() {
        return channel;
    }

    public final void addModule(CrashHandler module) {
        modules.add(module);
    }


    @Override
    public String getVersionName2() {
        return getApplication().getPackageName();
    }


    @Override
    public String getAppKey2() {
        return ProcessNameUtil.processName();
    }

    @Override
    public int getVersionCode() {
        // With -1 from the constructor, the first call asks AppUtils; if that also gives -1, 0 is
        // reported and the lookup repeats on the next call.
        if (versionCode == -1) {
            versionCode = AppUtils.getVersionCode(application2);
        }
        int code = versionCode;
        return code == -1 ? 0 : code;
    }

    @Override
    public String getChannelId() {
        return appId;
    }


    @Override
    public String getOccurTime() {
        // Whole seconds since the epoch as text: 12345678 ms gives "12345".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    @Override
    public boolean isDebugMode() {
        return trackingEnabled;
    }


    @Override
    public List getModules() {
        // Copying keeps the per-call collectors out of the modules field, so repeated calls don't
        // accumulate them.
        ArrayList<CrashHandler> list = new ArrayList(modules);

        list.add(new BasicInfoCollector(application2, this));
        for (CollectorModule collectorModule : (List<CollectorModule>) defaultCollectors) {
            // A collector whose creation throws is skipped, and the remaining kinds are still
            // added.
            try {
                CrashHandler module = createModule(collectorModule);
                list.add(module);
            } catch (Throwable t) {
            }
        }
        // Callers get a read-only view; handlers are added through addModule.
        return Collections.unmodifiableList(list);
    }

    @Override
    public boolean isEnabled() {
        return debugMode;
    }

    @Override
    public boolean isOfflineMode() {
        return true;
    }

    @Override
    public String toString() {

        return "";
    }

    public enum CollectorModule {
        LOGCAT,
        BUILD_PROP,
        CONFIGURATION,
        DISPLAY,
        MEMORY,
        SCREENSHOT,
        DISK,
        ANR,
        XLOG,
    }

    /**
     * Returns provider.getAppId(), or prints the stack trace and returns null if the provider
     * throws; safeReadFallback does the same with getAppKey().
     */
    public static String safeReadPrimary(BasicInfoCollector.InfoProvider provider) {
        try {
            return provider.getAppId();
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    public static String safeReadFallback(BasicInfoCollector.InfoProvider provider) {
        try {
            return provider.getAppKey();
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }
}
