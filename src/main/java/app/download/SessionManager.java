/*
 * Singleton that builds signed request strings for the current session. buildSignedQuery copies
 * the platform session's extras and the static extraParams entries into one bundle and passes it
 * to RequestParams.signParams. getEncodedToken appends a millisecond timestamp to a signature
 * cached in a static field. It passes that string and the value of Md5Hashes.getConstantString()
 * to HexCodec.hmac, then returns the hex form URL-encoded. The cached signature is produced on
 * first use and reused afterwards.
 */
package app.download;

import app.account.RequestParams;
import app.adinfo.HexCodec;
import app.adinfo.Md5Hashes;
import app.adinfo.ParamsSigner;
import app.platform.PlatformInfo;
import app.stats.AppSettings;

import android.os.Bundle;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class SessionManager {

    public static final SessionManager instance = new SessionManager();

    /**
     * Each entry is copied into the session bundle on every buildSignedQuery call; the map is
     * raw-typed, so keys and values are cast to String there.
     */
    private static final ConcurrentHashMap extraParams = new ConcurrentHashMap<>();

    private SessionManager() {
    }

    /**
     * Set lazily by getBaseUrl; an empty value counts as not cached and is signed again on the
     * next call.
     */
    private static String cachedToken;

    /**
     * Returns the cached signature, first signing the app context, device name and update time
     * with an empty last argument when nothing is cached.
     */
    private final String getBaseUrl() {
        if (TextUtils.isEmpty(cachedToken)) {
            cachedToken = ParamsSigner.getInstance().sign(AppSettings.AppInfo.getContext(), AppSettings.AppInfo.getDeviceName(), AppSettings.AppInfo.getUpdateTime(), "");
        }
        return cachedToken;
    }

    public final String buildSignedQuery() {

        // Without a platform session there is nothing to sign, so the empty string is returned.
        if (PlatformInfo.getSession() != null) {
            Bundle localBundle = PlatformInfo.getSession().getExtras();

            // A session without extras still gets a fresh bundle, so the fixed key below can be
            // added.
            if (localBundle == null)
                localBundle = new Bundle();
            Set<Map.Entry<String, String>> localSet = extraParams.entrySet();
            for (Map.Entry<String, String> localEntry : localSet) {
                localBundle.putString((String) localEntry.getKey(), (String) localEntry.getValue());
            }
            // Written after the extras, so this empty value replaces any extra with the same key.
            localBundle.putString("tong_dun_token", "");
            return RequestParams.signParams(AppSettings.AppInfo.getContext(), localBundle);
        }
        return "";
    }

    // Signs the cached value plus a timestamp and returns the URL-encoded hex digest
    public final String getEncodedToken() {
        String localString1 = getBaseUrl();
        // The timestamp makes each call's input differ, e.g. cached value "abc" becomes
        // "abc&token=<millis>".
        String localString2 = "&token=" + System.currentTimeMillis();
        byte[] arrayOfByte = HexCodec.hmac(localString1 + localString2, Md5Hashes.getConstantString());
        String str = HexCodec.toHexString(arrayOfByte);
        String hexString = "";
        // Hex digits need no escaping and UTF-8 is always supported, so the result equals the hex
        // string; if encoding did throw, the empty string would be returned.
        try {
            hexString = URLEncoder.encode(str, "UTF-8");
        } catch (Exception ignored) {
        }
        return hexString;
    }
}
