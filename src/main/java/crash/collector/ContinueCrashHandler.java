/*
 * A crash handler whose pre-crash hook always returns Result.CONTINUE and whose onCrash adds
 * nothing.
 */
package crash.collector;

import crash.CrashHandler;
import crash.CrashReport2;

public class ContinueCrashHandler extends CrashHandler {
    @Override
    public Result onPreCrash(Thread t, Throwable e) {
        return Result.CONTINUE;
    }

    @Override
    public void onCrash(CrashReport2 report, Thread t, Throwable e) {
    }
}
