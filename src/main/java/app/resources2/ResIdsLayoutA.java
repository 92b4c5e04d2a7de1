/*
 * Holds a single int id, 2130968576, in a non-final public static field.
 */
package app.resources2;

public abstract class ResIdsLayoutA {
    public static int res7f040000 = 2130968576;
}
