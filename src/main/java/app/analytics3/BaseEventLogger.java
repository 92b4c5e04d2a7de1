/*
 * Abstract base for event loggers: it keeps a tag, a category and file and server flags from
 * construction, and logEvent sends each event through EventDispatcher with those settings and the
 * current time in milliseconds.
 */
package app.analytics3;

import app.core.EventDispatcher;

import app.stats.AppInfo;

import android.os.Bundle;

public abstract class BaseEventLogger {
    protected String tag;
    protected int category;
    protected boolean logToFile;
    protected boolean logToServer;

    public BaseEventLogger(String tag, int category,
                           boolean logToFile,
                           boolean logToServer) {
        this.tag = tag;
        this.category = category;
        this.logToFile = logToFile;
        this.logToServer = logToServer;
    }

    protected final void logEvent(int type, Bundle params,
                                  int style, String value, String key) {
        // Events are dropped without notice while AppInfo has no context, so nothing is queued for
        // later.
        if (AppInfo.getContext() != null) {
            if (params != null) {
                // Cloning means later puts or removes on the caller's Bundle do not change the
                // dispatched parameters.
                params = (Bundle) params.clone();
            }
            long time = System.currentTimeMillis();
            EventDispatcher.dispatch(tag, type, style, value, key,
                params, time, logToFile, logToServer, category);
        }
    }
}
