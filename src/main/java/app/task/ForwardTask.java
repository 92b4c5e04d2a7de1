package app.task;

import app.activation2.SdkCore;
import app.install.ReferrerPrefs;

/**
 * Runs on the activation SDK's executor: a registration success marks the install activated;
 * the action then goes to the app as a broadcast (delayed while no receiver is up), other
 * actions as the throttled broadcast.
 */
public class ForwardTask implements Runnable {
    private final String action;
    private final boolean broadcast;

    public ForwardTask(String action, boolean broadcast) {
        this.action = action;
        this.broadcast = broadcast;
    }

    @Override
    public void run() {
        if ("reg_success".equals(action)) {
            ReferrerPrefs.setActivated(true);
        }
        if (broadcast) {
            SdkCore.sendBroadcastDelayed(action);
        } else {
            SdkCore.sendThrottledBroadcast();
        }
    }
}
