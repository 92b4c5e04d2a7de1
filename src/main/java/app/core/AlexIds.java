/*
 * Two helpers: an id built as the MD5 string of "alex" plus the current millisecond time, so each
 * call gives a new value, and getVersionCode, which returns NetworkUtils.getNetworkType for the
 * context.
 */
package app.core;

import android.content.Context;

import app.adinfo.Md5Hashes;
import app.network3.NetworkUtils;

// ============================================================
// AlexIds.java - Utility methods for identifier generation
// ============================================================
public abstract class AlexIds {

    public static String createAlexId(Context context) {
        return Md5Hashes.md5String("alex" + System.currentTimeMillis());
    }

    public static int getVersionCode(Context context) {
        return NetworkUtils.getNetworkType(context);
    }

}
