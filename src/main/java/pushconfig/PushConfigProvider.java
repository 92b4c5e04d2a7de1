package pushconfig;

import notification.NotificationInfo;

/**
 * What the app tells the push SDK: how a clicked link opens and how a notification looks.
 */
public interface PushConfigProvider {
    void openLink(String title, String uri, boolean openWeb, String container);

    NotificationInfo getNotificationInfo(int notificationId);
}
