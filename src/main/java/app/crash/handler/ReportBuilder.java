/*
 * Creates a crash report wrapping the given throwable, which may be null, with a fresh hera
 * timestamp folder and bundle path.
 */
package app.crash.handler;

import android.content.Context;

import java.io.File;

public abstract class ReportBuilder {
    public static CrashReport2 buildReport(Context context, Throwable throwable) {
        File timestampDir = CrashFileUtils.createTimestampDir(context);
        File bundleFile = CrashFileUtils.getBundleFile(context);
        return new CrashReport2(timestampDir, bundleFile, throwable);
    }
}
