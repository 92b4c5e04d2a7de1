package com.syrenor.downloadlibrary;

/**
 * The broadcast actions of the library's download notifications, one set per app package (the
 * manifest declares them for the app's DownloadCompleteReceiver).
 */
public abstract class DownloadActions {

    /** A click on the notification of a download. */
    public static String notificationAction(String packageName) {
        return packageName + ".downloadlibrary.NOTIFICATION_CLICKED";
    }

    /** A click on a finished download's notification: open its file. */
    public static String installAction(String packageName) {
        return packageName + ".downloadlibrary.INSTALL";
    }

    /** Show the download's result on the host's take-over screen. */
    public static String dialogAction(String packageName) {
        return packageName + ".downloadlibrary.DIALOG";
    }

    /** A finished download's notification was swept away. */
    public static String dismissAction(String packageName) {
        return packageName + ".downloadlibrary.DISMISS";
    }
}
