package analytics;

import android.os.Bundle;

import analytics.eventlog.UploadChannel;

import app.analytics4.EventManager;
import app.sdk.BundleListenerRegistry;

import stats.StatsSnapshot;

/**
 * Sends a state snapshot at once: its states go out as one "state" event on the real-time
 * channel, with the trigger that asked for it (0 init, 1 screen on, 2 foreground, 3 network).
 */
public class ImmediateSender {
    static final int EVENT_STATE = 67301493;

    public void send(Bundle data, UploadChannel channel) {
        StatsSnapshot snapshot = data.getParcelable("b_k_s_d");
        if (snapshot == null) {
            return;
        }
        Bundle states = new Bundle(snapshot.states);
        states.putString("name_s", "state");
        states.putInt("trigger_l", data.getInt("b_k_s_f_s"));
        EventManager.getInstance().sendEventNow(channel.getShortName(), EVENT_STATE, states, 0,
                BundleListenerRegistry.FlushMode.AUTO.ordinal(), System.currentTimeMillis(), false, false, null, null);
    }
}
