/*
 * Static entry point for the anti-cheat SDK. init runs once: it installs the activity tracker and
 * hands the config class to EventDispatcher. Data toggles, collection commands, custom logs and
 * touch tracking are forwarded to EventDispatcher. The device checks ask NativeBridge, DeviceProbe
 * or MccCountry for an answer. While rule logging is on, each check also sends per-item and
 * overall 1/0 outcomes through ReportSender under a category label. The nested classes carry
 * rules, scores and cheat levels.
 */
package org.elrotec;

import android.app.Application;
import android.content.Context;
import android.os.Debug;
import android.os.SystemClock;
import android.view.View;

import anticheat.core.ActivityTracker;
import anticheat.core.CheatDetector;
import anticheat.core.DeviceProbe;
import anticheat.core.EventDispatcher;
import anticheat.core.NativeBridge;
import anticheat.core.ReportSender;

import app.adinfo.MccCountry;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static members are used; the private constructor keeps the class from being instantiated.
 */
public class Odin {

    private Odin() {
    }

    //云控模块名称
    public static final String CLOUD_MODULE_NAME = "x_odin";

    /**
     * Guards init: getAndSet lets exactly one caller through, even when several threads call init
     * at once.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);


    public static void init(Application application) {
        // With no config class given, AbstractOdinConfig is used, so URLs are null and typed
        // values come from AppInfo.
        init(application, AbstractOdinConfig.class);
    }

    public static void init(Application application, Class<? extends IOdinConfig> config) {
        // The flag is set before the tracker is installed, so a second call returns at once even
        // while the first call is still running.
        if (initialized.getAndSet(true)) return;
        ActivityTracker.install(application);
        // The config is passed as a Class rather than an instance, so EventDispatcher decides when
        // and how to create it.
        EventDispatcher.trackActivity(application, config);
    }
    /**
     * When true, the check methods below send their outcomes through ReportSender as well as
     * returning them; openRuleLog and closeRuleLog toggle it.
     */
    private static boolean ruleLogEnabled = false;
    public static synchronized void openRuleLog() {
        ruleLogEnabled = true;
    }
    public static synchronized void closeRuleLog() {
        ruleLogEnabled = false;
    }
    public static boolean allowRuleLog() {
        return ruleLogEnabled;
    }
    public static boolean isInited() {
        return initialized.get();
    }

    /**
     * The DATA_* codes, 1 through 6, are the dataType values that setDataEnable passes on to
     * EventDispatcher.sendFlag.
     */
    public static final int DATA_SENSOR = 1;

    public static final int DATA_WIFI_LIST = 2;

    public static final int DATA_LOCATION_INFO = 3;

    public static final int DATA_BLUETOOTH = 4;

    public static final int DATA_APP_LIST = 5;

    public static final int DATA_APP_USAGE = 6;


    public static synchronized void setDataEnable(Context context, int dataType, boolean enable) {
        EventDispatcher.sendFlag(context, dataType, enable);
    }


    public static synchronized void collectLocationData(Context context) {
        // Sends command code 11 to the dispatcher; collectSensorData uses code 10 in the same way.
        EventDispatcher.sendCommand(context, 11);
    }

    public static synchronized void collectSensorData(Context context) {
        EventDispatcher.sendCommand(context, 10);
    }

    public static synchronized void logCustomInfo(Context context, int type, String content) {
        EventDispatcher.reportEvent(context, type, content);
    }

    public static synchronized void setSdkEnable(Context context, boolean enable) {
        EventDispatcher.sendVisibility(context, enable);
    }

    public static synchronized void logTouchEvent(View view, String pageName) {
        EventDispatcher.trackView(view, pageName);
    }

    public static synchronized OdinCheatingResult getCheatingResult() {
        SystemClock.elapsedRealtime();
        return CheatDetector.evaluateCheating();
    }

    /**
     * A null event array means false. Without rule logging, any nonzero entry means true, at any
     * index. With logging, only entries 0 to 6 are reported and counted, so an array longer than
     * seven entries can give different answers on the two paths.
     */
    public static synchronized boolean isEmulator(Context context) {
        final int[] events = NativeBridge.getEventCounts(context);
        if (events == null) return false;
        boolean res = false;
        if (!allowRuleLog()) {
            for (int e : events) if (e != 0) return true;
            return false;
        }
        // The position in the array selects the item label; each label is sent under "is_vm" with
        // 1 for a nonzero count and 0 otherwise.
        int index = 0;
        for (int e : events) {
            String iname;
            if (index == 0) {
                iname = "pipe";
                if (e != 0) {
                    ReportSender.reportResult("is_vm", iname, String.valueOf(1));
                    res = true;
                } else {
                    ReportSender.reportResult("is_vm", iname, String.valueOf(0));
                }
            }
            if (index == 1) {
                iname = "genymotion";
                if (e != 0) {
                    ReportSender.reportResult("is_vm", iname, String.valueOf(1));
                    res = true;
                } else {
                    ReportSender.reportResult("is_vm", iname, String.valueOf(0));
                }
            }
            if (index == 2) {
                iname = "build";
                if (e != 0) {
                    ReportSender.reportResult("is_vm", iname, String.valueOf(1));
                    res = true;
                } else {
                    ReportSender.reportResult("is_vm", iname, String.valueOf(0));
                }
            }
            if (index == 3) {
                iname = "system";
                if (e != 0) {
                    ReportSender.reportResult("is_vm", iname, String.valueOf(1));
                    res = true;
                } else {
                    ReportSender.reportResult("is_vm", iname, String.valueOf(0));
                }
            }
            if (index == 4) {
                iname = "IMSI";
                if (e != 0) {
                    ReportSender.reportResult("is_vm", iname, String.valueOf(1));
                    res = true;
                } else {
                    ReportSender.reportResult("is_vm", iname, String.valueOf(0));
                }
            }
            if (index == 5) {
                iname = "net_operator";
                if (e != 0) {
                    ReportSender.reportResult("is_vm", iname, String.valueOf(1));
                    res = true;
                } else {
                    ReportSender.reportResult("is_vm", iname, String.valueOf(0));
                }
            }
            if (index == 6) {
                iname = "Eth0";
                if (e != 0) {
                    ReportSender.reportResult("is_vm", iname, String.valueOf(1));
                    res = true;
                } else {
                    ReportSender.reportResult("is_vm", iname, String.valueOf(0));
                }
            }
            index++;
        }
        // One overall "is_vm" outcome follows the per-item reports. For example, {0,2,0} reports
        // pipe 0, genymotion 1 and build 0, then a total of 1, and returns true.
        if (res) {
            ReportSender.reportTotal("is_vm", String.valueOf(1));
        } else {
            ReportSender.reportTotal("is_vm", String.valueOf(0));
        }
        return res;
    }

    /**
     * Packs the event counts into a bitmask, setting bit i when events[i] is positive. For
     * example, {0,3,0,1} gives 0b1010, which is 10. Negative counts set no bit here, though
     * isEmulator treats them as hits, and a null array gives 0.
     */
    public static synchronized int getEmulatorState(Context context) {
        final int[] events = NativeBridge.getEventCounts(context);
        int res = 0;
        if (events != null) {
            for (int i = 0; i < events.length; i++) {
                if (events[i] > 0) {
                    res |= (1 << i);
                }
            }
        }
        return res;
    }

    /**
     * Returns the native array as it is; it may be null, which the methods above treat as no
     * detection.
     */
    public static synchronized int[] getEmulatorFlags(Context context) {
        return NativeBridge.getEventCounts(context);
    }

    /**
     * Returns the native virtual index itself, not a boolean. With logging, a positive index is
     * reported as 1 under "is_box", item "hook binder". The value returned comes from a fresh
     * native call, not the one that was reported.
     */
    public static synchronized int isSandBox(Context context) {
        if (!allowRuleLog()) {
            return NativeBridge.getVirtualIndex(context);
        }
        if (NativeBridge.getVirtualIndex(context) > 0) {
            ReportSender.reportResult("is_box", "hook binder", String.valueOf(1));
        } else {
            ReportSender.reportResult("is_box", "hook binder", String.valueOf(0));
        }
        return NativeBridge.getVirtualIndex(context);
    }

    /**
     * The answer is DeviceProbe.isVpnActive; with rule logging it is reported under
     * "is_vpn".
     */
    public static synchronized boolean isVpn(Context context) {
        if (!allowRuleLog()) {
            return DeviceProbe.isVpnActive(context);
        }
        if (DeviceProbe.isVpnActive(context)) {
            ReportSender.reportTotal("is_vpn", String.valueOf(1));
        } else {
            ReportSender.reportTotal("is_vpn", String.valueOf(0));
        }
        // The probe runs a third time here, so the value returned is not necessarily the one just
        // reported; the other logged checks below follow the same pattern.
        return DeviceProbe.isVpnActive(context);
    }

    public static synchronized boolean isRoot(Context context) {
        // This check sends no report, even when rule logging is on.
        return DeviceProbe.isRooted(context);
    }

    public static synchronized boolean isAllowMockLocation(Context context) {
        if (!allowRuleLog()) {
            return DeviceProbe.isMockLocationEnabled(context);
        }
        if (DeviceProbe.isMockLocationEnabled(context)) {
            ReportSender.reportTotal("allow_mock_location", String.valueOf(1));
        } else {
            ReportSender.reportTotal("allow_mock_location", String.valueOf(0));
        }
        return DeviceProbe.isMockLocationEnabled(context);
    }

    public static synchronized boolean hasProxy(Context context) {
        if (!allowRuleLog()) {
            return DeviceProbe.hasHttpProxy(context);
        }
        if (DeviceProbe.hasHttpProxy(context)) {
            ReportSender.reportTotal("is_proxy", String.valueOf(1));
        } else {
            ReportSender.reportTotal("is_proxy", String.valueOf(0));
        }
        return DeviceProbe.hasHttpProxy(context);
    }

    public static synchronized boolean isDebuggable(Context context) {
        if (!allowRuleLog()) {
            return DeviceProbe.isDebuggable(context);
        }
        if (DeviceProbe.isDebuggable(context)) {
            ReportSender.reportTotal("is_debuggable", String.valueOf(1));
        } else {
            ReportSender.reportTotal("is_debuggable", String.valueOf(0));
        }
        return DeviceProbe.isDebuggable(context);
    }

    /**
     * Without logging, the answer is DeviceProbe.anyPositive over the whole hardware array. With
     * logging, only entry 0 ("key_store" under "has_certificate") is reported and decides the
     * result, and no total is sent.
     */
    public static synchronized boolean hasHttpsTrack(Context context) {
        int[] res = NativeBridge.getHardwareUsage(context);
        if (!allowRuleLog()) {
            return DeviceProbe.anyPositive(res);
        }
        String ItemName = null;
        boolean hasFound = false;
        int index = 0;
        for (int item : res) {
            if (index == 0) {
                ItemName = "key_store";
                if (item != 0) {
                    ReportSender.reportResult("has_certificate", ItemName, String.valueOf(1));
                    hasFound = true;
                } else {
                    ReportSender.reportResult("has_certificate", ItemName, String.valueOf(0));
                }
            }
            index++;
        }
        return hasFound;
    }

    /**
     * True when DeviceProbe lists at least one accessibility service; the logged total is
     * "open_support_service".
     */
    public static synchronized boolean hasOpenSupportService(Context context) {
        if (!allowRuleLog()) {
            return !DeviceProbe.listOwnAccessibilityServices(context).isEmpty();
        }
        if (!DeviceProbe.listOwnAccessibilityServices(context).isEmpty()) {
            ReportSender.reportTotal("open_support_service", String.valueOf(1));
        } else {
            ReportSender.reportTotal("open_support_service", String.valueOf(0));
        }
        return !DeviceProbe.listOwnAccessibilityServices(context).isEmpty();
    }

    /**
     * A camera count of exactly 0 is reported as 1 under "has_no_camera"; any other count is
     * reported as 0.
     */
    public static synchronized boolean hasNoCamera() {
        if (!allowRuleLog()) {
            return DeviceProbe.getCameraCount() == 0;
        }
        if (DeviceProbe.getCameraCount() == 0) {
            ReportSender.reportTotal("has_no_camera", String.valueOf(1));
        } else {
            ReportSender.reportTotal("has_no_camera", String.valueOf(0));
        }
        return DeviceProbe.getCameraCount() == 0;
    }

    /**
     * Inverts MccCountry.hasSimCard, so "has_no_sim" is reported as 1 when no SIM is found.
     */
    public static synchronized boolean hasNoSim(Context context) {
        if (!allowRuleLog()) {
            return !MccCountry.hasSimCard(context);
        }
        if (!MccCountry.hasSimCard(context)) {
            ReportSender.reportTotal("has_no_sim", String.valueOf(1));
        } else {
            ReportSender.reportTotal("has_no_sim", String.valueOf(0));
        }
        return !MccCountry.hasSimCard(context);
    }

    /**
     * Without logging, the answer is DeviceProbe.isDebuggedOrHooked. The logged path never calls
     * it: it reports Debug.isDebuggerConnected as "VMDebug" and then the native CPU data items,
     * any of which can set the result.
     */
    public static synchronized boolean isDebugging(Context context) {
        if (!allowRuleLog()) {
            return DeviceProbe.isDebuggedOrHooked(context);
        }
        boolean res = false;
        String item = null;
        if (Debug.isDebuggerConnected()) {
            item = "VMDebug";
            res = true;
            ReportSender.reportResult("is_debugging", item, String.valueOf(1));
        } else {
            item = "VMDebug";
            ReportSender.reportResult("is_debugging", item, String.valueOf(0));
        }
        // Entries 0 to 8 map to the labels process through SigTrap; any further entries are
        // neither reported nor counted.
        final int[] events = NativeBridge.getCpuData(context);
        int index = 0;
        for (int e : events) {
            if (index == 0) {
                item = "process";
                if (e != 0) {
                    ReportSender.reportResult("is_debugging", item, String.valueOf(1));
                    res = true;
                } else {
                    ReportSender.reportResult("is_debugging", item, String.valueOf(0));
                }
            }
            if (index == 1) {
                item = "parent_process";
                if (e != 0) {
                    ReportSender.reportResult("is_debugging", item, String.valueOf(1));
                    res = true;
                } else {
                    ReportSender.reportResult("is_debugging", item, String.valueOf(0));
                }
            }
            if (index == 2) {
                item = "self_process";
                if (e != 0) {
                    ReportSender.reportResult("is_debugging", item, String.valueOf(1));
                    res = true;
                } else {
                    ReportSender.reportResult("is_debugging", item, String.valueOf(0));
                }
            }
            if (index == 3) {
                item = "android_debug";
                if (e != 0) {
                    ReportSender.reportResult("is_debugging", item, String.valueOf(1));
                    res = true;
                } else {
                    ReportSender.reportResult("is_debugging", item, String.valueOf(0));
                }
            }
            if (index == 4) {
                item = "port";
                if (e != 0) {
                    ReportSender.reportResult("is_debugging", item, String.valueOf(1));
                    res = true;
                } else {
                    ReportSender.reportResult("is_debugging", item, String.valueOf(0));
                }
            }
            if (index == 5) {
                item = "thread_count";
                if (e != 0) {
                    ReportSender.reportResult("is_debugging", item, String.valueOf(1));
                    res = true;
                } else {
                    ReportSender.reportResult("is_debugging", item, String.valueOf(0));
                }
            }
            if (index == 6) {
                item = "trace_id";
                if (e != 0) {
                    ReportSender.reportResult("is_debugging", item, String.valueOf(1));
                    res = true;
                } else {
                    ReportSender.reportResult("is_debugging", item, String.valueOf(0));
                }
            }
            if (index == 7) {
                item = "p_trace";
                if (e != 0) {
                    ReportSender.reportResult("is_debugging", item, String.valueOf(1));
                    res = true;
                } else {
                    ReportSender.reportResult("is_debugging", item, String.valueOf(0));
                }
            }
            if (index == 8) {
                item = "SigTrap";
                if (e != 0) {
                    ReportSender.reportResult("is_debugging", item, String.valueOf(1));
                    res = true;
                } else {
                    ReportSender.reportResult("is_debugging", item, String.valueOf(0));
                }
            }
            index++;
        }
        // The overall "is_debugging" total is 1 if either the VM debugger flag or any labelled
        // native entry was set.
        if (res) {
            ReportSender.reportTotal("is_debugging", String.valueOf(1));
        } else {
            ReportSender.reportTotal("is_debugging", String.valueOf(0));
        }
        return res;
    }

    /**
     * A null array returns false on both paths. Without logging, any nonzero entry means true.
     * With logging, only entries 0 to 2 are reported under "is_xpose" and counted, followed by a
     * total.
     */
    public static synchronized boolean hasXposed(Context context) {
        int[] res = NativeBridge.getXpData(context);
        if (res == null) return false;
        String ItemName = null;
        if (!allowRuleLog()) {
            for (int item : res) {
                if (item != 0) return true;
            }
            return false;
        }
        boolean hasFound = false;
        int index = 0;
        for (int item : res) {
            if (index == 0) {
                ItemName = "exception_stack";
                if (item != 0) {
                    ReportSender.reportResult("is_xpose", ItemName, String.valueOf(1));
                    hasFound = true;
                } else {
                    ReportSender.reportResult("is_xpose", ItemName, String.valueOf(0));
                }
            }
            if (index == 1) {
                ItemName = "installer";
                if (item != 0) {
                    ReportSender.reportResult("is_xpose", ItemName, String.valueOf(1));
                    hasFound = true;
                } else {
                    ReportSender.reportResult("is_xpose", ItemName, String.valueOf(0));
                }
            }
            if (index == 2) {
                ItemName = "process_map";
                if (item != 0) {
                    ReportSender.reportResult("is_xpose", ItemName, String.valueOf(1));
                    hasFound = true;
                } else {
                    ReportSender.reportResult("is_xpose", ItemName, String.valueOf(0));
                }
            }
            index++;
        }
        if (hasFound) {
            ReportSender.reportTotal("is_xpose", String.valueOf(1));
        } else {
            ReportSender.reportTotal("is_xpose", String.valueOf(0));
        }
        return hasFound;
    }

    /**
     * An immutable rule record with an id, a score, a description and an optional context string.
     */
    public static class OdinRule {
        private String id;
        private int score;
        private String description;
        private String context;

        /**
         * The package-private constructor sets a context; the public three-argument form leaves
         * context null.
         */
        OdinRule(String id, int score, String description, String context) {
            this.id = id;
            this.score = score;
            this.description = description;
            this.context = context;
        }

        public OdinRule(String id, int score, String description) {
            this(id, score, description, null);
        }

        public String getId() {
            return id;
        }

        public int getScore() {
            return score;
        }

        public String getDescription() {
            return description;
        }

        public String getContext() {
            return context;
        }

        @Override
        public String toString() {
            return super.toString();
        }

        /**
         * id and score are required, and getString or getInt throws JSONException when either is
         * missing or cannot be converted, which returns null. description and context use
         * optString, so they become "" when absent. For example, {"id":"r1","score":5} gives a
         * rule with an empty description and context.
         */
        public static OdinRule createFromJson(JSONObject jsonObject) {
            try {
                return new OdinRule(jsonObject.getString("id"), jsonObject.getInt("score"),
                        jsonObject.optString("description"), jsonObject.optString("context"));
            } catch (JSONException e) {
                return null;
            }

        }

    }

    /**
     * Pairs the device-level and business-level assessments from CheatDetector.
     */
    public static class OdinCheatingResult {
        private OdinCheatingInfo deviceCheatingInfo;
        private OdinCheatingInfo bizCheatingInfo;

        public OdinCheatingResult(OdinCheatingInfo deviceCheatingInfo, OdinCheatingInfo bizCheatingInfo) {
            this.deviceCheatingInfo = deviceCheatingInfo;
            this.bizCheatingInfo = bizCheatingInfo;
        }

        public OdinCheatingInfo getBizCheatingInfo() {
            return bizCheatingInfo;
        }

        public OdinCheatingInfo getDeviceCheatingInfo() {
            return deviceCheatingInfo;
        }

        /**
         * True when either assessment has a level above CHEATING_LEVEL_NONE; both infos must be
         * non-null.
         */
        public boolean hasAnyTypeCheating() {
            return deviceCheatingInfo.getCheatLevel() != OdinCheatingInfo.CHEATING_LEVEL_NONE
                    || bizCheatingInfo.getCheatLevel() != OdinCheatingInfo.CHEATING_LEVEL_NONE;
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * Lower scores mean worse cheating. With normalThreshold 60 and heavyThreshold 30, a score of
     * 25 is HEAVY, 45 is NORMAL and 80 is NONE, and a score equal to a threshold falls in that
     * level.
     */
    public static class OdinCheatingInfo {
        public static final int CHEATING_LEVEL_HEAVY = 2;

        public static final int CHEATING_LEVEL_NORMAL = 1;

        public static final int CHEATING_LEVEL_NONE = 0;

        public OdinCheatingInfo(int score, int normalThreshold, int heavyThreshold, Set<OdinRule> rules) {
            this.score = score;
            // The rules are copied into this object's own set, so later changes to the caller's
            // set do not affect it, and a null set throws NullPointerException.
            this.rules.addAll(rules);
            // The heavy bound is tested first, so a score at or below both thresholds is HEAVY.
            if (score <= heavyThreshold) cheatLevel = CHEATING_LEVEL_HEAVY;
            else if (score <= normalThreshold) cheatLevel = CHEATING_LEVEL_NORMAL;
            else cheatLevel = CHEATING_LEVEL_NONE;
        }

        /**
         * Field initializers run before the constructor body, so this set already exists when
         * addAll fills it. OdinRule does not override equals, so only identical instances collapse
         * into one entry.
         */
        private Set<OdinRule> rules = new HashSet<>();

        private int score;

        private int cheatLevel;

        public int getCheatLevel() {
            return cheatLevel;
        }

        /**
         * Returns the internal set itself, so changes made by a caller alter this info's rules.
         */
        public Set<OdinRule> getRules() {
            return rules;
        }

        public int getScore() {
            return score;
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }
}
