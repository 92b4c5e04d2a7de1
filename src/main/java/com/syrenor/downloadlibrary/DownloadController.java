package com.syrenor.downloadlibrary;

import android.content.Context;

/**
 * The library's process-wide state that its receiver acts on: whether the download notifications
 * are active (the receiver's notification actions set it), and the host's take-over screen for a
 * download's result, if the host has one.
 */
public class DownloadController {
    private static volatile DownloadController instance;

    private volatile boolean notificationActive;
    private volatile TakeOver takeOver;

    private DownloadController() {
    }

    public static DownloadController getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadController.class) {
                if (instance == null) {
                    instance = new DownloadController();
                }
            }
        }
        return instance;
    }

    public void handleNotificationClick(boolean active) {
        notificationActive = active;
    }

    public TakeOver getTakeOver() {
        return takeOver;
    }

    /** The screen that shows a download's result in place of the library's own. */
    public static class TakeOver {
        public Class activityClass;
    }
}
