/*
 * Base crash handler with no-op hooks; onPreCrash returns CONTINUE unless overridden, and
 * subclasses must implement onCrash.
 */
package crash;

public abstract class CrashHandler {

    public enum Result {
        EXIT,
        SKIP,
        CONTINUE,
    }

    public void onInit() {
    }

    public Result onPreCrash(Thread t, Throwable ex) {
        return Result.CONTINUE;
    }

    public void onAfterCrash() {
    }

    public void finishLastActivity() {
    }

    public abstract void onCrash(CrashReport2 report2, Thread t, Throwable ex);
}
