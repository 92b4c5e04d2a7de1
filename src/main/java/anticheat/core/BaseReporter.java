/*
 * Declares an empty abstract base type with no members.
 */
package anticheat.core;

public abstract class BaseReporter {}
