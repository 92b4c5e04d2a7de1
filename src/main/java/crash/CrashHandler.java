package crash;

public abstract class CrashHandler {

    /**
     * Result a handler returns for a crash. The default handleCrash returns CONTINUE.
     */
    public enum HandleResult {
        EXIT,
        SKIP,
        CONTINUE,
    }

    public void onInit() {
    }

    public HandleResult handleCrash(Thread t, Throwable ex) {
        return HandleResult.CONTINUE;
    }

    /**
     * Every subclass must implement onCrash; onInit and handleCrash are optional overrides.
     */
    public abstract void onCrash(CrashReport2 report2, Thread t, Throwable ex);
}
