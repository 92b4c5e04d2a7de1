package app.telemetry;

import android.content.Context;

/** The cloud-config SDK's own preferences: the timestamps its timed tasks (TokenCache) keep. */
public final class PrefsStore {
    public static final PrefsStore INSTANCE = new PrefsStore();
    private static final String NAME = "cloud_sdk_tasks";

    private PrefsStore() {
    }

    public long getLong(Context context, String key, long defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getLong(key, defValue);
    }

    public void putLong(Context context, String key, long value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
