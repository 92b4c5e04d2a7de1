package storage;

import java.util.TimeZone;

/**
 * The current counting period of FeatureFlags: the local day index since the epoch.
 */
public abstract class StampSource {
    public static long currentStamp() {
        long now = System.currentTimeMillis();
        return (now + TimeZone.getDefault().getOffset(now)) / 86400000L;
    }
}
