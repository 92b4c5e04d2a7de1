/*
 * A singleton that builds event records, routes them to its channel loggers, and connects system
 * broadcasts and background flags to upload and trigger calls on those same components. init
 * parses the config and posts setup to the event sink's task runner. That setup registers the
 * broadcast receiver, gathers allowed parameter keys and reports a process start, then schedules
 * an "init" trigger on each logger. sendEvent and sendEventNow turn a Bundle into a record through
 * buildEvent. init, listener registration, counters and background dispatch do nothing while the
 * ENABLE_ALEX feature flag is off.
 */
package app.analytics4;

import analytics.eventlog.AbChannelConfig;
import analytics.eventlog.AbstractEventLogger;
import analytics.eventlog.AdSdkConfig;
import analytics.eventlog.ApmSdkConfig;
import analytics.eventlog.ClSdkLogger;
import analytics.eventlog.LrdSdkConfig;
import analytics.eventlog.PbChannelConfig;
import analytics.eventlog.UploadChannel;

import app.actions.IntentActions;
import app.adinfo.DeflateUtil;
import app.adinfo.MccCountry;
import app.adinfo.RangeSampler;
import app.analytics5.ConfigProxy;
import app.analytics5.EventReporter;
import app.analytics5.VadUtil;
import app.sdk.Bootstrap;
import app.config.BundleCollector.BundleListener;
import app.config.EventParams;
import app.config.FeatureFlags;
import app.core.AlexIds;
import app.core.BundleTypes;
import app.core.EventFiles;
import app.core.PackageInfoUtil;
import app.core.PolicyUtil;
import app.core.Prefs;
import app.core.SdkFlags;
import app.core.SdkKeys;
import app.keepalive.KeepAliveSender;
import app.keyword.KeywordManager;
import j.g.z.A;
import app.stats.AppInfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseIntArray;
import android.view.Display;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public class EventManager {
    /**
     * Written by the posted init task and read from any thread, hence volatile.
     */
    private volatile boolean initialized;
    private ConfigProxy config;
    /**
     * Listeners are added on the calling thread but removed through the event sink's task runner.
     */
    private List listeners = new ArrayList();
    private SparseIntArray counters = new SparseIntArray();
    /**
     * Holds the values of public String constants named EVENT_PARAM... from EventParams and
     * IntentActions, gathered once during init.
     */
    private Set allowedParamKeys = Collections.synchronizedSet(new HashSet());
    /**
     * Set to SystemClock.elapsedRealtime during init only when a display is on; otherwise it stays
     * 0.
     */
    private AtomicLong lastActiveTime = new AtomicLong(0);
    /**
     * These seven components are created with the manager, and package-private getters hand the
     * same instances to BackgroundStateHandler.
     */
    private PbChannelConfig eventSink = PbChannelConfig.create();
    private AbChannelConfig eventLogger = AbChannelConfig.create();
    private AdSdkConfig taskScheduler = AdSdkConfig.create();
    private ClSdkLogger heartbeat = ClSdkLogger.create();
    private LrdSdkConfig sessionTracker = LrdSdkConfig.create();
    private ApmSdkConfig crashMonitor = ApmSdkConfig.create();
    private UploadChannel stateTracker = UploadChannel.create();
    private BackgroundStateHandler backgroundHandler = new BackgroundStateHandler();

    /**
     * Fills a new A with the event id, name, time and app version data. It then adds fixed context
     * keys to the bundle (opt-out flag, SIM presence, test tag, VAD app info, part key and
     * version) and passes the whole bundle to setEV as JSON that is deflated and then
     * Base64-encoded. The caller's bundle is changed in place.
     */
    private A buildEvent(int eventId, String name, Bundle bundle, int extra, int level, long eventTime, boolean flag, boolean otherFlag, String partKey, String partVersion) {
        A eventRecord = new A();
        eventRecord.setEN(eventId);
        eventRecord.setMN(name);
        eventRecord.setET(eventTime);
        eventRecord.setNT(AlexIds.getVersionCode(AppInfo.getContext()));
        eventRecord.setVC(AppInfo.getBuildCode());
        eventRecord.setVN(AppInfo.getVersionName3());
        eventRecord.setCI(AppInfo.getUpdateTime());
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("is_old_user_acm", SdkFlags.isOptedOut());
        bundle.putBoolean("has_sim_card_acm", MccCountry.hasSimCard(AppInfo.getContext()));
        // The tag is added only when a bridge is registered and its id is non-empty.
        Bootstrap.IdProvider abTestInfo = Bootstrap.getBridge();
        if (abTestInfo != null) {
            String tag = abTestInfo.getId();
            if (!TextUtils.isEmpty(tag)) {
                bundle.putString("ab_test_tag_acm", tag);
            }
        }
        // This is the same VadUtil check that makes sendEvent add the "_VAD" suffix.
        if (VadUtil.isVadEnabled(AppInfo.getContext())) {
            bundle.putString("vad_app_name_acm", PackageInfoUtil.getAppLabel(AppInfo.getContext()));
            bundle.putString("vad_device_model_acm", PackageInfoUtil.getDeviceModel());
            bundle.putString("vad_platform_type_acm", "Android");
        }
        bundle.putString("part_key_acm", partKey);
        bundle.putString("part_version_acm", partVersion);
        // A null value is written as the string "NULL" so its key still appears. If a put throws
        // JSONException, only that key is dropped and the loop goes on.
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                if (bundle.get(key) == null) {
                    json.put(key, "NULL");
                    continue;
                }
                json.put(key, bundle.get(key));
            } catch (JSONException ignored) {
            }
        }
        try {
            // Flag 2 is Base64.NO_WRAP, so the encoded text has no line breaks. If the UTF-8
            // conversion throws, setEV is never called and the record comes back without a
            // payload.
            eventRecord.setEV(Base64.encodeToString(DeflateUtil.deflate(json.toString().getBytes("UTF-8")), 2));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return eventRecord;
    }

    /**
     * Returns true as soon as any display reports a state other than 1 (Display.STATE_OFF). It
     * returns false when there are no displays or when the lookup throws.
     */
    private boolean isDisplayOn(Context context) {
        try {
            for (Display display : ((DisplayManager) context.getSystemService("display")).getDisplays()) {
                if (display.getState() != 1) {
                    return true;
                }
            }
            return false;
        } catch (Exception ignored) {
            return false;
        }
    }

    private int sumCounters() {
        SparseIntArray sparseIntArray = this.counters;
        int i = 0;
        if (sparseIntArray != null) {
            int sum = 0;
            while (i < this.counters.size()) {
                sum += this.counters.valueAt(i);
                i++;
            }
            return sum;
        }
        return 0;
    }

    public void setUserId(String userId) {
        this.eventSink.postKeyEvent(userId);
    }

    UploadChannel getStateTracker() {
        return this.stateTracker;
    }

    /**
     * The outer check skips calls made after the posted task has run, and the same check inside
     * run skips a second task queued before the first one finished. configText is parsed on the
     * calling thread, so a bad config throws a RuntimeException to the caller before anything is
     * posted.
     */
    public void init(final String configText) {
        if (FeatureFlags.ENABLE_ALEX.isEnabled()) {
            if (this.initialized) {
                return;
            }
            try {
                this.config = new ConfigProxy(configText);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            this.eventSink.postTask(new Runnable() {
                // Collects the values of public String constants whose names start with EVENT_PARAM.
                private void scanParamKeys(Class cls) {
                    // Each public String field is read with get(null), so only static fields give
                    // a value; an instance field throws and the empty catch skips it.
                    for (Field field : cls.getFields()) {
                        if (field.getType() == String.class) {
                            try {
                                String value = (String) field.get(null);
                                if (field.getName().startsWith("EVENT_PARAM")) {
                                    EventManager.this.allowedParamKeys.add(value);
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }

                private void registerParamKeys() {
                    scanParamKeys(EventParams.class);
                    scanParamKeys(IntentActions.class);
                }

                // Runs inside the posted task before run sets initialized, so isInitialized is
                // still false while receivers, parameter keys and version bookkeeping are being
                // set up.
                private void setupOnInit() {
                    FeatureFlags.prepare();
                    Context context = AppInfo.getContext();
                    ConnectionReceiver connectionReceiver = new ConnectionReceiver();
                    // One receiver instance serves all three actions. onReceive branches on the
                    // action string, and ACTION_ALT matches neither branch.
                    context.registerReceiver(connectionReceiver, new IntentFilter(IntentActions.ACTION_SCREEN_ON));
                    context.registerReceiver(connectionReceiver, new IntentFilter(IntentActions.ACTION_ALT));
                    try {
                        // This registration has its own try, so if it fails the rest of setup
                        // still runs.
                        context.registerReceiver(connectionReceiver, new IntentFilter(IntentActions.ACTION_CONNECTIVITY));
                    } catch (Exception ignored) {
                    }
                    registerParamKeys();
                    SdkFlags.setOptedOut(!PackageInfoUtil.isFreshInstall(context));
                    int versionCode = EventManager.this.config.getVersionCode();
                    // The stored version code only ever rises: with 12 saved and a config version
                    // of 10 it stays 12, and with 15 it becomes 15.
                    if (SdkFlags.getLastVersionCode() < versionCode) {
                        SdkFlags.setLastVersionCode(versionCode);
                    }
                    if (EventManager.this.isDisplayOn(context)) {
                        EventManager.this.lastActiveTime.set(SystemClock.elapsedRealtime());
                    }
                    EventManager.this.reportProcessStart();
                    if (AppInfo.isDebuggable()) {
                        EventManager.this.eventSink.scheduleHeartbeat();
                    }
                }

                @Override
                public void run() {
                    if (EventManager.this.initialized) {
                        return;
                    }
                    setupOnInit();
                    EventManager.this.initialized = true;
                    // Debuggable builds flush the stored event files and fire the first "init"
                    // triggers after 500 ms. Other builds skip the flush and wait 3500 ms. Both
                    // then call scheduleUpload(0).
                    if (AppInfo.isDebuggable()) {
                        EventFiles.flushPbEvents();
                        EventFiles.flushAbEvents();
                        EventFiles.flushAdSn();
                        EventFiles.flushClSn();
                        EventManager.this.eventSink.scheduleEventTrigger("init", 500L);
                        EventManager.this.eventLogger.scheduleEventTrigger("init", 500L);
                        EventManager.this.taskScheduler.scheduleTrigger("init", 500L);
                        EventManager.this.heartbeat.scheduleTrigger("init", 500L);
                        EventManager.this.sessionTracker.scheduleTrigger("init", 500L);
                        EventManager.this.crashMonitor.scheduleTrigger("init", 500L);
                    } else {
                        EventManager.this.eventSink.scheduleEventTrigger("init", 3500L);
                        EventManager.this.eventLogger.scheduleEventTrigger("init", 3500L);
                        EventManager.this.taskScheduler.scheduleTrigger("init", 3500L);
                        EventManager.this.heartbeat.scheduleTrigger("init", 3500L);
                        EventManager.this.sessionTracker.scheduleTrigger("init", 3500L);
                        EventManager.this.crashMonitor.scheduleTrigger("init", 3500L);
                    }
                    EventManager.this.stateTracker.scheduleUpload(0);
                }
            });
        }
    }

    PbChannelConfig getEventSink() {
        return this.eventSink;
    }

    AbChannelConfig getEventLogger() {
        return this.eventLogger;
    }

    public void stopWorkers() {
        AbstractEventLogger abstractEventLogger = this.eventSink;
        if (abstractEventLogger != null) {
            abstractEventLogger.schedulePeriodicCheck();
        }
    }

    /**
     * With VAD enabled, "launch" is sent as "launch_VAD" and the record goes to eventLogger.
     * sendEventNow keeps the plain name and sends to eventSink instead.
     */
    public void sendEvent(String name, int eventId, Bundle bundle, int extra, int level, long eventTime, boolean flag, boolean otherFlag, String partKey, String partVersion) {
        A buildEvent = buildEvent(eventId, VadUtil.isVadEnabled(AppInfo.getContext()) ? name + "_VAD" : name, bundle, extra, level, eventTime, flag, otherFlag, partKey, partVersion);
        this.eventLogger.logEvent(buildEvent, level);
    }

    public void startWorkers() {
        AbstractEventLogger abstractEventLogger = this.eventSink;
        if (abstractEventLogger != null) {
            abstractEventLogger.cancelPeriodicCheck();
        }
    }

    public void sendEventNow(String name, int eventId, Bundle bundle, int extra, int level, long eventTime, boolean flag, boolean otherFlag, String partKey, String partVersion) {
        this.eventSink.logEvent(buildEvent(eventId, name, bundle, extra, level, eventTime, flag, otherFlag, partKey, partVersion), level);
    }

    public void removeListener(final BundleListener bundleListener) {
        if (FeatureFlags.ENABLE_ALEX.isEnabled()) {
            // Because removal goes through the event sink's task runner, it takes effect only
            // after tasks already queued there. addListener, by contrast, adds at once on the
            // calling thread.
            this.eventSink.postTask(new Runnable() {
                @Override
                public void run() {
                    if (bundleListener != null) {
                        EventManager.this.listeners.remove(bundleListener);
                    }
                }
            });
        }
    }

    /**
     * Stores flags in a Bundle under the key that BackgroundStateHandler reads and routes it
     * through dispatchBackgroundState, so the feature flag gate still applies. For example,
     * triggerBackgroundCheck(2048) schedules the "back" triggers.
     */
    public void triggerBackgroundCheck(int flags) {
        Bundle bundle = new Bundle();
        bundle.putInt("a_bg_cad_key", flags);
        getInstance().dispatchBackgroundState(bundle);
    }

    ClSdkLogger getHeartbeat() {
        return this.heartbeat;
    }

    /**
     * The new value replaces any earlier value under the same key, and the return is the sum of
     * all stored values. After (1,3) and (2,4) it returns 7; a later (1,5) then returns 9. When
     * the feature flag is off, nothing is stored and it returns 0.
     */
    public int putCounter(int key, int value) {
        if (FeatureFlags.ENABLE_ALEX.isEnabled()) {
            SparseIntArray sparseIntArray = this.counters;
            if (sparseIntArray != null) {
                sparseIntArray.put(key, value);
            }
            return sumCounters();
        }
        return 0;
    }

    public void dispatchBackgroundState(Bundle bundle) {
        if (FeatureFlags.ENABLE_ALEX.isEnabled()) {
            BackgroundStateHandler backgroundStateHandler = this.backgroundHandler;
            if (backgroundStateHandler != null) {
                backgroundStateHandler.dispatchStateFlags(bundle);
            }
        }
    }

    LrdSdkConfig getSessionTracker() {
        return this.sessionTracker;
    }

    /**
     * Null until init has parsed a config.
     */
    public ConfigProxy getConfig() {
        return this.config;
    }

    /**
     * Merges the bundles filled by each listener, in registration order, and then those from
     * Bootstrap's registered callbacks into one result. When a key repeats, the later source wins,
     * so callback values override listener values.
     */
    public Bundle collectBundle() {
        int size = this.listeners.size();
        ArrayList arrayList = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            try {
                // Each listener gets its own bundle, added to the list before onCollect runs.
                // Anything it wrote before a checked exception is still merged, while a
                // RuntimeException propagates and ends the whole collection.
                Bundle bundle = new Bundle(20);
                arrayList.add(bundle);
                ((BundleListener) this.listeners.get(i)).onCollect(bundle);
            } catch (Exception e) {
                if (e instanceof RuntimeException) {
                    throw ((RuntimeException) e);
                }
            }
        }
        Bundle result = new Bundle();
        int collectedCount = arrayList.size();
        for (int i = 0; i < collectedCount; i++) {
            result.putAll((Bundle) arrayList.get(i));
        }
        // providerBundle is cleared after each callback, so each callback starts empty. Any
        // exception here stops the remaining callbacks but keeps what was already merged.
        try {
            Bundle providerBundle = new Bundle();
            Bundle copiedBundle = new Bundle();
            for (Bootstrap.ResultCallback bundleProvider : (Set<Bootstrap.ResultCallback>) Bootstrap.getRegisteredListeners()) {
                bundleProvider.onResult(providerBundle, AppInfo.getContext());
                BundleTypes.copyBundle(copiedBundle, providerBundle);
                result.putAll(copiedBundle);
                providerBundle.clear();
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    AdSdkConfig getTaskScheduler() {
        return this.taskScheduler;
    }

    public void addListener(BundleListener bundleListener) {
        // Null listeners are ignored, but duplicates are not checked, so the same listener added
        // twice runs twice per collectBundle.
        if (FeatureFlags.ENABLE_ALEX.isEnabled() && bundleListener != null) {
            this.listeners.add(bundleListener);
        }
    }

    /**
     * The first-run branch runs only while the "s_p_f_f" preference is unset: it resets the last
     * ping time to 0 on a fresh debuggable install, then sets the preference. After that,
     * process_start is reported on every call that PolicyUtil allows, and origin_type_l is
     * included only once the SDK is ready.
     */
    private void reportProcessStart() {
        if (!Prefs.getBoolean2("s_p_f_f", false)) {
            if (PackageInfoUtil.isFreshInstall(AppInfo.getContext()) && AppInfo.isDebuggable()) {
                SdkFlags.setLastPingTime(0L);
            }
            Prefs.saveBooleanPrefs("s_p_f_f", true);
        }
        if (PolicyUtil.isEnabled()) {
            Bundle bundle = new Bundle();
            bundle.putString("name_s", "process_start");
            bundle.putString("pro_name_s", SdkKeys.getSdkKey());
            if (AppInfo.isSdkReady()) {
                bundle.putInt("origin_type_l", KeywordManager.getCachedStatus());
            }
            EventReporter.getSdk().reportEvent(67301493, bundle);
        }
    }

    /**
     * The instance is created when InstanceHolder is first initialized on the first call; the JVM
     * does that once and thread-safely.
     */
    public static EventManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    ApmSdkConfig getCrashMonitor() {
        return this.crashMonitor;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    private static abstract class InstanceHolder {
        private static final EventManager INSTANCE = new EventManager();

        private InstanceHolder() {
        }
    }

    private EventManager() {
    }

    /**
     * Screen-on schedules triggers on five loggers (all but crashMonitor), requests upload 1,
     * checks the session, dispatches flag 128 and sends a "screen_on" keep-alive. A connectivity
     * change does a similar fan-out with upload 3 and a "network_changed" keep-alive, but only
     * when an active network is reported available.
     */
    private class ConnectionReceiver extends BroadcastReceiver {
        private ConnectionReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals(IntentActions.ACTION_SCREEN_ON)) {
                // The debug action is reported only on debuggable builds for which
                // RangeSampler.isInSample with argument 1 returns true.
                if (AppInfo.isDebuggable() && RangeSampler.isInSample(AppInfo.getContext(), 1)) {
                    EventReporter.getSdk().reportAction("xalex_screen_on");
                }
                EventManager.this.eventSink.scheduleEventTrigger("screen", 500L);
                EventManager.this.eventLogger.scheduleEventTrigger("screen", 500L);
                EventManager.this.stateTracker.scheduleUpload(1);
                EventManager.this.eventSink.checkSession();
                EventManager.this.taskScheduler.scheduleTrigger("screen", 500L);
                EventManager.this.heartbeat.scheduleTrigger("screen", 500L);
                EventManager.this.sessionTracker.scheduleTrigger("screen", 500L);
                Bundle bundle = new Bundle();
                bundle.putInt("a_bg_cad_key", 128);
                // This calls backgroundHandler directly, so the feature flag check in
                // dispatchBackgroundState does not apply here.
                EventManager.this.backgroundHandler.dispatchStateFlags(bundle);
                KeepAliveSender.send(context, EventManager.this.config, "screen_on");
            } else if (action.equals(IntentActions.ACTION_CONNECTIVITY) && context != null) {
                ConnectivityManager connectivityManager;
                NetworkInfo activeNetworkInfo;
                // A missing or failing ConnectivityManager ends handling early. If
                // getActiveNetworkInfo throws, the info stays null, which also skips the block
                // below.
                try {
                    connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectivityManager == null) {
                        return;
                    }
                    activeNetworkInfo = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                } catch (Exception ignored) {
                }
                if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                    EventManager.this.stateTracker.scheduleUpload(3);
                    EventManager.this.eventSink.checkSession();
                    EventManager.this.eventSink.scheduleEventTrigger("network", 500L);
                    EventManager.this.eventLogger.scheduleEventTrigger("network", 500L);
                    EventManager.this.taskScheduler.scheduleTrigger("network", 500L);
                    EventManager.this.heartbeat.scheduleTrigger("network", 500L);
                    EventManager.this.sessionTracker.scheduleTrigger("network", 500L);
                    KeepAliveSender.send(context, EventManager.this.config, "network_changed");
                }
            }
        }
    }
}
