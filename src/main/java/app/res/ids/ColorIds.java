/*
 * Holds two color resource ids, primary and accent, as mutable static ints.
 */
package app.res.ids;

public abstract class ColorIds {
    public static int primaryColorAttr = 0x7f05003c;
    public static int accentColorAttr = 0x7f05003b;
}
