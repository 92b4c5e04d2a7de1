/*
 * On a crash, records used and maximum heap as short size strings. For an OutOfMemoryError, when
 * disk space allows, it also writes an hprof heap dump into the report's file store and saves it
 * as a "dump" report.
 */
package crash.collector;

import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;

import crash.CrashHandler;
import crash.CrashReport2;

public class MemoryCollector extends CrashHandler {
    /**
     * Free bytes on the data partition, computed as available blocks × block size.
     */
    private static long availableDiskBytes() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        return availableBlocks * blockSize;
    }

    /**
     * True only for the exact name the dump file is written under below.
     */
    public static boolean isHeapDumpFile(String name) {
        return "dump.hprof".equals(name);
    }

    /**
     * Uses integer division and stops at MB. 900 gives "900", 1536 gives "1KB", and 3,500,000
     * gives 3417 KB, then "3MB".
     */
    private static String formatSize(long size) {
        String suffix = null;
        if (size >= 1024) {
            suffix = "KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "MB";
                size /= 1024;
            }
        }

        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));
        if (suffix != null) resultBuffer.append(suffix);
        return resultBuffer.toString();
    }


    @Override
    public void onCrash(CrashReport2 report, Thread thread, Throwable ex) {
        Runtime runtime = Runtime.getRuntime();
        long total = runtime.totalMemory();
        long free  = runtime.freeMemory();

        // used heap in bytes
        long used  = total - free;
        long max   = runtime.maxMemory();

        report.getKeyValueStore().putText("used_mem", formatSize(used));
        report.getKeyValueStore().putText("max_heap", formatSize(max));

        try {
            long availableDisk = availableDiskBytes();
            // dump the heap on out-of-memory only if the disk has room for the used heap plus 100 MB
            if (ex instanceof OutOfMemoryError && availableDisk > used + 100 * 1024 * 1024L) {
                File dumpFile = report.getFileStore().readFile("dump.hprof");
                Debug.dumpHprofData(dumpFile.getAbsolutePath());
                // Saved as type STACK only after dumpHprofData has returned.
                report.saveReport("dump", CrashReport2.ReportType.STACK);
            }
        } catch (IOException e) {
        }
    }
}
