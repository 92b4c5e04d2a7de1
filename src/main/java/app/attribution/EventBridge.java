/*
 * Forwards events raised through CallbackHolder to EventLogger; init must run with a Context
 * before any event can arrive.
 */
package app.attribution;

import android.content.Context;
import android.os.Bundle;

import analytics.events.EventLogger;

import app.res2.CallbackHolder;

/**
 * 事件桥接器
 */
public final class EventBridge {

    public static final EventBridge INSTANCE = new EventBridge();

    private EventBridge() { }

    /**
     * 初始化桥接（注册回调）
     */
    public void init(Context context) {
        CallbackHolder.init(context);
        // Each event id and Bundle reaching the listener goes unchanged to EventLogger.logEvent.
        CallbackHolder.setListener((eventId, bundle) -> dispatchEvent(eventId, bundle));
    }

    /**
     * 事件派发
     */
    static private void dispatchEvent(final int eventId, final Bundle bundle) {
        EventLogger.logEvent(eventId, bundle);
    }
}
