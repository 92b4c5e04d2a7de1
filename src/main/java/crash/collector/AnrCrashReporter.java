package crash.collector;

import java.io.File;
import java.io.InputStream;

import crash.CrashHandler;
import crash.CrashReport2;

/**
 * Adds the system ANR traces and this process's recent logcat to the report.
 */
public class AnrCrashReporter extends CrashHandler {

    @Override
    public void onCrash(CrashReport2 report, Thread thread, Throwable ex) {
        File traces = new File("/data/anr/traces.txt");
        try {
            if (traces.isFile() && traces.canRead()) {
                report.getKeyValueStore().putFile("traces.txt", traces);
            }
        } catch (Throwable e) {
        }
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-v", "time", "-t", "500",
                    "--pid=" + android.os.Process.myPid()});
            InputStream in = process.getInputStream();
            report.getKeyValueStore().putStream("logcat.txt", in);
        } catch (Throwable e) {
        }
    }
}
