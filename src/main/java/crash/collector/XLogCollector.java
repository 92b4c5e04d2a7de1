/*
 * On a crash, looks for a log directory under the external cache. If it exists, it writes an end
 * marker through a logger class found by reflection. It then copies each file there into the
 * report's file store, making sure each name starts with "xlog", and saves an "xlog" report after
 * each file.
 */
package crash.collector;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Method;

import crash.CrashHandler;
import crash.CrashReport2;

public class XLogCollector extends CrashHandler {

    private final Context context;

    public XLogCollector(Context context) {
        this.context = context;
    }

    // if com.base.xlog.XLogger exists, invoke XLogger.f(String)
    private void logToXLogger(String text) {
        try {
            Class<?> cls = Class.forName("com.base.xlog.XLogger");
            Method method = cls.getMethod("f", String.class);
            // Any Exception here is swallowed, including the class not being present.
            method.setAccessible(true);
            method.invoke(null, text);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCrash(CrashReport2 report, Thread thread, Throwable ex) {
        final File externalCacheDir = new File(context.getExternalCacheDir().getPath() + "/xlogger/logDir");
        if (externalCacheDir.exists()) {
            logToXLogger("********************Crash caught, XLogger end ********************");
            File[] files = externalCacheDir.listFiles();
            if (files == null) {
                return;
            }
            for (File file : files) {
                try {
                    String fileName = file.getName();
                    // "a.log" becomes "xlog_a.log", while "xlog1" is kept as is.
                    if (!fileName.startsWith("xlog")) {
                        fileName = "xlog_" + fileName;
                    }
                    report.getFileStore().writeFile(fileName, file);
                    // Called once per copied file. A file that fails is skipped without stopping
                    // the rest.
                    report.saveReport("xlog", CrashReport2.ReportType.REPORT);
                } catch (Throwable e) {
                }
            }
        }
    }
}
