/*
 * Forwards each event code and Bundle to a ModuleBuilder that the static initializer obtains once
 * from BundleListenerRegistry at class load.
 */
package analytics.events;

import builder.ModuleBuilder;
import app.sdk.BundleListenerRegistry;

import android.os.Bundle;

public abstract class EventLogger {

    private static ModuleBuilder logger;

    public static void logEvent(int code, Bundle bundle) {
        logger.log(code, bundle);
    }

    static {
        logger = BundleListenerRegistry.create("Camera");
    }
}
