/*
 * Keeps key-to-millisecond stamps in one static map guarded by the class lock; markTime records
 * the current time and elapsedSince reports the gap. Cleanup is limited to one scan per two hours
 * and runs on a pool thread.
 */
package app.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.analytics4.ThreadPools;

/**
 * Tracks in memory the time elapsed since keys were marked.
 * Entries older than six hours are cleaned up.
 */
public abstract class ThrottleCache {

    private static final HashMap timestamps = new HashMap(20);
    private static long lastCleanup = System.currentTimeMillis();

    public static synchronized void markTime(String key) {
        timestamps.put(key, System.currentTimeMillis());
        cleanupExpired();
    }

    public static long elapsedSince(String key) {
        synchronized (ThrottleCache.class) {
            if (timestamps.containsKey(key)) {
                long stamp = (Long) timestamps.get(key);
                long now = System.currentTimeMillis();
                // A stamp later than now is treated like a missing key and gives -1. For example,
                // stamp 400 and now 1000 return 600.
                if (now >= stamp) {
                    return now - stamp;
                }
            }
            // Only misses and future stamps reach this call; a hit returns before it.
            cleanupExpired();
            return -1L;
        }
    }

    private static synchronized void cleanupExpired() {
        long now = System.currentTimeMillis();
        if (now - lastCleanup > TimeUnit.HOURS.toMillis(2L)) {
            ThreadPools.EXECUTOR.execute(new Runnable() {
                public void run() {
                    long ts = System.currentTimeMillis();
                    synchronized (ThrottleCache.class) {
                        Iterator iter = timestamps.entrySet().iterator();
                        while (iter.hasNext()) {
                            long t = (Long) ((Map.Entry) iter.next()).getValue();
                            // Future stamps are removed as well as those older than six hours.
                            if (t > ts) {
                                iter.remove();
                            } else if (ts - t > TimeUnit.HOURS.toMillis(6L)) {
                                iter.remove();
                            }
                        }
                    }
                }
            });
            // Updated right after scheduling, so even if the pool drops the task, the next scan
            // waits another two hours.
            lastCleanup = System.currentTimeMillis();
        }
    }

}
