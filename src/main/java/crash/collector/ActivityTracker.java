/*
 * Records activity lifecycle events into a shared ring buffer and adds them to the crash report.
 * The constructor registers this object for lifecycle callbacks, and each callback adds a
 * "SimpleName.event" string under a static lock. On a crash, onCrash writes the buffered events,
 * oldest first, under "ActivityTrace". It also keeps a weak reference to the most recently created
 * activity, so finishLastActivity can finish it. Destroying that activity clears the reference.
 * All of this state is static, so every instance shares it.
 */
package crash.collector;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import crash.CrashHandler;
import crash.CrashReport2;

public class ActivityTracker extends CrashHandler implements Application.ActivityLifecycleCallbacks {
    private static int maxTraceSize = 50;
    /**
     * A weak reference, so the tracker does not keep an activity alive. Each create replaces it,
     * so it holds the newest created activity, which is not always the visible one.
     */
    private static WeakReference lastActivity  ;
    private static final Object traceLock = new Object();
    /**
     * Next slot to write, from 0 to maxTraceSize inclusive. It stays at 50 after the 50th event
     * until the next record wraps it.
     */
    private static int traceIndex;

    private Application application;
    private static String[] traces = new String[maxTraceSize];

    /**
     * Events are only recorded once registration here has happened.
     */
    public ActivityTracker(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    // ring buffer of the most recent activity lifecycle events
    private static void recordTrace(String name, String event) {
        String trace = name + '.' + event;

        synchronized (traceLock) {
            // Wraps before writing rather than after, so traceIndex can rest at maxTraceSize. In
            // that case appendTraces' first loop is empty and its second loop reads slots 0 to 49
            // in order.
            if (traceIndex >= maxTraceSize) {
                traceIndex = 0;
            }
            // Once the ring is full this overwrites the oldest event. After 52 events traceIndex
            // is 2, and slots 0 and 1 hold events 51 and 52.
            traces[traceIndex] = trace;
            traceIndex++;
        }
    }

    /**
     * Reads from traceIndex to the end (the oldest events), then from 0 to traceIndex (the
     * newest). It skips null slots left before the ring first fills and numbers entries in
     * sequence. After 52 events, slot 2 (event 3) becomes "0#…" and slot 1 (event 52) becomes
     * "49#…".
     */
    private void appendTraces(CrashReport2 report) {
        // Holding the lock for the whole walk stops a concurrent recordTrace from moving
        // traceIndex partway through.
        synchronized (traceLock) {
            StringBuilder builder = new StringBuilder();

            try {
                int index = 0;
                for (int i = traceIndex; i < maxTraceSize; i++) {
                    if (traces[i] != null) {
                        builder.append(index).append("#").append(traces[i]).append(';');
                        index++;
                    }
                }

                for (int i = 0; i < traceIndex; i++) {
                    if (traces[i] != null) {
                        builder.append(index).append("#").append(traces[i]).append(';');
                        index++;
                    }
                }
            } catch (Throwable e) {
            }

            // Written even when nothing has been recorded, as an empty string.
            report.getKeyValueStore().putText("ActivityTrace", builder.toString());
        }
    }

    @Override
    public void finishLastActivity() {
        if (lastActivity != null) {
            // If the activity has already been collected, the stale reference is left in place.
            Activity last = (Activity) lastActivity.get();
            if (last != null) {
                last.finish();
                lastActivity = null;
            }
        }
    }


    @Override
    public void onCrash(CrashReport2 report, Thread thread, Throwable ex) {
        appendTraces(report);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        recordTrace(activity.getClass().getSimpleName(), "created");
        lastActivity = new WeakReference(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        recordTrace(activity.getClass().getSimpleName(), "started");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        recordTrace(activity.getClass().getSimpleName(), "resumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        recordTrace(activity.getClass().getSimpleName(), "paused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        recordTrace(activity.getClass().getSimpleName(), "stopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        recordTrace(activity.getClass().getSimpleName(), "destroyed");

        if (lastActivity != null) {
            // Compares by identity, so destroying any other activity leaves the tracked one
            // untouched.
            if (activity == lastActivity.get()) {
                lastActivity.clear();
                lastActivity = null;
            }
        }
    }

}
