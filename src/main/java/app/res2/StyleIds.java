/*
 * Holds three style resource ids as mutable static ints, read at run time.
 */
package app.res2;

public abstract class StyleIds {

    public static int styleFirst = 0x7f10010e;
    public static int styleSecond = 0x7f10032e;
    public static int styleThird = 0x7f10010d;

}
