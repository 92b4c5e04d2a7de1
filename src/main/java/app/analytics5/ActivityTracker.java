/*
 * Tracks which activities are in the foreground and reports app-entry and activity-duration
 * events. Registered as lifecycle callbacks, onActivityStarted may report an entry event (first
 * launch, a new calendar day in GMT+8, or a return after more than five minutes away), then stores
 * a start timestamp per activity and starts an event timer keyed by it. onActivityStopped removes
 * that timestamp and reports the duration. When queryProcessState returns 0 it also dispatches a
 * background state, updates lastStopTime and stops the EventManager workers. startedCount,
 * activityStartTimes and lastStopTime are shared by both paths, and the static flags persist
 * across instances.
 */
package app.analytics5;

import app.analytics4.EventManager;
import app.core.PermissionChecks;
import app.core.Prefs;
import app.stats.AppInfo;

import builder.ToastBuilder;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    
    /**
     * Canonical class names checked by isTrackable; listed activities skip entry reporting but are
     * still counted and timed.
     */
    private static HashSet ignoredActivities = new HashSet(10);
    
    /**
     * Maps each started activity to its start timestamp string, which doubles as the key of its
     * event timer; onActivityStopped removes the entry.
     */
    private HashMap activityStartTimes = new HashMap(20);
    
    /**
     * Number of currently started activities; a value of 0 at start time marks the first activity
     * coming up.
     */
    private AtomicInteger startedCount = new AtomicInteger(0);
    
    private static boolean firstLaunch = true;
    

    private static boolean reportedThisSession = false;
    

    /**
     * Wall-clock milliseconds of the last stop that took the process to background, 0 until then;
     * used by the five-minute re-entry and one-minute session checks.
     */
    private long lastStopTime;
    
    private void recordSessionStop(Activity activity, String startTime) {
        reportActivityDuration(activity, startTime);
        
        EventManager.getInstance().triggerBackgroundCheck(1048642);
    }
    
    private void recordActivityTime(Activity activity, String startTime) {
        reportActivityDuration(activity, startTime);
    }
    
    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new ActivityTracker());
    }
    
    public void onActivityCreated(Activity activity, Bundle savedState) {
    }
    
    public void onActivityDestroyed(Activity activity) {
    }
    
    public synchronized void onActivityPaused(Activity activity) {
    }
    
    public synchronized void onActivityResumed(Activity activity) {
    }
    
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * Looks up the timer started under startTime and reads duration_l from the bundle it builds;
     * durations under 300 ms or over 21,600,000 ms (six hours) are dropped, e.g. 250 ms returns
     * silently while 5,000 ms reaches runner.show.
     */
    private void reportActivityDuration(Activity activity, String startTime) {
        String name = activity.getClass().getCanonicalName();
        
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);

        ToastBuilder runner = EventReporter.getSdk().events().get(startTime);
        if (PermissionChecks.checkConfiguredPercent()) {
            long duration = runner.buildBundle(bundle).getLong("duration_l");
            
            if (duration < 300L) {
                return;
            }

            if (duration > 21600000L) {
                return;
            }
            runner.show(84040821, bundle);
        }
    }

    private void reportAppEntry(String source, String reason) {
        Bundle bundle = new Bundle();
        bundle.putString("app_id_s", AppInfo.getAppId2());
        bundle.putString("name_s", source);
        bundle.putString("from_source_s", reason);
        
        EventReporter.getSdk().report(84019829, bundle);
    }

    /**
     * Passes this process id and the given count to EventManager.putCounter; onActivityStopped
     * treats a result of 0 as no activity being started anywhere.
     */
    private int queryProcessState(int state) {
        int pid = android.os.Process.myPid();
        return EventManager.getInstance().putCounter(pid, state);
    }

    public static void resetReportFlag() {
        reportedThisSession = false;
    }
    
    private static final synchronized boolean isTrackable(Activity activity) {
        if (ignoredActivities.contains(activity.getClass().getCanonicalName())) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Compares today's midnight in GMT+8 with the stored value and stores the new midnight when
     * they differ, so it returns true once per day: a stored 0 (never run) or yesterday's midnight
     * gives true, and a second call the same day gives false.
     */
    private boolean isNewDay() {
        boolean newDay = false;
        Calendar calendar;
        try {
            calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        } catch (Exception e) {
            // If the calendar cannot be created, the day is treated as unchanged.
            return newDay;
        }
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long currentMs = calendar.getTimeInMillis();
        
        long lastTime = Prefs.getLongMain("c_s_f_t", 0L);
        if (currentMs != lastTime) {
            Prefs.saveLongMain("c_s_f_t", currentMs);
        }
        newDay = (currentMs != lastTime);
        return newDay;
    }
    
    public void onActivityStarted(Activity activity) {
        if (this.startedCount.get() == 0) {
            EventManager.getInstance().startWorkers();
        }
        
        long currentMs;
        if (isTrackable(activity)) {
            // On the first trackable start, isNewDay is called only to store today's midnight, so
            // the across_day branch does not also fire on the next start.
            if (firstLaunch) {
                reportAppEntry(activity.getClass().getCanonicalName(), "app_init");
                isNewDay();
                firstLaunch = false;
                reportedThisSession = true;
            } else if (isNewDay()) {
                reportAppEntry(activity.getClass().getCanonicalName(), "across_day");
                reportedThisSession = true;
            } else if (!reportedThisSession) {
                currentMs = System.currentTimeMillis();
                if (currentMs - this.lastStopTime > 300000L || currentMs - this.lastStopTime < 0L) {
                    reportAppEntry(activity.getClass().getCanonicalName(), "back_to_front_desk");
                    reportedThisSession = true;
                }
            }
        }
        
        // Checked again before the increment so this background check fires only for the first
        // started activity.
        if (this.startedCount.get() == 0) {
            EventManager.getInstance().triggerBackgroundCheck(2097152);
        }
        
        queryProcessState(this.startedCount.incrementAndGet());
        
        // The same timestamp string is stored for the activity and used as the timer key, so
        // reportActivityDuration can find the timer with get(startTime).
        String timestamp = "" + System.currentTimeMillis();
        this.activityStartTimes.put(activity, timestamp);
        
        EventReporter.getSdk().events().current().start(timestamp);
    }
    
    public void onActivityStopped(Activity activity) {
        int count = this.startedCount.decrementAndGet();

        // startTime is null if this activity's start was not recorded.
        String startTime = (String) this.activityStartTimes.remove(activity);
        Bundle bundle;

        if (queryProcessState(count) == 0) {
            bundle = new Bundle();
            bundle.putInt("a_bg_cad_key", 512);
            EventManager.getInstance().dispatchBackgroundState(bundle);

            long currentMs = System.currentTimeMillis();
            // A gap over 60,000 ms since the previous background stop, or a negative gap, counts
            // as a session stop; lastStopTime is updated only afterwards so this comparison uses
            // the previous stop.
            if (currentMs - this.lastStopTime < 0L || currentMs - this.lastStopTime > 60000L) {
                recordSessionStop(activity, startTime);
            } else {
                recordActivityTime(activity, startTime);
            }
            EventManager.getInstance().triggerBackgroundCheck(2048);
            this.lastStopTime = currentMs;
            EventManager.getInstance().stopWorkers();
        } else {
            recordActivityTime(activity, startTime);
        }
    }
}
