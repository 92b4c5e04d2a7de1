package app.policy;

import android.util.Log;

/**
 * Where helpers such as app.crypto2.RsaUtil report an exception they caught and turned into a
 * null result: it is logged with its stack trace, and the caller goes on.
 */
public abstract class PolicyUtil {
    public static void report(Throwable t) {
        Log.w("PolicyUtil", "caught", t);
    }
}
