package app.odin.update;

import android.content.Context;

import anticheat.core.EventHandler;

import app.usagelog.UsageLimitTask;

import beldeTia.ListedConfigTask;

import org.elrotec.OdinSettings;

/**
 * Collector of the device's changing data, uploaded to the host's getDeviceDynamicUrl.
 */
public class DynamicUrlRequest extends UpdateCheckTask {
    public DynamicUrlRequest(Context context, EventHandler handler) {
        super(context, handler);
        // Odin's own log lines and timed records go up with the device's changing data; the
        // daily-usage counter runs on the handler's flags.
        addTask(new ListedConfigTask(context, this));
        handler.addListener(new UsageLimitTask(context, this));
    }

    @Override
    protected String getUrl() {
        return getOdinConfig().getDeviceDynamicUrl();
    }

    @Override
    public String getCacheKey() {
        return "dd_l_u_t";
    }

    @Override
    public long getMaxAge() {
        // The tree names none of OdinSettings' durations; this one has the range of such an interval.
        return OdinSettings.durationSetting3.getMillis();
    }
}
