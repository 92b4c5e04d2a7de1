package crash.collector;

import android.os.Environment;
import android.os.StatFs;

import crash.CrashHandler;
import crash.CrashReport2;

/**
 * Adds the free and total bytes of the data partition to the report.
 */
public class DiskCollector extends CrashHandler {

    @Override
    public void onCrash(CrashReport2 report, Thread thread, Throwable ex) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        report.getKeyValueStore().putText("disk", stat.getAvailableBytes() + "/" + stat.getTotalBytes());
    }
}
