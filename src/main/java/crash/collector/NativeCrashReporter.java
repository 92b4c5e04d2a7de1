package crash.collector;

import android.content.Context;

import java.io.File;

import crash.CrashHandler;
import crash.CrashReport2;

/**
 * Adds the newest native crash log of the ndk_crash dir to the report's files.
 */
public class NativeCrashReporter extends CrashHandler {
    private final Context context;

    public NativeCrashReporter(Context context) {
        this.context = context;
    }

    public static boolean isNativeCrash(String name) {
        return name != null && name.startsWith("native_crash");
    }

    @Override
    public void onCrash(CrashReport2 report, Thread thread, Throwable ex) {
        File[] logs = context.getDir("ndk_crash", 0).listFiles();
        if (logs == null) {
            return;
        }
        File newest = null;
        for (File log : logs) {
            if (log.isFile() && log.getName().endsWith(".log") && (newest == null || log.lastModified() > newest.lastModified())) {
                newest = log;
            }
        }
        if (newest != null) {
            try {
                report.getFileStore().writeFile("native_crash.log", newest);
            } catch (Throwable e) {
            }
        }
    }
}
