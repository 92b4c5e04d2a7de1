package app.base4;

import android.content.Context;

import anticheat.core.LogReporter;
import anticheat.core.RiskFlag;

import app.odin.update.UpdateCheckTask;

import org.elrotec.a;

/**
 * A task Odin's EventHandler runs on its thread: for each processed flag that shares a bit with
 * getPriority, and on demand (AppMonitor.dispatchEvent with the task's id). A collector
 * (UpdateCheckTask) creates and registers it.
 */
public abstract class PeriodicTask {
    private final Context context;
    private final UpdateCheckTask task;

    public PeriodicTask(Context context, UpdateCheckTask task) {
        this.context = context;
        this.task = task;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Checked once, when the task is registered; a task whose condition fails is not kept.
     */
    public boolean isConditionMet() {
        return true;
    }

    /**
     * Checked before each run.
     */
    public boolean isEnabled() {
        return true;
    }

    /**
     * A failing run is logged, so one task cannot stop the thread the others run on.
     */
    public final void execute(RiskFlag flag) {
        try {
            dispatch(flag);
        } catch (Throwable t) {
            LogReporter.reportThrowable(t);
        }
    }

    /**
     * Runs the task now, as for a flag of its own priority.
     */
    public void trigger() {
        execute(new RiskFlag(getPriority()));
    }

    /**
     * Bitmask of the flags the task runs for.
     */
    public abstract int getPriority();

    public abstract a.c createTaskInfo();

    public abstract int getTaskId();

    public abstract String getKey();

    protected abstract void dispatch(RiskFlag flag);
}
