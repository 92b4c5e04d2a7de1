package app.core;

import app.auth.CloudSync;

/** Whether the SDK's own start events (process_start) are reported; on unless the cloud turns it off. */
public final class PolicyUtil {

    private PolicyUtil() {
    }

    public static boolean isEnabled() {
        return CloudSync.getInt("alex_process_start", 1) == 1;
    }
}
