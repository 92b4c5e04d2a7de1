/*
 * Counts events per id and reports the totals in batches. Counts live in a static Properties saved
 * to a file named after the process. All changes run on the handler's looper: message 1 increments
 * a count, message 2 writes the whole table to the file, and message 3 reports each positive
 * count, clears the table and saves it. init must run first; before that, countEvent and
 * scheduleFlush do nothing.
 */
package app.analytics5;

import app.adinfo.ProcessNameUtil;
import app.core.SdkFlags;
import app.io.IoUtils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

public class EventCounter implements Handler.Callback {
    /**
     * Keys are "count_" followed by the event id; values are decimal count strings.
     */
    private static final Properties counters = new Properties();
    
    /**
     * Prefixed with the process name so that each process keeps its own file.
     */
    private static final String storeFileName = ProcessNameUtil.processName() + "_alex_fs";

    private final Context context;

    /**
     * Increments since the last successful write; reset only when store succeeds.
     */
    private int pendingWrites;
    
    private static boolean initialized;

    private static Handler handler;

    private EventCounter(Context context) {
        this.context = context;
    }
    
    /**
     * Runs once per process. A missing file raises an IOException that is ignored, so counting
     * starts from an empty table.
     */
    public static void init(Context context, Looper looper) {
        if (initialized) {
            return;
        }
        
        initialized = true;
        
        handler = new Handler(looper, new EventCounter(context));
        
        FileInputStream iStream = null;
        try {
            iStream = context.openFileInput(storeFileName);
            if (iStream != null) {
                counters.load(iStream);
            } else {
                EventReporter.reportErrorCode(22);
            }
        } catch (IOException e) {
        
        } catch (IllegalArgumentException e) {
            // a corrupted store file cannot be parsed, so it is dropped
            if (e.getMessage() != null && e.getMessage().contains("Invalid Unicode sequence")) {
                context.deleteFile(storeFileName);
                
                EventReporter.reportErrorCode(21);
            }
        } finally {
            if (iStream != null) {
                IoUtils.closeInput(iStream);
            }
        }
    }
    
    public static void countEvent(String eventId) {
        if (handler == null) {
            return;
        }

        handler.sendMessage(handler.obtainMessage(1, eventId));
    }
    
    /**
     * Debounced: each call cancels any pending report and schedules a new one 3,000 ms later, so
     * repeated calls keep pushing the report back.
     */
    public static void scheduleFlush() {
        if (handler == null) {
            return;
        }
        
        handler.removeMessages(3);
        handler.sendEmptyMessageDelayed(3, 3000L);
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                String eventKey = "count_" + (String) msg.obj;
                
                // An unparsable stored value restarts at 0, so it becomes 1.
                int count = 0;
                try {
                    count = Integer.parseInt(counters.getProperty(eventKey, "0"));
                } catch (NumberFormatException e) {
                }
                counters.setProperty(eventKey, String.valueOf(count + 1));
                
                ++this.pendingWrites;

                // Writes are debounced by 3,000 ms, but the tenth increment since the last save
                // puts the write at the front of the queue; e.g. nine quick counts give one write
                // 3 s after the last, and the tenth writes at once.
                handler.removeMessages(2);
                if (this.pendingWrites < 10) {
                    handler.sendEmptyMessageDelayed(2, 3000L);
                } else {
                    handler.sendMessageAtFrontOfQueue(handler.obtainMessage(2));
                }
                return false;
            }
            case 2:
                FileOutputStream oStream = null;
                try {
                    // Mode 0 is Context.MODE_PRIVATE, which replaces the file, so each write saves
                    // the full table.
                    oStream = context.openFileOutput(storeFileName, 0);
                    if (oStream != null) {
                        counters.store(oStream, null);
                        this.pendingWrites = 0;
                    }
                } catch (AssertionError e) {
                } catch (Exception e) {
                } finally {
                    if (oStream != null) {
                        IoUtils.closeOutput(oStream);
                    }
                }
                return false;
            case 3:
                // Reports every positive count, records the check time, clears the table and then
                // writes it, so counts already reported are not read back after a restart.
                Enumeration<?> iter = counters.keys();
                
                while (iter.hasMoreElements()) {
                    String eventKey = (String) iter.nextElement();
                    if (!eventKey.startsWith("count_")) {
                        continue;
                    }
                    
                    // Removes the six-character "count_" prefix to recover the event id.
                    String eventId = eventKey.substring(6);
                    int eventCount = 0;
                    try {
                        eventCount = Integer.parseInt(counters.getProperty(eventKey, "0"));
                    } catch (NumberFormatException e) {
                    }
                    if (eventCount > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("event_name_s", eventId);
                        bundle.putInt("event_count_l", eventCount);
                        
                        try {
                            // Leaves at least 1 ms between successive reports.
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                        }
                        EventReporter.getSdk().report(67297397, bundle);
                    }
                }
                
                SdkFlags.setLastLaunchCheck(System.currentTimeMillis());

                counters.clear();

                handler.sendEmptyMessage(2);
        }

        return false;
    }
}
