/*
 * Collects one event's code, level, error, tag and duration, and report turns them into a single
 * record in a BinaryWriter that is saved to the monitor's database with type 20. Two clocks are
 * fixed when the event is built: a wall-clock start time stored as is, and a monotonic creation
 * time used to measure how long the event lived before it was reported.
 */
package app.report3;

import app.binary.BinaryWriter;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import anticheat.core.AppMonitor;
import anticheat.core.DeviceProbe;
import anticheat.core.LogReporter;

import app.buffer.RecordTable;
import app.network3.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportEvent {
    /**
     * Holds the network-type byte read once at construction, not a Context, so the record carries
     * the network state from when the event was created.
     */
    private final byte context;
    /**
     * Monotonic baseline, so the elapsed value in report is not affected by wall-clock changes.
     */
    private final long createdAt = SystemClock.elapsedRealtime();
    private int code;
    private int level;
    private Throwable error;
    private String tag;
    private long duration;
    private long startTime = System.currentTimeMillis();

    public ReportEvent(Context context) {
        this.context = NetworkUtils.getNetworkType(context);
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void report() {
        // With sampling off, nothing is built or stored, so values from earlier setter calls are
        // dropped.
        if (!LogReporter.isSamplingEnabled()) {
            return;
        }
        // Example: an event created at 1000 ms uptime and reported at 1350 ms gets elapsed 350.
        long elapsed = SystemClock.elapsedRealtime() - this.createdAt;
        BinaryWriter builder = new BinaryWriter();
        JSONObject payload = new JSONObject();
        // A JSONException is swallowed, so the payload may lack a key but the report still goes
        // ahead.
        try {
            payload.put("c", this.code);
        } catch (JSONException unused) {
        }
        if (this.error != null) {
            String message = this.error.getMessage();
            // The message goes in under "e" only when it is non-empty; a null error, or a
            // throwable with no message, leaves only the code in the payload.
            if (!TextUtils.isEmpty(message)) {
                try {
                    payload.put("e", message);
                } catch (JSONException unused2) {
                }
            }
        }
        // Both strings are added to the builder before createRecord, because the record stores
        // their offsets rather than the text.
        int tagOffset = DeviceProbe.parseOrZero(builder, this.tag);
        int contentOffset = DeviceProbe.parseOrZero(builder, payload.toString());
        int result = RecordTable.createRecord(builder, tagOffset,
                this.startTime,
                elapsed,
                this.duration,
                this.level,
                this.context,
                contentOffset);
        builder.finish(result);
        AppMonitor.getInstance().getDatabase().saveItem(builder, 20);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setError(Throwable error) {
        this.error = error;
    }
}
