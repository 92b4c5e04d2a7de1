/*
 * Sends crash statistics events under the hera_crash name with an id and extras.
 */
package app.crash.handler;

import android.os.Bundle;

import app.stats.AppInfo;

public abstract class StatsLogger {
    static void logEvent(int eventId, Bundle extras) {
        AppInfo.sendEvent("hera_crash", eventId, extras);
    }
}
