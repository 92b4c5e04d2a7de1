/*
 * Empty abstract class with no members or behavior.
 */
package app.work;

public abstract class WorkMarker {
}
