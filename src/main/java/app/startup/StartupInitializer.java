package app.startup;

import android.content.Context;

import app.activation2.SdkCore;

/**
 * Last step of the activation SDK's start: the app hears that the SDK is up.
 */
public abstract class StartupInitializer {
    public static void init(Context context) {
        SdkCore.sendThrottledBroadcast();
    }
}
