/*
 * Schedules repeated keyword fetches through a singleton state machine. The state moves from
 * INVALID to INIT_ING in start, to IDLE once runInit finishes, and to RUNNING while a SendTask is
 * in flight. Regular delays come from a comma-separated list of seconds taken from the app config
 * and are stepped through by an index kept in the loki_zc_pref preferences. Failed sends use a
 * fixed retry series instead. Every finished send schedules the next WorkScheduler job, so start
 * must run first and later jobs call requestJob.
 */
package scheduling;

import app.keyword.KeywordConfig;
import app.keywords.KeywordReporter;
import app.prefs.PrefsClient;
import app.stats.AppInfo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.work.Data;

import bolts.Continuation;
import bolts.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import org.adoto.xut.core.WorkScheduler;

public final class UploadScheduler {

    private static final UploadScheduler INSTANCE = new UploadScheduler();

    public static UploadScheduler getInstance() {
        return INSTANCE;
    }

    /**
     * A null or shut-down executor is ignored, and the previous one is kept.
     */
    public void setExecutor(ExecutorService executor) {
        if (executor != null && !executor.isShutdown()) {
            this.executor = executor;
        }
    }

    public KeywordConfig getCallback() {
        return callback;
    }

    private enum ScheduleState {
        INVALID, INIT_ING, IDLE, RUNNING
    }

    /**
     * Set when requestJob arrives before initialization ends, so that runInit runs the job itself
     * instead of only scheduling it.
     */
    private boolean allowDirectCall = false;
    /**
     * Retry delays in seconds used after a failed send, consumed in order by nextRetryDelay.
     */
    private final int[] retryDelaysSeconds = new int[]{120, 300, 600};
    private int retryIndex = 0;

    private ExecutorService executor;
    private KeywordConfig callback;
    private ScheduleState state;

    private UploadScheduler() {
        executor = Task.BACKGROUND_EXECUTOR;
        state = ScheduleState.INVALID;
    }

    /**
     * Only the first call made while INVALID proceeds; later calls return without replacing the
     * callback. The state check and change happen under the lock, while initialization runs on the
     * executor.
     */
    public void start(KeywordConfig callback) {
        synchronized (this) {
            if (ScheduleState.INVALID != state) {
                return;
            }
            state = ScheduleState.INIT_ING;
        }
        this.callback = callback;

        Task.call(new Callable<Void>() {

            public Void call() {
                runInit();
                return null;
            }

        }, executor);
    }

    public void requestJob(final String fromSource, final Data request) {
        if (!TextUtils.isEmpty(fromSource)) {
            // An external request within the first hour after launch restarts the delay list from
            // its first entry.
            if (fromSource.equals("from_external") && isWithinOneHour()) {
                Context context = AppInfo.getContext();
                PrefsClient.putInt(context, "loki_zc_pref", "n_time_index", 0);
            }
        }

        synchronized (this) {
            ScheduleState invalid = ScheduleState.INVALID;
            ScheduleState state = this.state;
            // Before initialization finishes, the request is only remembered. While a send is
            // running, the request is dropped, so at most one SendTask runs at a time.
            if (invalid == state || ScheduleState.INIT_ING == state) {
                allowDirectCall = true;
                return;
            }

            ScheduleState running = ScheduleState.RUNNING;
            if (running == state) {
                return;
            }
            this.state = running;
        }

        Task.call(new SendTask(request), executor)
                .continueWithTask(new Continuation<Boolean, Task<Void>>() {
                    @Override
                    public Task<Void> then(Task<Boolean> t) {
                        // After the send, the state returns to IDLE and the next job is scheduled.
                        // A failure passes newTime true, which selects the retry delays, and keeps
                        // the caller's source. A success labels the job from_retry_job and uses
                        // the regular list.
                        state = ScheduleState.IDLE;
                        final String finalSource = t.getResult() ? "from_retry_job" : fromSource;
                        scheduleJob(!t.getResult(), 0, finalSource);
                        return null;
                    }
                }, executor);
    }

    /**
     * Works out how long to wait before the first job. When the config is non-empty and differs
     * from the stored tag, or when no earlier schedule was stored, it passes 0 so scheduleJob
     * computes a fresh delay; otherwise it resumes the remaining part of the last stored delay.
     */
    private void runInit() {
        boolean shouldStartNext = true;
        long nextDelay = 0L;

        Context context = AppInfo.getContext();
        Bundle data = new Bundle();
        String config = AppInfo.getConfig("", "");
        String tag = PrefsClient.getString5(AppInfo.getContext(), "loki_zc_pref", "n_inv_sta_tag", getInvalidStateTag());
        
        if (TextUtils.isEmpty(config) || config.equals(tag))
            shouldStartNext = false;
        if (shouldStartNext) {
            nextDelay = 0L;
            data.putLong("schedule_time_l", nextDelay);
        } else {
            long desDelay = PrefsClient.getLong4(context, "loki_zc_pref", "n_last_schedule_time", 0);
            long desTime = PrefsClient.getLong4(context, "loki_zc_pref", "n_last_post_timestamp", 0);
            data.putLong("schedule_time_l", desDelay);

            if (desDelay <= 0 || desTime <= 0) {
                nextDelay = 0;
            } else {
                // Example: a stored delay of 600000 ms posted 200000 ms ago leaves 400000 ms. If
                // the full delay has passed, or the clock reads earlier than the post time, the
                // job runs after 1000 ms.
                long consume = System.currentTimeMillis() - desTime;
                if (consume <= 0 || consume >= desDelay)
                    nextDelay = 1000;
                else {
                    nextDelay = desDelay - consume;
                    // The remaining delay is kept between 1 second and 12 hours.
                    if (nextDelay > 43200000L)
                        nextDelay = 43200000L;
                    else if (nextDelay < 1000L)
                        nextDelay = 1000L;
                }
            }
        }

        boolean allow;
        synchronized (this) {
            // Reading allowDirectCall under the same lock that sets IDLE means a concurrent
            // requestJob call is either recorded here or sees IDLE and runs by itself.
            state = ScheduleState.IDLE;
            allow = allowDirectCall;
        }

        Map<String, String> map = new HashMap<>();
        map.put("WorkState", state + "");
        map.put("AllowDirectCall", allow + "");
        data.putString("text_s", map.toString());
        data.putString("name_s", "eInit");
        KeywordReporter.KeywordBundle.report(data);
        // A request remembered during initialization is replayed with an external source in its
        // data but labelled from_init, so the one-hour index reset is not applied.
        if (allow) {
            Data request = new Data.Builder().putLong("schedule_time_l", 0L).putString("from_source_s", "from_external").build();
            requestJob("from_init", request);
        } else {
            scheduleJob(false, nextDelay, "from_init");
        }
    }

    /**
     * Does nothing unless AppInfo.isDebug() returns true. A delay of 0 or less is replaced by
     * nextDelay, which also advances the stored index or the retry position. The job is then
     * reported and handed to WorkScheduler with the delay and source as input data.
     */
    private void scheduleJob(boolean newTime, long nextDelay, String fromSource) {
        if (!AppInfo.isDebug())
            return;

        if (nextDelay <= 0) {
            nextDelay = nextDelay(newTime);
        }
        Bundle data = new Bundle();
        data.putString("name_s", "eSetJob");
        data.putLong("schedule_time_l", nextDelay);
        data.putString("from_source_s", fromSource);
        KeywordReporter.KeywordBundle.report(data);
        Data request = new Data.Builder().putLong("schedule_time_l", nextDelay).putString("from_source_s", fromSource).build();
        WorkScheduler.schedule(request, nextDelay);
    }

    private static final long[] emptyTimesRelease = {};

    private static final long[] emptyTimesDebug = {};

    /**
     * Returns null when any entry is not an integer after trimming, so one bad entry rejects the
     * whole list; "60, 300" gives {60, 300}.
     */
    private long[] parseTimes(String arg) {
        String[] strArray = arg.split(",");
        if (strArray.length <= 0)
            return null;

        long[] times = new long[strArray.length];
        boolean fail = false;
        for (int i = 0; i < strArray.length; i++) {
            String str = strArray[i];
            try {
                times[i] = Integer.parseInt(str.trim());
            } catch (NumberFormatException e) {
                fail = true;
                break;
            }
        }
        if (fail) {
            return null;
        }
        return times;
    }

    /**
     * Adopts a changed config as the new tag only if it parses, restarting the index at 0, then
     * picks the delay at the stored index. Example with {60, 300}: index 0 gives 60000 ms and
     * stores 1, index 1 gives 300000 ms and stores 2, and index 2 keeps giving 300000 ms without a
     * store. An index above the length is pulled back to the last entry. The result is clamped to
     * between 1 second and 12 hours.
     */
    private long computeNextDelay() {
        Context context = AppInfo.getContext();
        Bundle bundle = new Bundle();

        String config = AppInfo.getConfig("", "");
        String tag = PrefsClient.getString5(AppInfo.getContext(), "loki_zc_pref", "n_inv_sta_tag", getInvalidStateTag());
        if (!TextUtils.isEmpty(config) && !config.equals(tag) && parseTimes(config) != null) {
            PrefsClient.putInt(context, "loki_zc_pref", "n_time_index", 0);
            bundle.putString("n_inv_sta_tag", config);
            tag = config;
        }

        long nextDelay = 0L;
        int nextIndex;
        long[] paramList = parseTimes(tag);
        if (paramList == null || paramList.length <= 0) {
            paramList = getDefaultTimes();
        }

        int indexChange = 0;
        nextIndex = PrefsClient.getInt4(context, "loki_zc_pref", "n_time_index", 0);
        // A negative stored index uses the first entry and stores 0, so the next call takes the
        // first entry again.
        if (nextIndex < 0) {
            indexChange = 1;
            nextIndex = 0;
            nextDelay = paramList[0] * 1000L;
        } else if (nextIndex < paramList.length) {
            indexChange = 1;
            nextDelay = paramList[nextIndex] * 1000L;
            nextIndex++;
        } else if (nextIndex > paramList.length) {
            indexChange = 1;
            nextIndex = paramList.length - 1;
            nextDelay = paramList[nextIndex] * 1000L;
            nextIndex++;
        } else if (nextIndex == paramList.length) {
            nextIndex = paramList.length - 1;
            nextDelay = paramList[nextIndex] * 1000L;
        }

        if (indexChange == 1) {
            bundle.putInt("n_time_index", nextIndex);
        }
        if (nextDelay > 43200000L) {
            nextDelay = 43200000L;
        } else if (nextDelay < 1000L) {
            nextDelay = 1000L;
        }
        // These two values let runInit resume the remaining wait after a restart.
        bundle.putLong("n_last_post_timestamp", System.currentTimeMillis());
        bundle.putLong("n_last_schedule_time", nextDelay);
        PrefsClient.putBundle(context, "loki_zc_pref", bundle);
        return nextDelay;
    }

    private long[] getDefaultTimes() {
        return AppInfo.isSdkReady() ? emptyTimesDebug : emptyTimesRelease;
    }

    private String getInvalidStateTag() {
        return AppInfo.isSdkReady() ? "" : "";
    }

    /**
     * True only when the current time is between 0 and 3600000 ms after launch.
     */
    private boolean isWithinOneHour() {
        long current = System.currentTimeMillis();
        long ta = current - AppInfo.getLaunchTime();
        if (ta >= 0 && ta <= 1000 * 60 * 60) {
            return true;
        }
        return false;
    }

    /**
     * Returns 120000, 300000 and 600000 ms on successive calls. The next call returns -1000 and
     * resets the index, so the caller falls back to the regular list.
     */
    private long nextRetryDelay() {
        long delay = -1;
        if (retryIndex < retryDelaysSeconds.length) {
            delay = retryDelaysSeconds[retryIndex];
            retryIndex++;
        } else {
            retryIndex = 0;
        }
        return delay * 1000;
    }

    /**
     * Failures use the retry series until it runs out. A success, or an exhausted series, takes
     * the regular delay and resets the retry position, so a later failure starts again at 120
     * seconds.
     */
    private long nextDelay(boolean isNR) {
        long delay;
        if (isNR) {
            delay = nextRetryDelay();
            if (delay <= 0) {
                delay = computeNextDelay();
                retryIndex = 0;
            }
        } else {
            delay = computeNextDelay();
            retryIndex = 0;
        }
        return delay;
    }
}
