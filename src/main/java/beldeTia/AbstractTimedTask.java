/*
 * Template for a throttled unit of work. execute runs a chain of gates (a minimum version, an
 * optional condition, and a time window since the last run) and only then calls the subclass work,
 * timing it and reporting the duration and a per-step trace through LogReporter. Subclasses supply
 * the task type, the limits, the key prefix and the work itself. The last-run time lives in
 * preferences under the prefix plus "_l_u_t". saveState writes it, and only after an execute that
 * reached its end.
 */
package beldeTia;

import app.binary.BinaryWriter;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import anticheat.core.AppMonitor;
import anticheat.core.DeviceProbe;
import anticheat.core.LogReporter;

import app.odin.update.UpdateCheckTask;
import app.prefs2.PrefsStore;

import org.elrotec.IOdinConfig;
import org.elrotec.OdinSettings;

public abstract class AbstractTimedTask {
    private final Context appContext;
    private final UpdateCheckTask config;
    private final IOdinConfig odinConfig;
    /**
     * -1 means the value is not resolved yet; getLastTime fills it once from getTimeLimit.
     */
    private long lastTime = -1L;
    /**
     * 0 means the value is not resolved yet, so a limit whose millis is 0 is read again on every
     * call.
     */
    private long cachedCount;
    /**
     * Cleared at the start of execute and set only at its end. saveState therefore records a time
     * only after a run that passed every gate; any early return leaves it false.
     */
    private boolean enabledFlag;

    public AbstractTimedTask(Context context, UpdateCheckTask config) {
        this.appContext = context;
        this.config = config;
        this.odinConfig = config.getOdinConfig();
    }

    private long getCachedCount() {
        if (this.cachedCount == 0L) {
            OdinSettings.DurationConfig countLimit = this.getCountLimit();
            if (countLimit != null) {
                this.cachedCount = countLimit.getMillis();
            } else {
                // Integer.MAX_VALUE marks "no limit"; execute compares against this sentinel.
                this.cachedCount = Integer.MAX_VALUE;
            }
        }
        return this.cachedCount;
    }

    private long getLastTime() {
        if (this.lastTime < 0L) {
            OdinSettings.DurationConfig timeLimit = this.getTimeLimit();
            if (timeLimit != null) {
                this.lastTime = timeLimit.getMillis();
            } else {
                this.lastTime = Integer.MAX_VALUE;
            }
        }
        return this.lastTime;
    }

    private String buildCacheKey() {
        String prefix = this.getPrefixKey();
        if (TextUtils.isEmpty(prefix)) {
            // A null key turns off persistence, so clearCache, saveState and the window check in
            // execute all skip their preference access.
            return null;
        } else {
            return prefix + "_l_u_t";
        }
    }

    protected IOdinConfig getOdinConfig() {
        return this.odinConfig;
    }

    public int getFlags() {
        return 0;
    }

    public void clearCache(Context context) {
        String key = this.buildCacheKey();
        if (!TextUtils.isEmpty(key)) {
            PrefsStore.removeKeys(context, key);
        }
    }

    protected int runTask(BinaryWriter builder) {
        return this.doRun(builder);
    }

    public OdinSettings.BoolConfig getCondition() {
        return null;
    }

    public void saveState(boolean success) {
        if (this.enabledFlag) {
            String key = this.buildCacheKey();
            if (!TextUtils.isEmpty(key)) {
                PrefsStore.saveLong(this.getContext(), key, System.currentTimeMillis());
            }
        }
    }

    protected int getMinVersion() {
        return 0;
    }

    /**
     * Declared final so the gate order and the reporting cannot be changed by subclasses.
     */
    public final int execute(BinaryWriter builder) {
        this.enabledFlag = false;
        long startTime = SystemClock.elapsedRealtime();
        StringBuilder trace = new StringBuilder();

        int minVer = this.getMinVersion();
        if (minVer > 0 && !AppMonitor.getInstance().checkMinVersion(minVer, this.shouldRun())) {
            return 0;
        }

        // The trace records the elapsed ms after each stage, separated by '_', for example
        // "0_0_1_1_5", and is reported with the prefix "dstj_".
        trace.append(SystemClock.elapsedRealtime() - startTime).append('_');
        OdinSettings.BoolConfig condition = this.getCondition();
        if (condition != null && !condition.isEnabled()) {
            return 0;
        }

        trace.append(SystemClock.elapsedRealtime() - startTime).append('_');
        long lastLimit = this.getLastTime();
        // The window is checked only when a time limit exists and the key is non-empty; when
        // isOutsideWindow returns false, the run is skipped and 0 is returned.
        if (lastLimit != Integer.MAX_VALUE) {
            String key = this.buildCacheKey();
            if (!TextUtils.isEmpty(key)) {
                long savedTime = PrefsStore.loadLong(this.appContext, key);
                if (!DeviceProbe.isOutsideWindow(lastLimit, savedTime)) {
                    return 0;
                }
            }
        }

        trace.append(SystemClock.elapsedRealtime() - startTime).append('_');
        long maxAge = this.config.getMaxAge();
        long countLimit = this.getCachedCount();
        // hasMaxAge is true only when a count limit is set and differs from the config's max age.
        // runTask calls doRun unless a subclass overrides it.
        boolean hasMaxAge = countLimit != Integer.MAX_VALUE && countLimit != maxAge;

        trace.append(SystemClock.elapsedRealtime() - startTime).append('_');
        int status = 0;

        try {
            long execStart = SystemClock.elapsedRealtime();
            if (hasMaxAge) {
                status = this.runTask(builder);
            } else {
                status = this.doRun(builder);
            }
            long execEnd = SystemClock.elapsedRealtime();
            LogReporter.reportDuration(AppMonitor.getInstance(), "ds_" + this.getTaskType(), execEnd - execStart);
        } catch (Throwable throwable) {
            LogReporter.reportThrowable(throwable);
        }

        if (status != 0) {
            int flags = this.getFlags();
            // After a non-zero status, a positive flags value collects the pending entries of that
            // type from the config.
            if (flags > 0) {
                this.getRequestId().collectPending(flags);
            }
        }

        trace.append(SystemClock.elapsedRealtime() - startTime);
        LogReporter.reportNotice(AppMonitor.getInstance(), "dstj_" + trace.toString());
        this.enabledFlag = true;
        return status;
    }

    public Context getContext() {
        return this.appContext;
    }

    protected boolean shouldRun() {
        return true;
    }

    public UpdateCheckTask getRequestId() {
        return this.config;
    }

    protected abstract int getTaskType();

    protected abstract OdinSettings.DurationConfig getTimeLimit();

    protected abstract OdinSettings.DurationConfig getCountLimit();

    protected abstract String getPrefixKey();

    protected abstract int doRun(BinaryWriter builder);
}
