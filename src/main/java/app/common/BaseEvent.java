/*
 * Declares an empty abstract base class with no members.
 */
package app.common;

public abstract class BaseEvent {
}
