package app.keepalive;

import app.stats.AppInfo;

import android.os.Bundle;

import app.flags.FeatureFlags;

/**
 * 事件 id 67301493 中 name_s 为 "process_start" 的处理器，
 * 与 ProcessStartHandler 相反，仅在 AppInfo.isDebuggable() 为 true 时匹配。
 * handle() 在 isEnabledSecondary() 为 true 时调用 incrementStopCount()，并返回该标志。
 */
public class ProcessStartRetryHandler implements EventHandler {

    @Override
    public int getEventId() {
        return 67301493;
    }

    @Override
    public boolean handle() {
        boolean flag = FeatureFlags.getInstance().isEnabledSecondary();
        if (flag) FeatureFlags.getInstance().incrementStopCount();
        return flag;
    }

    @Override
    public boolean matches(int event_id, Bundle data) {
        if (event_id != getEventId()) return false;
        // This only matches in debuggable builds, the reverse of ProcessStartHandler.
        if (!AppInfo.isDebuggable()) return false;
        // A missing name_s gives false instead of throwing.
        if (!"process_start".equals(data.getString("name_s"))) return false;

        return true;
    }
}
