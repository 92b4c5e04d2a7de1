package app.keepalive;

import app.stats.AppInfo;

import android.os.Bundle;

import app.flags.FeatureFlags;

/**
 * 事件 id 67301493 中 name_s 为 "process_start" 的处理器。
 * 仅当事件 id 匹配、AppInfo.isDebuggable() 为 false 且 name_s 为 "process_start" 时匹配。
 * handle() 只返回 isEnabled()。
 */
public class ProcessStartHandler implements EventHandler {

    @Override
    public int getEventId() {
        return 67301493;
    }

    @Override
    public boolean handle() {
        return FeatureFlags.getInstance().isEnabled();
    }

    @Override
    public boolean matches(int event_id, Bundle data) {
        if (event_id != getEventId()) return false;
        // This is the exact opposite of ProcessStartRetryHandler. For any process_start event,
        // exactly one of the two handlers matches.
        if (AppInfo.isDebuggable()) return false;
        // The constant is on the left, so a missing name_s gives false instead of throwing.
        if (!"process_start".equals(data.getString("name_s"))) return false;

        return true;
    }
}
