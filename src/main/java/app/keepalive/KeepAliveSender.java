package app.keepalive;

import android.content.Context;
import android.os.Bundle;

import app.analytics5.ConfigProxy;
import app.analytics5.EventReporter;

/**
 * Sends the keep-alive event for a process or screen change: app_background and app_foreground
 * have their own event ids, other reasons go out as a keep_alive action.
 */
public final class KeepAliveSender {
    static final int EVENT_ACTION = 67301493;
    static final int EVENT_BACKGROUND = 67297141;
    static final int EVENT_FOREGROUND = 67301749;

    private KeepAliveSender() {
    }

    public static void send(Context context, ConfigProxy config, String reason) {
        if (config == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("from_source_s", reason);
        if ("app_background".equals(reason)) {
            EventReporter.getSdk().reportEvent(EVENT_BACKGROUND, bundle);
        } else if ("app_foreground".equals(reason)) {
            EventReporter.getSdk().reportEvent(EVENT_FOREGROUND, bundle);
        } else {
            bundle.putString("name_s", "keep_alive");
            EventReporter.getSdk().reportEvent(EVENT_ACTION, bundle);
        }
    }
}
