/*
 * Writes short log lines as binary records of type 21 into AppMonitor's database, gated by a
 * sampling rate from config. Each line starts with a kind code: "1_" for a duration, "2_" for a
 * warning or a throwable, "3_" for a notice.
 */
package anticheat.core;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import app.adinfo.RangeSampler;

import app.binary.BinaryWriter;

import app.buffer.EntryView;

import org.elrotec.IOdinConfig;

public abstract class LogReporter {
    static void submit(AppMonitor monitor, String message) {
        if (!isSamplingEnabled()) {
            return;
        }
        // Calls made on the main thread are dropped rather than written there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return;
        }
        BinaryWriter writer = new BinaryWriter();
        long timestamp = System.currentTimeMillis();
        int messageOffset = DeviceProbe.parseOrZero(writer, message);
        int record = EntryView.writeRecord(writer, timestamp, messageOffset);
        writer.finish(record);
        AppMonitor.getInstance().getDatabase().saveItem(writer, 21);
    }

    public static void reportDuration(AppMonitor monitor, String name, long duration) {
        submit(monitor, "1_" + name + "_" + duration);
    }

    public static void reportNotice(AppMonitor monitor, String message) {
        submit(monitor, "3_" + message);
    }

    public static void reportThrowable(Throwable throwable) {
        // A null throwable gives an empty body, so only "2_" is submitted; otherwise the message
        // comes first, then each stack frame on its own line.
        StringBuilder builder = new StringBuilder();
        if (throwable != null) {
            String message = throwable.getMessage();
            if (!TextUtils.isEmpty(message)) {
                builder.append(message);
                builder.append("\n");
            }
            StackTraceElement[] stackTrace = throwable.getStackTrace();
            for (StackTraceElement element : stackTrace) {
                builder.append(element);
                builder.append("\n");
            }
        }
        submit(AppMonitor.getInstance(), "2_" + builder.toString());
    }

    public static void reportWarning(AppMonitor monitor, String message) {
        submit(monitor, "2_" + message);
    }

    public static boolean isSamplingEnabled() {
        AppMonitor monitor = AppMonitor.getInstance();
        IOdinConfig config = monitor.getConfig();
        if (config == null) {
            return false;
        }

        // The config value, defaulting to getLogSample, is clamped to 0..99; 150 becomes 99 and -5
        // becomes 0, which turns logging off.
        int sample = Math.max(0, Math.min(99, config.getIntConfigVal("VGccVF", config.getLogSample())));
        if (sample == 0) {
            return false;
        }

        Context context = monitor.getContext();
        if (context == null) {
            return false;
        }

        // RangeSampler decides whether this context falls inside the sample for that rate.
        if (!RangeSampler.isInSample(context, sample)) {
            return false;
        }

        return true;
    }
}
