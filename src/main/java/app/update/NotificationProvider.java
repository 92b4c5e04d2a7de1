/*
 * Supplies a Notification built for one AppUpdateInfo, along with a long id that goes with it.
 */
package app.update;

import android.app.Notification;
import android.content.Context;

import app.install3.AppUpdateInfo;

public interface NotificationProvider {
    long getNotificationId();

    Notification buildNotification(Context context, AppUpdateInfo appUpdateInfo);
}
