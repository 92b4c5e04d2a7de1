package anticheat.core;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import anticheat.ConfigProvider;

import app.prefs2.PrefsStore;
import app.storage2.CacheDatabase;
import app.storage2.CacheItem;

import org.elrotec.IOdinConfig;

/**
 * Odin's core, living in the process OdinService runs in: it holds the host's config (from the class
 * given to Odin.init), the record store and Odin's EventHandler (thread "O_H"), and hands it the
 * commands EventDispatcher forwards: flags to process, collection requests, touch traces and
 * custom records. The handler's collectors upload to the config's URLs.
 */
public class AppMonitor {
    private static final AppMonitor instance = new AppMonitor();

    private volatile Context context;
    private volatile IOdinConfig config;
    private volatile CacheDatabase database;
    private volatile EventHandler handler;
    private volatile boolean started = true;

    public static AppMonitor getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public IOdinConfig getConfig() {
        return config;
    }

    public Handler getHandler() {
        return handler;
    }

    public CacheDatabase getDatabase() {
        return database;
    }

    public boolean isEnabled() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    /**
     * Whether a timed task that needs Android API level minVersion may run now.
     */
    public boolean checkMinVersion(int minVersion, boolean shouldRun) {
        return shouldRun && Build.VERSION.SDK_INT >= minVersion;
    }

    /**
     * The first call sets Odin up: configClass is the IOdinConfig class given to Odin.init.
     */
    public synchronized void addTrackedActivity(Context context, Class configClass) {
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext();
        if (configClass != null && IOdinConfig.class.isAssignableFrom(configClass)) {
            try {
                this.config = (IOdinConfig) configClass.newInstance();
            } catch (Exception e) {
                LogReporter.reportThrowable(e);
            }
        }
        ConfigProvider.getInstance().setOdinConfig(config);
        this.database = new CacheDatabase(this.context);
        EventHandler eventHandler = EventHandler.create(this.context, config, database);
        this.handler = eventHandler;
        eventHandler.start();
    }

    /**
     * A flag to process now, like foreground (16) and background (32) from ActivityTracker.
     */
    public void dispatchFlag(RiskFlag flag) {
        EventHandler h = handler;
        if (h != null) {
            h.sendMessage(h.obtainMessage(4, flag));
        }
    }

    /**
     * Runs the periodic task with this id now: 1 sensors, 6 location.
     */
    public void dispatchEvent(int type) {
        EventHandler h = handler;
        if (h != null) {
            h.dispatchListener(type);
        }
    }

    /**
     * Turns collection of one data type (Odin.DATA_*) on or off; kept in the "odin" prefs.
     */
    public void applyFlag(int flag, boolean enabled) {
        if (context != null) {
            PrefsStore.saveBoolean(context, "d_e_" + flag, enabled);
        }
    }

    public void handleBundle(Bundle bundle) {
        EventHandler h = handler;
        if (h != null) {
            h.queueBundle(bundle);
        }
    }

    public void handleRecord(CacheItem record) {
        EventHandler h = handler;
        if (h != null) {
            h.queueRecord(record);
        }
    }

    /**
     * A flag to process after the handler's 5 second debounce, like the cheating evaluation's 1024.
     */
    public void report(RiskFlag flag) {
        EventHandler h = handler;
        if (h != null) {
            h.scheduleDelayedReport(flag);
        }
    }
}
