/*
 * Keeps a rolling log of the main looper's message dispatch and writes it into each crash report,
 * along with a dump of every thread's stack. Constructing the object installs it as the main
 * looper's message printer, so each dispatched message calls println. onCrash first detaches it,
 * then serializes the static buffer and hands the thread map to dumpThreads.
 */
package app.crash;

import android.os.Looper;
import android.util.Printer;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import crash.CrashHandler;
import crash.CrashReport2;

public class MainLooperCrashCallback extends CrashHandler implements Printer {

    /**
     * Static, so every instance shares it. It holds at most 10 timestamped lines, oldest at index
     * 0. println appends on the main looper thread and onCrash reads it.
     */
    private final static ArrayList logLines = new ArrayList<>();

    public MainLooperCrashCallback() {
        // Replaces whatever printer the main looper had before.
        Looper.getMainLooper().setMessageLogging(this);
    }

    @Override
    public void println(String line) {
        ArrayList lines = logLines;
        lines.add(System.currentTimeMillis() + " " + line);
        if (lines.size() > 10) {
            lines.remove(0);
        }
    }

    @Override
    public void onCrash(CrashReport2 report, Thread thread, Throwable ex) {
        // Detaching first stops new lines from being appended while the buffer is being read.
        Looper.getMainLooper().setMessageLogging(null);
        CrashReport2.ReportWriter writer = report.getKeyValueStore();
        StringBuilder buf = new StringBuilder();

        for (String line : (ArrayList<String>) logLines) {
            buf.append(line);
            buf.append("\n");
        }
        writer.putString("mainLooperLog", buf.toString());

        // Errors while dumping threads are printed and swallowed, so the looper log already stored
        // in the report is kept.
        try {
            Map threads = Thread.getAllStackTraces();
            writer.putText("threadCount", String.valueOf(threads.size()));
            byte[] bytes = dumpThreads(threads);
            writer.putBytes("threads", bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static byte[] dumpThreads(Map threads) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(baos));
        for (Iterator iterator = threads.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Thread thread = (Thread) entry.getKey();
            // Each thread gets a "#id,name" header, followed by one space-indented line per stack
            // frame.
            writer.write("#" + thread.getId() + "," + thread.getName() + "\n");
            StackTraceElement[] trace = (StackTraceElement[]) entry.getValue();
            for (StackTraceElement e : trace) {
                writer.write(" " + e + "\n");
            }
        }
        // push buffered text into the byte stream before reading it
        writer.flush();
        byte[] bytes = baos.toByteArray();
        // The bytes were already copied out by toByteArray, so closing afterwards does not change
        // the returned array.
        writer.close();
        return bytes;
    }

}
