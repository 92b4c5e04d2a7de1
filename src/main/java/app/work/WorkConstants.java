/*
 * Empty abstract class with no members.
 */
package app.work;

public abstract class WorkConstants {
}
