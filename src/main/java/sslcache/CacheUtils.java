package sslcache;

import java.util.Enumeration;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.SSLSocketFactory;

public final class CacheUtils {

    private CacheUtils() {
    }

    /** Invalidates the cached client TLS sessions, so the next connection makes a full handshake. */
    public static void clearSessionCache(SSLSocketFactory factory) {
        try {
            SSLSessionContext sessions = SSLContext.getDefault().getClientSessionContext();
            if (sessions == null) {
                return;
            }
            for (Enumeration<byte[]> ids = sessions.getIds(); ids.hasMoreElements(); ) {
                SSLSession session = sessions.getSession(ids.nextElement());
                if (session != null) {
                    session.invalidate();
                }
            }
        } catch (Exception ignored) {
        }
    }
}
