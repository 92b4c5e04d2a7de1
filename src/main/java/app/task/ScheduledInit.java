package app.task;

import app.activation2.SdkCore;

/**
 * Debug builds: announces the launch to the app once the SDK has started.
 */
public class ScheduledInit implements Runnable {
    @Override
    public void run() {
        SdkCore.sendLaunchBroadcast();
    }
}
