package app.odin.update;

import android.content.Context;

import anticheat.core.EventHandler;

import org.elrotec.OdinSettings;

/**
 * Collector of the device's lasting data, uploaded to the host's getDeviceStableUrl.
 */
public class StableUrlRequest extends UpdateCheckTask {
    public StableUrlRequest(Context context, EventHandler handler) {
        super(context, handler);
    }

    @Override
    protected String getUrl() {
        return getOdinConfig().getDeviceStableUrl();
    }

    @Override
    public String getCacheKey() {
        return "ds_l_u_t";
    }

    @Override
    public long getMaxAge() {
        // The tree names none of OdinSettings' durations; this one has the range of such an interval.
        return OdinSettings.durationSetting27.getMillis();
    }
}
