/*
 * Empty final class with no fields or methods, so it carries no state.
 */
package app.constants;

public final class Marker {
}
