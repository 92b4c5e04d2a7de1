/*
 * Runs a message loop on its own HandlerThread that drives periodic risk reports and update
 * checks. start sends message 1, which builds the three update-check collectors, compares the
 * stored build code, reads the report interval and install time, and schedules the first periodic
 * message 8. Message 8 schedules a message 4 with flag 256 after five seconds. processEvent then
 * queues stale collectors as message-3 update checks, updates counters, runs each enabled
 * PeriodicTask whose priority bits overlap the flag, and re-arms message 8 after reportIntervalMs.
 * Records and event bundles from other threads arrive as messages 6 and 7 and are written to the
 * CacheDatabase.
 */
package anticheat.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import app.base4.PeriodicTask;
import app.binary.BinaryWriter;
import app.buffer.MixedRecord;
import app.odin.update.DynamicUrlRequest;
import app.odin.update.StableUrlRequest;
import app.odin.update.UpdateCheckTask;
import app.odin.update.UpdateLauncher;
import app.odin.update.UserInfoRequest;
import app.prefs2.PrefsStore;
import app.report3.RequestId;
import app.stats.AppInfo;
import app.storage2.CacheDatabase;
import app.storage2.CacheItem;

import java.util.ArrayList;
import java.util.List;

import org.elrotec.IOdinConfig;

public class EventHandler extends Handler {
    /**
     * First install time from PackageManager, set by message 1; stays 0 if the lookup fails.
     */
    private long installTime;
    /**
     * PeriodicTask by task id, holding only tasks whose condition was met when added.
     */
    private SparseArray listeners;
    /**
     * Milliseconds between periodic reports, never below 600000 once message 1 has run.
     */
    private long reportIntervalMs;
    private final Context context;
    /**
     * The UpdateCheckTask instances, rebuilt on every message 1.
     */
    private List collectors;
    private final IOdinConfig config;
    private final CacheDatabase listener;

    private EventHandler(Context context, Looper looper, IOdinConfig config, CacheDatabase listener) {
        super(looper);
        this.listeners = new SparseArray();
        this.collectors = new ArrayList();
        this.context = context;
        this.config = config;
        this.listener = listener;
    }

    /**
     * Stores 0 under each collector's cache key and under "a_l_l_u" in a single bundle save;
     * message 1 does this after a build change.
     */
    private void sendCollectorKeys() {
        Bundle bundle = new Bundle();
        long val = 0L;
        List collectorList = this.collectors;
        int count = collectorList.size();
        int index = 0;
        while (index < count) {
            UpdateCheckTask task = (UpdateCheckTask)collectorList.get(index);
            String key = task.getCacheKey();
            bundle.putLong(key, val);
            ++index;
        }
        String appUpdateKey = "a_l_l_u";
        bundle.putLong(appUpdateKey, val);
        PrefsStore.saveBundle(context, bundle);
    }

    // No delay during the first hour after installation
    private long computeDelay() {
        long now = System.currentTimeMillis();
        long diff = now - installTime;
        // Installed 20 minutes ago gives diff 1200000, so the delay is 0; two hours ago gives a
        // random delay from DeviceProbe. An installTime of 0 or a clock set before install also
        // takes the random path.
        if (diff > 0L && diff < 3600000L) {
            return 0L;
        }
        return DeviceProbe.randomDelayMillis();
    }

    private void scheduleCollect(UpdateCheckTask task, RiskFlag flag) {
        long delay = computeDelay();
        int flagVal = flag.flag;
        // The request carries the task and the triggering flag value to UpdateLauncher through
        // message 3.
        RequestId requestId = new RequestId(task, flagVal);
        Message msg = this.obtainMessage(3, requestId);
        this.sendMessageDelayed(msg, delay);
    }

    private void forwardRecord(CacheItem item) {
        if (item == null) {
            return;
        }
        boolean valid = item.isValid();
        if (valid) {
            // Only valid items are stored, under type 25.
            this.listener.saveItem(item.toRecord(), 25);
        }
    }

    private void traceEvent(String eventName, int[] params) {
        // Both an event name and an int array are needed; otherwise nothing is written.
        if (!TextUtils.isEmpty(eventName)) {
            if (params != null) {
                BinaryWriter writer = new BinaryWriter();
                int nameOffset = DeviceProbe.parseOrZero(writer, eventName);
                int intVector = MixedRecord.createIntVector(writer, params);
                long timestamp = System.currentTimeMillis();
                // One binary record holds the name, the parameter vector and the current time.
                int record = MixedRecord.buildRecord(writer, nameOffset, intVector, timestamp, 0);
                writer.finish(record);
                CacheDatabase listener = this.listener;
                if (listener != null) {
                    listener.saveItem(writer, 2);
                }
            }
        }
    }

    private void handleStateChange(int state) {
        // Flags 1 and 2 increment two separate persisted counters, 128 dispatches event 1 to
        // AppMonitor, and any other flag changes nothing here.
        if (state != 1) {
            if (state != 2) {
                if (state == 128) {
                    AppMonitor.getInstance().dispatchEvent(1);
                }
            } else {
                PrefsStore.incrementCounter(this.context, "s_of_c");
            }
        } else {
            PrefsStore.incrementCounter(this.context, "s_o_c");
        }
    }

    public static EventHandler create(Context context, IOdinConfig config, CacheDatabase listener) {
        // Each call starts a new thread named "O_H", and its looper backs the returned handler.
        HandlerThread thread = new HandlerThread("O_H");
        thread.start();
        Looper looper = thread.getLooper();
        return new EventHandler(context, looper, config, listener);
    }

    private void processEvent(Message msg) {
        AppMonitor monitor = AppMonitor.getInstance();
        boolean enabled = monitor.isEnabled();
        // When AppMonitor is disabled the flag is dropped and message 8 is not re-armed from here.
        if (!enabled) {
            return;
        }
        int reportMsg = 8;
        // The pending message 8 is removed before the tasks run and posted again afterwards, so
        // the next periodic report counts from the end of this run.
        this.removeMessages(reportMsg);
        Object obj = msg.obj;
        RiskFlag flag = (RiskFlag)obj;
        collectAll(flag);
        int riskVal = flag.flag;
        handleStateChange(riskVal);
        SparseArray listeners = this.listeners;
        int count = listeners.size();
        int index = 0;
        while (index < count) {
            Object taskObj = listeners.valueAt(index);
            PeriodicTask task = (PeriodicTask)taskObj;
            boolean taskEnabled = task.isEnabled();
            if (taskEnabled) {
                int priority = task.getPriority();
                // With flag 256, a priority of 257 gives 256, so the task runs; a priority of 2
                // gives 0, so it is skipped.
                int masked = priority & riskVal;
                if (masked != 0) {
                    task.execute(flag);
                }
            }
            ++index;
        }
        this.removeMessages(reportMsg);
        long interval = this.reportIntervalMs;
        this.sendEmptyMessageDelayed(reportMsg, interval);
    }

    private void collectAll(RiskFlag flag) {
        List collectorList = this.collectors;
        int count = collectorList.size();
        int index = 0;
        while (index < count) {
            UpdateCheckTask task = (UpdateCheckTask)collectorList.get(index);
            boolean stale = task.isStale();
            if (stale) {
                scheduleCollect(task, flag);
            }
            ++index;
        }
    }

    public IOdinConfig getConfig() {
        return this.config;
    }

    void scheduleDelayedReport(RiskFlag flag) {
        int flagVal = flag.flag;
        // Flags 32 and 16 never schedule a report here.
        boolean boot = flagVal == 32;
        if (boot) {
            return;
        }
        boolean active = flagVal == 16;
        if (active) {
            return;
        }
        int eventWhat = 4;
        // Only the latest flag waits: a new call within five seconds replaces the pending message
        // 4, so a burst collapses into one processEvent.
        this.removeMessages(eventWhat);
        Message eventMsg = this.obtainMessage(eventWhat, flag);
        long delay = 5000L;
        this.sendMessageDelayed(eventMsg, delay);
    }

    void dispatchListener(int taskId) {
        Message msg = this.obtainMessage(5, taskId, 0);
        this.sendMessage(msg);
    }

    public void addListener(PeriodicTask task) {
        // Tasks whose condition fails are never stored, so dispatchListener for their id does
        // nothing; a task with a repeated id replaces the earlier one.
        boolean supported = task.isConditionMet();
        if (supported) {
            int key = task.getTaskId();
            this.listeners.put(key, task);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        int msgType = msg.what;
        switch(msgType) {
            case 1: {
                List collectorList = this.collectors;
                // Cleared first so that calling start again does not duplicate the collectors.
                collectorList.clear();
                collectorList.add(new UserInfoRequest(this.context, this));
                collectorList.add(new DynamicUrlRequest(this.context, this));
                collectorList.add(new StableUrlRequest(this.context, this));
                int savedVersion = PrefsStore.loadInt(this.context, "c_a_v_c");
                int currentVersion = AppInfo.getBuildCode();
                boolean versionChanged;
                // On a build change the keys are reset and a flag-128 report is scheduled in five
                // seconds, in place of the usual first periodic message.
                if (savedVersion != currentVersion) {
                    PrefsStore.saveInt(this.context, "c_a_v_c", currentVersion);
                    this.sendCollectorKeys();
                    this.scheduleDelayedReport(new RiskFlag(128));
                    versionChanged = true;
                } else {
                    versionChanged = false;
                }
                long configInterval = this.config.getLongConfigVal("ZHkDqOk", 600000L);
                // A configured 300000 becomes 600000, while 900000 is kept as is.
                this.reportIntervalMs = Math.max(600000L, configInterval);
                if (!versionChanged) {
                    int initDelayMsg = 8;
                    // With no build change, the first periodic message 8 fires after three
                    // seconds.
                    this.sendEmptyMessageDelayed(initDelayMsg, 3000L);
                }
                try {
                    PackageManager pm = this.context.getPackageManager();
                    String pkgName = this.context.getPackageName();
                    PackageInfo pkgInfo = pm.getPackageInfo(pkgName, 0);
                    // Read after the first report is scheduled, but that message runs later on
                    // this same thread, so computeDelay already sees the value.
                    this.installTime = pkgInfo.firstInstallTime;
                } catch (PackageManager.NameNotFoundException e) {
                }
                break;
            }
            case 3: {
                RequestId requestId = (RequestId)msg.obj;
                // Marks the time just before the check is launched.
                requestId.markTime();
                UpdateLauncher.runUpdateCheck(this.context, requestId);
                break;
            }
            case 4:
                processEvent(msg);
                break;
            case 5: {
                int taskId = msg.arg1;
                PeriodicTask task = (PeriodicTask)this.listeners.get(taskId);
                // An id with no registered task is ignored.
                if (task != null) {
                    task.trigger();
                }
                break;
            }
            case 6: {
                CacheItem item = (CacheItem)msg.obj;
                forwardRecord(item);
                break;
            }
            case 7: {
                Bundle bundle = (Bundle)msg.obj;
                if (bundle != null) {
                    String eventName = bundle.getString("e_v_t");
                    int[] params = bundle.getIntArray("e_v_t_l");
                    traceEvent(eventName, params);
                }
                break;
            }
            case 8: {
                RiskFlag periodFlag = new RiskFlag(256);
                scheduleDelayedReport(periodFlag);
                break;
            }
            default:
                break;
        }
    }

    public void start() {
        // Collectors exist only after message 1 runs; before that, collectAll and runCollector see
        // an empty list.
        this.sendEmptyMessage(1);
    }

    void queueBundle(Bundle bundle) {
        Message msg = this.obtainMessage(7, bundle);
        this.sendMessage(msg);
    }

    void runCollector(Class collectorClass) {
        Context context = this.context;
        List collectorList = this.collectors;
        int count = collectorList.size();
        int index = 0;
        while (index < count) {
            UpdateCheckTask task = (UpdateCheckTask)collectorList.get(index);
            Class taskClass = task.getClass();
            // Exact class match only, and only the first matching collector has its cache cleared.
            if (taskClass == collectorClass) {
                task.clearCache(context);
                break;
            }
            ++index;
        }
    }

    void queueRecord(CacheItem record) {
        Message msg = this.obtainMessage(6, record);
        this.sendMessage(msg);
    }
}
