package app.telemetry;

import android.content.Context;

import app.auth.TokenCache;
import app.core2.ApiResult;
import app.core2.OkHttpRequester;

/**
 * The sync ticker's timed task that asks the cloud server whether this install is activated: it
 * posts the device-info payload (DeviceInfoProvider) and AuthParser reads the answer. Due again a
 * day after an answer was read.
 */
public final class AuthCheck extends TokenCache {
    private static final long MAX_AGE_MS = 24 * 60 * 60 * 1000L;

    public AuthCheck(Context context) {
        super(context);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public String getCacheKey() {
        return "auth_check_time";
    }

    @Override
    public long getMaxAgeMillis() {
        return MAX_AGE_MS;
    }

    @Override
    protected void fetchData(LoadResult loadResult) {
        Context context = getContext();
        ApiResult result = new OkHttpRequester(context, new DeviceInfoProvider(context, this), new AuthParser(context)).execute2();
        // The parser answers 0 once it has read the entries, -1 for an answer flagged as not read.
        if (result.resultCode == 0 && Integer.valueOf(0).equals(result.data)) {
            refreshTimestamp();
        }
    }
}
