/*
 * Empty abstract class with no members; it cannot be instantiated directly.
 */
package notification.floating;

public abstract class NotificationStyle {
}
