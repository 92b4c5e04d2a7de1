package app.keepalive;

import android.os.Bundle;

import app.flags.FeatureFlags;

/**
 * 事件 id 67301493 中 name_s 为 "heartbeat" 且 action_s 为 "alive" 的处理器。
 * handle() 在 isRestricted() 为 true 时调用 incrementLaunchCount()，并返回该标志。
 */
public class HeartbeatHandler implements EventHandler {

    @Override
    public int getEventId() {
        return 67301493;
    }

    @Override
    public boolean handle() {
        boolean flag = FeatureFlags.getInstance().isRestricted();
        if (flag) FeatureFlags.getInstance().incrementLaunchCount();
        return flag;
    }

    @Override
    public boolean matches(int event_id, Bundle data) {
        // This id is shared with both process_start handlers, so name_s and action_s are what tell
        // them apart.
        if (event_id != getEventId()) return false;

        String value = data.getString("name_s");
        // A missing key yields null, which this comparison treats as no match.
        if (!"heartbeat".equals(value)) return false;

        value = data.getString("action_s");
        if (!"alive".equals(value)) return false;

        return true;
    }
}
