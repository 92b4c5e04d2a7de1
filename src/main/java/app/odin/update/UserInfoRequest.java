package app.odin.update;

import android.content.Context;

import anticheat.core.EventHandler;

import org.elrotec.OdinSettings;

/**
 * Collector of the user's data, uploaded to the host's getUserInfoUrl.
 */
public class UserInfoRequest extends UpdateCheckTask {
    public UserInfoRequest(Context context, EventHandler handler) {
        super(context, handler);
    }

    @Override
    protected String getUrl() {
        return getOdinConfig().getUserInfoUrl();
    }

    @Override
    public String getCacheKey() {
        return "u_l_u_t";
    }

    @Override
    public long getMaxAge() {
        // The tree names none of OdinSettings' durations; this one has the range of such an interval.
        return OdinSettings.durationSetting2.getMillis();
    }
}
