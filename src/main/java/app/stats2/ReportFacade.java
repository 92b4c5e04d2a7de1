package app.stats2;

import app.activation2.SdkCore;
import app.receiver.RegisterReceiver;

/**
 * The activation SDK as the app drives it (the pandora_core channel): started with the default
 * config, its id collection and uploads run once the user consents, an activation announced on
 * request, and a listener told whether the activation came from a referrer.
 */
public final class ReportFacade {
    /** Action of the activation SDK's broadcast to the app (SdkCore sends it under this name). */
    public static final String sdkKey = "";

    private ReportFacade() {
    }

    /** Starts the activation SDK with the default config (once) and its deferred start. */
    public static void init() {
        SdkCore.getInstance().initialize(new ReportDefaults());
        SdkCore.getInstance().scheduleDeferredInit();
    }

    /** After the user's consent: collects the ids and runs the uploads. */
    public static void sendReport() {
        SdkCore.getInstance().runStartupTasks();
    }

    /** A custom activation: the SDK's activation broadcast to the app. */
    public static void flush() {
        SdkCore.sendThrottledBroadcast();
    }

    public static void registerFlagListener(BoolCallback callback) {
        RegisterReceiver.setListener(callback);
    }
}
