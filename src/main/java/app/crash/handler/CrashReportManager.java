/*
 * Lists, orders, prunes and archives pending crash reports. Zip archives in hera and native .log
 * files in ndk_crash are ordered oldest first by a number parsed from each name. Pruning drops
 * entries older than five days and then trims the rest to leave room for one more. iterateReports
 * turns each native log into an archived report one file at a time by running it through four
 * collectors. Its remove call lets the caller delete the file just read.
 */
package app.crash.handler;

import android.content.Context;

import app.report2.UploadConfig;
import app.util.AppUtils;
import crash.collector.AnrCrashReporter;
import crash.collector.BasicInfoCollector;
import crash.collector.BuildPropCollector;
import crash.collector.NativeCrashReporter;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class CrashReportManager {
    /**
     * Five days in ms; the prune methods delete entries stamped earlier than now minus this.
     */
    private static long MAX_AGE_MS = TimeUnit.DAYS.toMillis(5);
    /**
     * Pruning leaves one less than this, so at most nine files remain.
     */
    private static int MAX_FILE_COUNT = 10;
    /**
     * Orders files ascending by the number in their names, so index 0 is the oldest; unparseable
     * names read as 0, sort first and are the first to be trimmed.
     */
    private static Comparator TIMESTAMP_COMPARATOR = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            return compareByTimestamp((File) o1, (File) o2);
        }

        public int compareByTimestamp(File f1, File f2) {
            long t1 = parseTimestamp(AppUtils.stripExtension(f1.getName()));
            long t2 = parseTimestamp(AppUtils.stripExtension(f2.getName()));
            return Long.compare(t1, t2);
        }
    };

    public static void clearPendingFiles(Context context) {
        List unzipped = listUnzippedFiles(context);
        for (Object obj : unzipped) {
            try {
                AppUtils.deleteRecursively((File) obj);
            } catch (IOException e) {
            }
        }
        
        // Passing false avoids creating the crash folder only to delete it.
        File crashDir = CrashFileUtils.getCrashDir(context, false);
        if (crashDir.exists()) {
            try {
                AppUtils.deleteRecursively(crashDir);
            } catch (IllegalArgumentException | IOException e2) {
            }
        }
    }

    /**
     * Returns the number after the last underscore, dropping a trailing .zip, e.g. crash_1234.zip
     * gives 1234 and 56789 with no underscore gives 56789; null, names under 5 characters, or text
     * that is not a long give 0.
     */
    public static long parseTimestamp(String name) {
        if (name != null && name.length() >= 5) {
            try {
                String timestampStr;
                // 95 is the char code of the underscore.
                int lastUnderscore = name.lastIndexOf(95);
                if (name.endsWith(".zip")) {
                    timestampStr = name.substring(lastUnderscore + 1, name.length() - 4);
                } else {
                    timestampStr = name.substring(lastUnderscore + 1);
                }
                return Long.parseLong(timestampStr);
            } catch (IndexOutOfBoundsException | NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Everything in hera except regular .zip files, including directories such as the timestamp
     * and bundle folders; the list is not sorted.
     */
    static List listUnzippedFiles(Context context) {
        List result = new ArrayList();
        File[] files = CrashFileUtils.getHeraDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                // skip zip archives
                if (file.isFile() && file.getName().endsWith(".zip")) {
                    continue;
                }
                result.add(file);
            }
        }
        return result;
    }

    /**
     * Regular .zip files in hera, sorted oldest first.
     */
    public static List listZipReports(Context context) {
        List result = new ArrayList();
        File[] files = CrashFileUtils.getHeraDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(".zip")) {
                    result.add(file);
                }
            }
        }
        Collections.sort(result, TIMESTAMP_COMPARATOR);
        return result;
    }

    static List listNdkLogs(Context context) {
        List result = new ArrayList();
        File ndkDir = CrashFileUtils.getNdkDir(context);
        if (ndkDir.exists() && ndkDir.isDirectory()) {
            File[] files = ndkDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile() && file.getName().endsWith(".log")) {
                        result.add(file);
                    }
                }
            }
        }
        Collections.sort(result, TIMESTAMP_COMPARATOR);
        return result;
    }

    public static void pruneZipReports(Context context) {
        List reports = listZipReports(context);
        long now = System.currentTimeMillis();
        
        for (Object obj : reports) {
            File file = (File) obj;
            long timestamp = parseTimestamp(AppUtils.stripExtension(file.getName()));
            // Name timestamps are compared as ms; a name that parses to 0 is always older than
            // five days and is deleted.
            if (timestamp < now - MAX_AGE_MS) {
                file.delete();
            }
        }
        
        // Listed again so files deleted above are not counted toward the limit.
        reports = listZipReports(context);
        // The +1 leaves room for one new report: 12 files give excess 3, deleting the three oldest
        // and leaving 9; 9 or fewer give excess 0 or less, and the loop does nothing.
        int excess = (reports.size() + 1) - MAX_FILE_COUNT;
        for (int i = 0; i < excess; i++) {
            ((File) reports.get(i)).delete();
        }
    }

    public static void pruneNdkLogs(Context context) {
        List logs = listNdkLogs(context);
        long now = System.currentTimeMillis();
        
        for (Object obj : logs) {
            File file = (File) obj;
            try {
                // Parses the bare name with Long.parseLong rather than parseTimestamp, so a log
                // name must be a plain number of seconds; anything else throws and is deleted
                // below.
                long timestamp = Long.parseLong(AppUtils.stripExtension(file.getName()));
                timestamp *= 1000L; // Convert to milliseconds
                if (timestamp < now - MAX_AGE_MS) {
                    file.delete();
                }
            } catch (NumberFormatException e) {
                file.delete();
            }
        }
        
        logs = listNdkLogs(context);
        // Same trim as for zips: at most 9 logs remain, oldest removed first.
        int excess = (logs.size() + 1) - MAX_FILE_COUNT;
        for (int i = 0; i < excess; i++) {
            ((File) logs.get(i)).delete();
        }
    }

    public static void saveReportTo(Context context, CrashReport2 report, File target) {
        // A null report writes nothing and leaves any existing target in place.
        if (report == null) {
            return;
        }
        if (target.exists()) {
            // Deleted before writing; if the write then fails, the target is left absent.
            target.delete();
        }
        try {
            // Only the first array of the archived pair is written; an IOException while archiving
            // or writing is ignored.
            byte[] bytes = report.archive(context).firstBytes;
            AppUtils.writeBytesToFile(bytes, target);
        } catch (IOException e) {
        }
    }

    /**
     * Returns an iterator over the native logs present at call time, oldest first. Each next
     * yields the archived report for one log, or null when the log is empty, unreadable or fails
     * to archive. Call remove only after next, because it deletes the file that next read last.
     */
    public static Iterator iterateReports(final Context context, final UploadConfig config) {
        final List reports = listNdkLogs(context);

        Iterator iterator = new Iterator() {
            private Iterator files;
            private File currentFile;
            private BasicInfoCollector basicInfoCollector;
            private BuildPropCollector buildPropCollector;
            private NativeCrashReporter nativeCrashReporter;
            private AnrCrashReporter anrCrashReporter;

            {
                this.files = reports.iterator();
                this.basicInfoCollector = new BasicInfoCollector(context, new BasicInfoCollector.InfoProvider() {
                    @Override
                    public String getAppId() {
                        return config.deviceId;
                    }

                    @Override
                    public String getVersionName() {
                        return config.version;
                    }

                    @Override
                    public String getOccurTime() {
                        String name = currentFile.getName();
                        int lastDot = name.lastIndexOf(".");
                        return lastDot > 0 ? name.substring(0, lastDot) : name;
                    }

                    @Override
                    public String getAppKey() {
                        return config.tag;
                    }
                });
                this.buildPropCollector = new BuildPropCollector();
                this.nativeCrashReporter = new NativeCrashReporter(context);
                this.anrCrashReporter = new AnrCrashReporter();
            }

            // Wraps the native log text into a report and archives it
            private ByteArrayPair readReport(final File file) {
                String content = AppUtils.readFileToString(file);
                // Null or empty content yields null, so callers of next must handle null.
                if (content != null && content.length() != 0) {
                    // Each call creates a fresh timestamp folder and bundle path for the report.
                    CrashReport2 report = ReportBuilder.buildReport(context, null);
                    // Anything that prints this throwable's stack trace to a PrintWriter gets the
                    // native log text plus a marker line instead of a Java trace.
                    Throwable cause = new Throwable() {
                        @Override
                        public void printStackTrace(PrintWriter writer) {
                            writer.write(content);
                            writer.write("\n**fallback native report**\n");
                        }
                    };
                    
                    // Each collector runs in its own try, so one failing does not stop the rest;
                    // the order is basic info, build properties, native, ANR.
                    try {
                        this.basicInfoCollector.onCrash(report, null, cause);
                    } catch (Throwable e) {}
                    
                    try {
                        this.buildPropCollector.onCrash(report, null, cause);
                    } catch (Throwable e) {}
                    
                    try {
                        this.nativeCrashReporter.onCrash(report, null, cause);
                    } catch (Throwable e) {}
                    
                    try {
                        this.anrCrashReporter.onCrash(report, null, cause);
                    } catch (Throwable e) {}
                    
                    try {
                        // An archive failure returns null, the same as an empty log.
                        return report.archive(context);
                    } catch (Throwable e) {
                        return null;
                    }
                }
                return null;
            }

            @Override
            public boolean hasNext() {
                return this.files.hasNext();
            }

            public ByteArrayPair nextReport() {
                // Set before readReport because getOccurTime reads it while the collectors run.
                this.currentFile = (File) this.files.next();
                return readReport(this.currentFile);
            }

            @Override
            public Object next() {
                return nextReport();
            }

            @Override
            public void remove() {
                // currentFile is null before the first next, so calling remove first throws
                // NullPointerException; the result of delete is ignored.
                this.currentFile.delete();
            }
        };
        return iterator;
    }
}
