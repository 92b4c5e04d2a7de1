/*
 * Empty abstract type with no members to extend or override.
 */
package stub;

public abstract class Placeholder {
}
