/*
 * Keeps a millisecond timestamp per subclass-supplied key in PrefsStore and compares it with the
 * subclass's maximum age to say whether a fetch is due. refreshTimestamp writes the current time,
 * reset writes 0, and isExpired reads the value back with 0 as its fallback. load sets the public
 * isLoaded flag before passing the LoadResult to the subclass's fetchData; once the flag is set,
 * isExpired reports false for this instance.
 */
package app.auth;

import app.telemetry.PrefsStore;
import app.telemetry.CheckTrigger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

@SuppressLint("LongLogTag")
public abstract class TokenCache
{
    public static final Companion Companion = new Companion((byte) 0);

    private final Context context;
    public boolean        isLoaded;
    private String         value;

    public static final class LoadResult
    {
        public final CheckTrigger token;

        public LoadResult(CheckTrigger token)
        {
            this.token = token;
        }
    }

    public TokenCache(Context context) {
        super();
        this.context = context;
    }

    public abstract boolean isAvailable();

    public abstract String getCacheKey();

    public abstract long getMaxAgeMillis();

    protected abstract void fetchData(LoadResult loadResult);

    /**
     * Returns false without reading PrefsStore when the instance is loaded, when the key is null
     * or empty, or when the max age is negative. Example: max age 60000, stored 1000, now 62000
     * gives a delta of 61000, which exceeds 60000, so the result is expired; with a max age of 0,
     * any elapsed millisecond counts.
     */
    public final boolean isExpired() {
        String cacheKey;
        long maxAgeMillis;
        long timestamp;
        boolean expired = true;
        if (isLoaded) {
            return false;
        }

        cacheKey = getCacheKey();

        if (TextUtils.isEmpty(cacheKey)) {
            expired = false;
        } else {
            maxAgeMillis = getMaxAgeMillis();
            if (maxAgeMillis < 0) {
                expired = false;
            } else {
                PrefsStore prefs = PrefsStore.INSTANCE;
                timestamp = prefs.getLong(this.context, cacheKey, 0L);
                long timestampNow = System.currentTimeMillis();
                // Guard against clock rolled back to the past:
                // if now < cachedTimestamp, treat as expired (negative delta cannot be trusted)
                long delta = timestampNow - timestamp;
                expired = (timestampNow < timestamp) || (delta > maxAgeMillis);
            }
        }
        return expired;
    }

    /**
     * Stores 0, the same value isExpired passes to getLong as its fallback, so the next check
     * treats the whole current epoch time as the delta and reports expired for any smaller max
     * age.
     */
    public void reset() {
        String cacheKey = getCacheKey();

        PrefsStore prefs = PrefsStore.INSTANCE;
        prefs.putLong(this.context, cacheKey, 0L);
    }

    public final void refreshTimestamp() {
        String cacheKey = getCacheKey();
        if (TextUtils.isEmpty(cacheKey)) {
            return;
        }

        PrefsStore prefs = PrefsStore.INSTANCE;
        prefs.putLong(this.context, cacheKey, System.currentTimeMillis());
    }

    /**
     * isLoaded is set before fetchData runs, so isExpired already returns false during and after
     * the fetch, even if fetchData throws.
     */
    public final void load(LoadResult loadResult) {
        this.isLoaded = true;
        fetchData(loadResult);
    }

    public final Context getContext() {
        return this.context;
    }

    public String getValue() {
        return value;
    }

    public static final class Companion {
        public Companion(byte b) {
            this();
        }

        private Companion() {
        }
    }

}
