/*
 * Names what caused a sync check: force makes PeriodicTicker load a task even when it is not
 * expired, and resetTasks makes it reset every task before the round.
 */
package app.telemetry;

public enum CheckTrigger {
    USER_TAGS_UPDATED(true, true),
    MANUAL_CHECK_APP_UPDATE(true, false),
    MANUAL_SYNC(true),
    INIT(false),
    TRY_TICK(false),
    PERIODIC_TICK(false),
    NETWORK_CHANGED(false),
    APP_FOREGROUND(false),
    MSG_TIMER(true, true),
    APP_BACKGROUND(false);

    public final boolean force;
    final boolean resetTasks;

    CheckTrigger(boolean force) {
        this(force, false);
    }

    CheckTrigger(boolean force, boolean resetTasks) {
        this.force = force;
        this.resetTasks = resetTasks;
    }
}
