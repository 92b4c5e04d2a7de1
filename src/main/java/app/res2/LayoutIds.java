/*
 * Holds two layout resource ids as mutable static ints.
 */
package app.res2;

public abstract class LayoutIds {
    public static int layoutA = 0x7f0b00a6;
    public static int layoutB = 0x7f0b004b;
}
