/*
 * Turns an uncaught exception into a CrashInfo and lets an ExceptionFilter decide what happens
 * next. The record holds the message, class name, full stack trace, thread name, a main-thread
 * flag, and the message and class of each link in the cause chain. Captured exceptions are logged
 * at warning level, reported through app.crash.handler.CrashHandler, and end the process with
 * status 0. All others are logged at verbose level and passed to the wrapped handler.
 * buildExceptionInfo is static and needs no instance.
 */
package app.crash2;

import android.os.Looper;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import crash.model.CrashInfo;
import crash.model.ExceptionFilter;

/**
 * Wraps a {@link Thread.UncaughtExceptionHandler}: builds a {@link crash.model.CrashInfo}; exceptions the
 * filter captures are reported and the process exits, the others go on to the wrapped handler.
 */
public class CrashReporter implements CrashHandler {
    /**
     * Receives every exception the filter does not capture.
     */
    private final Thread.UncaughtExceptionHandler delegate;
    private final ExceptionFilter config;

    CrashReporter(Thread.UncaughtExceptionHandler delegate, ExceptionFilter config) {
        this.delegate = delegate;
        this.config = config;
    }

    /**
     * Maps null to an empty string, so the top-level text fields of ExceptionInfo are never null
     * even when getMessage returns null.
     */
    private static String orEmpty(String string) {
        if (string == null)
            return "";
        return string;
    }

    public static CrashInfo buildExceptionInfo(Thread thread, Throwable throwable, boolean isMainThread) {
        final String classname = throwable.getClass().getName();
        final String message = throwable.getMessage();
        final StringWriter stringWriter = new StringWriter();
        // printStackTrace writes the full trace, including its "Caused by" sections, into the
        // StringWriter.
        throwable.printStackTrace(new PrintWriter(stringWriter));
        final String stackTrace = stringWriter.toString();
        final String threadName = thread.getName();

        List<String> causesMessages = new ArrayList<>();
        List<String> causesClassNames = new ArrayList<>();
        Throwable t = throwable;
        int limit = 10;
        // count runs from 0 to limit inclusive, so at most 11 throwables are recorded, with the
        // top-level exception first. For example, a chain 15 deep yields two lists of 11 entries
        // each.
        for (int count = 0; t != null && count <= limit; count++) {
            // Messages are stored as returned, so list entries may be null, unlike the top-level
            // fields.
            causesMessages.add(t.getMessage());
            causesClassNames.add(t.getClass().getName());

            t = t.getCause();
        }

        CrashInfo crashInfo = new ExceptionInfo(orEmpty(message), orEmpty(classname), orEmpty(stackTrace), orEmpty(threadName), isMainThread, causesMessages, causesClassNames);
        return crashInfo;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // The thread counts as the main thread only when it is the one that owns the main Looper.
        CrashInfo crashInfo = buildExceptionInfo(thread, throwable, Looper.getMainLooper().getThread() == thread);
        boolean shouldCaptureException = config.shouldCapture(crashInfo);
        if (shouldCaptureException) {
            Log.w("hera.cueh", "capture exception " + throwable, throwable);
            app.crash.handler.CrashHandler.reportException(throwable);
            // Exiting here means the wrapped handler never runs for a captured exception.
            System.exit(0);
        } else {
            Log.v("hera.cueh", "not capture exception " + throwable);
            delegate.uncaughtException(thread, throwable);
        }
    }

    /**
     * Holds the values gathered by buildExceptionInfo. Only the cause class names are exposed
     * through a CrashInfo getter; the remaining values appear in toString.
     */
    private static class ExceptionInfo implements CrashInfo {
        private final String message;
        private final String className;
        private final String stackTrace;
        private final String threadName;
        private final boolean isMainThread;
        private final List causesMessages;
        private final List causesClassNames;

        @Override
        public List getCauseClassNames() {
            return causesClassNames;
        }

        @Override
        public String toString() {
            return "MyExceptionInfo{" +
                    "message='" + message + '\'' +
                    ", classname='" + className + '\'' +
                    ", stackTrace='" + stackTrace + '\'' +
                    ", threadName='" + threadName + '\'' +
                    ", isMainThread=" + isMainThread +
                    ", causesMessages=" + causesMessages +
                    ", causesClassNames=" + causesClassNames +
                    '}';
        }

        private ExceptionInfo(String message, String className, String stackTrace, String threadName, boolean isMainThread, List causesMessages, List causesClassNames) {
            this.message = message;
            this.className = className;
            this.stackTrace = stackTrace;
            this.threadName = threadName;
            this.isMainThread = isMainThread;
            this.causesMessages = causesMessages;
            this.causesClassNames = causesClassNames;
        }
    }
}
