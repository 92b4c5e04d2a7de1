package app.telemetry;

import android.content.Context;

import app.auth.CloudSync;
import app.auth.TokenCache;

/**
 * The timed task that fetches the cloud config: one sync with the config server when it is
 * loaded, then a new timestamp, so it is due again an hour later.
 */
public final class ConfigFetcher extends TokenCache {
    private static final long MAX_AGE_MS = 60 * 60 * 1000L;

    public ConfigFetcher(Context context) {
        super(context);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public String getCacheKey() {
        return "config_fetch_time";
    }

    @Override
    public long getMaxAgeMillis() {
        return MAX_AGE_MS;
    }

    @Override
    protected void fetchData(LoadResult loadResult) {
        try {
            CloudSync.sync();
            refreshTimestamp();
        } catch (Exception ignored) {
            // Not stamped: the next tick finds it expired and tries again.
        }
    }
}
