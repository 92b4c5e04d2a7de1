/*
 * Holds one boolean resource id as a mutable static int, so it cannot serve as a switch label.
 */
package app.res2;

public abstract class BoolIds {
    public static int boolFlag = 0x7f050045;
}
