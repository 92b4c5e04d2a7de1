/*
 * Locates, creates and deletes the on-disk crash storage. That storage is the hera folder under
 * the app's files directory, holding per-report timestamp folders, zip archives and a bundle
 * folder, plus a crash folder and the private ndk_crash folder of native .log files. Cleanup
 * helpers choose what to delete from timestamps parsed out of file names by
 * CrashReportManager.parseTimestamp, or from last-modified times. Every deletion swallows
 * IOException, so a failed delete leaves the file for a later pass.
 */
package app.crash.handler;

import android.content.Context;

import app.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public abstract class CrashFileUtils {
    /**
     * Creates hera/<current millis> and returns it; two calls in the same millisecond return the
     * same folder.
     */
    public static File createTimestampDir(Context context) {
        File baseDir = getBaseDir(context);
        String timestamp = String.valueOf(System.currentTimeMillis());
        File timestampDir = new File(baseDir, timestamp);
        if (!timestampDir.exists()) {
            timestampDir.mkdirs();
        }
        return timestampDir;
    }

    /**
     * Returns files/crash, creating it only when create is true, so callers that only test for it
     * do not make it.
     */
    static File getCrashDir(Context context, boolean create) {
        File dir = new File(context.getFilesDir(), "crash");
        if (create && !dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    public static void cleanExpiredDumps(Context context) {
        long updateTime = CrashPrefs.getUpdateTime(context);
        // 0 or a negative value means no update time was saved, so nothing is deleted.
        if (updateTime <= 0) {
            return;
        }
        File heraDir = new File(context.getFilesDir(), "hera");
        File ndkDir = context.getDir("ndk_crash", 0);
        
        if (updateTime > System.currentTimeMillis()) {
            // Update time lies in the future: delete everything
            try {
                AppUtils.deleteRecursively(heraDir);
            } catch (IOException e) {
            }
            try {
                AppUtils.deleteRecursively(ndkDir);
            } catch (IOException e2) {
            }
        } else {
            // Clean old zips
            if (heraDir.exists()) {
                File[] zips = heraDir.listFiles();
                if (zips != null) {
                    for (File zip : zips) {
                        if (zip.getName().endsWith(".zip")) {
                            // Names that parseTimestamp cannot read yield 0, which is below any
                            // positive updateTime, so such zips are deleted too.
                            long timestamp = CrashReportManager.parseTimestamp(AppUtils.stripExtension(zip.getName()));
                            if (timestamp < updateTime) {
                                try {
                                    AppUtils.deleteRecursively(zip);
                                } catch (IOException e3) {
                                }
                            }
                        }
                    }
                }
            }
            // Clean old ndk logs
            if (ndkDir.exists()) {
                File[] logs = ndkDir.listFiles();
                if (logs != null) {
                    for (File log : logs) {
                        if (log.getName().endsWith(".log")) {
                            // Log names carry seconds, e.g. 1234.log parses to 1234 and becomes
                            // 1234000 ms before the comparison.
                            long timestamp = CrashReportManager.parseTimestamp(AppUtils.stripExtension(log.getName()));
                            timestamp *= 1000; // Convert to milliseconds
                            if (timestamp < updateTime) {
                                try {
                                    AppUtils.deleteRecursively(log);
                                } catch (IOException e4) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns hera/bundle/<current millis>; only the bundle folder is created, not the file
     * itself.
     */
    public static File getBundleFile(Context context) {
        long timestamp = System.currentTimeMillis();
        File baseDir = getBaseDir(context);
        File bundleDir = new File(baseDir, "bundle");
        if (!bundleDir.exists()) {
            bundleDir.mkdirs();
        }
        return new File(bundleDir, String.valueOf(timestamp));
    }

    /**
     * Names the zip after the timestamp folder and places it directly in hera, e.g. folder 1234
     * maps to hera/1234.zip.
     */
    public static File getZipFile(Context context, File timestampDir) {
        String dirName = timestampDir.getName();
        return new File(getHeraDir(context), dirName + ".zip");
    }

    /**
     * Deletes every non-zip entry in hera, folders such as bundle included, whose last-modified
     * time is more than 10 minutes old.
     */
    static void deleteStaleReports(Context context) {
        List files = CrashReportManager.listUnzippedFiles(context);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        long currentTime = System.currentTimeMillis();
        
        for (Object obj : files) {
            File file = (File) obj;
            // Example: an entry modified 11 minutes ago is deleted, and one modified 9 minutes ago
            // is kept.
            boolean isStale = currentTime - file.lastModified() > TimeUnit.MINUTES.toMillis(10);
            if (isStale) {
                try {
                    AppUtils.deleteRecursively(file);
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Same folder as getHeraDir; timestamp folders and bundle files are created under it.
     */
    static File getBaseDir(Context context) {
        return getHeraDir(context);
    }

    /**
     * Creates the folder with mkdir when it is absent, and returns it even if creation failed.
     */
    static File getHeraDir(Context context) {
        File dir = new File(context.getFilesDir(), "hera");
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    static File getNdkDir(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        File dir = context.getDir("ndk_crash", 0);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Removes every crash storage location in turn: external files/crash, internal files/crash,
     * hera and ndk_crash.
     */
    static void deleteAllCrashFiles(Context context) {
        File externalFilesDir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, and that location
        // is then skipped.
        if (externalFilesDir != null) {
            File externalCrashDir = new File(externalFilesDir, "crash");
            if (externalCrashDir.exists()) {
                try {
                    AppUtils.deleteRecursively(externalCrashDir);
                } catch (IOException e) {
                }
            }
        }
        
        File internalCrashDir = new File(context.getFilesDir(), "crash");
        if (internalCrashDir.exists()) {
            try {
                AppUtils.deleteRecursively(internalCrashDir);
            } catch (IOException e2) {
            }
        }
        
        File internalHeraDir = new File(context.getFilesDir(), "hera");
        if (internalHeraDir.exists()) {
            try {
                AppUtils.deleteRecursively(internalHeraDir);
            } catch (IOException e3) {
            }
        }
        
        File ndkCrashDir = context.getDir("ndk_crash", 0);
        if (ndkCrashDir.exists()) {
            try {
                AppUtils.deleteRecursively(ndkCrashDir);
                // Recreates an empty ndk_crash folder right after deleting it; this is skipped if
                // the deletion threw.
                getNdkDir(context);
            } catch (IOException e4) {
            }
        }
    }
}
