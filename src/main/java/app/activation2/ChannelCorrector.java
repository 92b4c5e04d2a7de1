package app.activation2;

import app.common.ChannelInit;
import app.stats.AppInfo;

/**
 * Reads the install channel again once per process, after the deferred start.
 */
abstract class ChannelCorrector {
    private static boolean registered;

    static synchronized void registerOnce() {
        if (registered) {
            return;
        }
        registered = true;
        ChannelInit.init(AppInfo.getContext());
    }
}
