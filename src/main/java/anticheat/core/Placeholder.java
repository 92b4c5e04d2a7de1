/*
 * Declares an empty abstract type with no members or behavior.
 */
package anticheat.core;

public abstract class Placeholder {
}
