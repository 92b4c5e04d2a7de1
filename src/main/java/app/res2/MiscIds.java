/*
 * Holds one resource id as a mutable static int.
 */
package app.res2;

public abstract class MiscIds {
    public static int miscId = 0x7f0f0084;
}
