/*
 * Static registry of process-wide collaborators: an event callback, a Bridge, a tracker, an id
 * provider, a native-library load callback and a set of result callbacks. The app module, Bridge
 * and tracker each accept only one setter call, guarded by an AtomicBoolean; the id provider and
 * event listener may be replaced at any time. registerEventListener subscribes to AppInfo stats
 * for two keys, refreshing SettingsCache whenever they appear. It also loads and reloads the
 * settings once right away.
 */
package app.sdk;

import android.content.Context;
import android.os.Bundle;

import app.adinfo.NativeLibLoader;

import app.install.AppInfoProvider;

import app.config.SettingsCache;

import app.stats.AppInfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Bootstrap {
    private static EventCallback appModule;
    private static Bridge bridge;
    public static NativeLibLoader.LoadCallback eventListener;
    private static IdProvider idProvider;
    /**
     * Guarded by the class lock in addCallback and getRegisteredListeners; set semantics drop
     * duplicates.
     */
    private static final Set registeredListeners = new HashSet();
    private static AppInfoProvider tracker;
    private static AtomicBoolean contextInitialized = new AtomicBoolean(false);
    private static AtomicBoolean bridgeInitialized = new AtomicBoolean(false);
    private static AtomicBoolean trackerInitialized = new AtomicBoolean(false);

    public interface Bridge {
        String getConfigValue(String str, String str2);

        String getScopedConfigValue(String str, String str2, String str3);

        void registerListener(AppInfo.StatsListener statsListener, String... strArr);

        void registerResultCallback(AppInfo.ErrorListener errorListener, String... strArr);
    }

    public interface EventCallback {
        void onEvent(String str, int i, Bundle bundle);
    }

    public interface IdProvider {
        String getId();
    }

    public interface ResultCallback {
        void onResult(Bundle bundle, Context context);
    }

    public static EventCallback getAppModule() {
        return appModule;
    }

    public static void registerEventListener() {
        AppInfo.registerStats(new AppInfo.StatsListener() {
            @Override
            public void onStats(String s, Map map) {
                // Each key triggers its own refresh, so a map holding both runs the load and the
                // reload.
                if (map.containsKey("SayjNPj")) {
                    SettingsCache.getInstance().loadSettings(1);
                }
                if (map.containsKey("8YPxif")) {
                    SettingsCache.getInstance().reloadSettings();
                }
            }
        }, "SayjNPj", "8YPxif");
        // Runs immediately instead of waiting for the first stats callback.
        SettingsCache.getInstance().loadSettings(1);
        SettingsCache.getInstance().reloadSettings();
    }

    /**
     * Returns the id provider; getBridge2 returns the Bridge.
     */
    public static IdProvider getBridge() {
        return idProvider;
    }

    public static synchronized void addCallback(ResultCallback defaultProgressTracker) {
        // The method and the block take the same Bootstrap.class lock.
        synchronized (Bootstrap.class) {
            // Null callbacks are ignored.
            if (defaultProgressTracker != null) {
                registeredListeners.add(defaultProgressTracker);
            }
        }
    }

    public static NativeLibLoader.LoadCallback getEventListener() {
        return eventListener;
    }

    public static void setEventListener(NativeLibLoader.LoadCallback jii) {
        eventListener = jii;
    }

    // Only the first call can set the tracker.
    public static void setTracker(AppInfoProvider analyticsProvider) {
        // A null first argument still sets the flag, so the tracker stays null for good.
        if (trackerInitialized.compareAndSet(false, true) && analyticsProvider != null) {
            tracker = analyticsProvider;
        }
    }

    // Only the first call can set the bridge.
    public static void setBridge(Bridge bridg) {
        // As with the tracker, a null first argument uses up the single call.
        if (bridgeInitialized.compareAndSet(false, true) && bridg != null) {
            bridge = bridg;
        }
    }

    public static synchronized Set getRegisteredListeners() {
        Set unmodifiableSet;
        synchronized (Bootstrap.class) {
            // The unmodifiable view is backed by the set, so callbacks added later show through
            // it.
            unmodifiableSet = Collections.unmodifiableSet(registeredListeners);
        }
        return unmodifiableSet;
    }

    public static AppInfoProvider getTracker() {
        return tracker;
    }

    public static Bridge getBridge2() {
        return bridge;
    }

    /**
     * Unguarded; each call replaces the previous provider.
     */
    public static void setIdProvider(IdProvider idProvider2) {
        idProvider = idProvider2;
    }

    // Only the first call can set the app module.
    public static void setAppModule2(EventCallback eventCallback) {
        if (contextInitialized.compareAndSet(false, true) && eventCallback != null) {
            appModule = eventCallback;
        }
    }
}
