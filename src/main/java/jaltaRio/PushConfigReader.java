/*
 * Returns the configured app id, which is -1 until PushManager.init succeeds.
 */
package jaltaRio;

public abstract class PushConfigReader {

    public static int getConfigInt() {
        PushConfig config = PushManager.getConfig();
        return config.getAppId();
    }
}
