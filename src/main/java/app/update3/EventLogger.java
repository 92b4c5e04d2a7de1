package app.update3;

import android.content.Context;
import android.os.Bundle;

import app.adinfo.RangeSampler;
import app.stats.AppInfo;

public abstract class EventLogger {
    /**
     * With checkRateLimit set, the sample rate comes from config, defaulting to 10, also for a
     * non-numeric config value. Events outside the sample are dropped.
     */
    public static void reportNeptune(int eventId, Bundle eventBundle, boolean checkRateLimit) {
        if (checkRateLimit) {
            int sampleRate;
            try {
                sampleRate = Integer.parseInt(AppInfo.getConfig("yGMhWU0", String.valueOf(10)));
            } catch (NumberFormatException e) {
                sampleRate = 10;
            }
            Context context = AppInfo.getContext();
            if (!RangeSampler.isInSample(context, sampleRate)) {
                return;
            }
        }
        AppInfo.sendEvent("neptune", eventId, eventBundle);
    }

    /**
     * The caller supplies the rate, and sampling always applies.
     */
    public static void reportEvent(int eventId, Bundle eventBundle, int sampleRate) {
        Context context = AppInfo.getContext();
        if (!RangeSampler.isInSample(context, sampleRate)) {
            return;
        }
        AppInfo.sendEvent("neptune", eventId, eventBundle);
    }
}
