/*
 * Three int values in public static non-final fields that any class can read or overwrite.
 */
package resources;

abstract public class DimenIds {
    public static int dimenEntry1 = 2131165469;
    public static int dimenEntry2 = 2131165474;
    public static int dimenEntry3 = 2131165475;
}
