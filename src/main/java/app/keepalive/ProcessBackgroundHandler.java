package app.keepalive;

import android.os.Bundle;

import app.flags.FeatureFlags;

/**
 * 事件 id 67297141 的处理器，只按事件 id 匹配。
 * handle() 在 isAvailable() 为 true 时调用 incrementPauseCount()，并返回该标志。
 */
public class ProcessBackgroundHandler implements EventHandler {

    @Override
    public int getEventId() {
        return 67297141;
    }

    @Override
    public boolean handle() {
        boolean flag = FeatureFlags.getInstance().isAvailable();
        // The counter grows only when the flag is true; the return value is the flag itself.
        if (flag) FeatureFlags.getInstance().incrementPauseCount();
        return flag;
    }

    @Override
    public boolean matches(int event_id, Bundle data) {
        // The Bundle is not inspected, so any event with this id matches.
        return event_id == getEventId();
    }
}
