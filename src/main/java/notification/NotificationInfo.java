/*
 * Mutable holder with public fields for a notification's id, tag, flags and extra.
 */
package notification;

public class NotificationInfo {

    public Object extra;

    public int notificationId;

    public int flags;

    public String tag;
}
