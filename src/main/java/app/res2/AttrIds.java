/*
 * Holds three attribute resource ids as mutable static ints, read at run time rather than inlined
 * as constants.
 */
package app.res2;

public abstract class AttrIds {

    public static int attrFirst = 0x7f010024;
    public static int attrSecond = 0x7f010025;
    public static int attrThird = 0x7f01000f;
}
