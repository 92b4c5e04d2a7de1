/*
 * Holds a styleable attribute id array together with index constants into it; each bitCountN
 * equals N, its position in styleableAttrs, and styleableBase is index 0.
 */
package app.res.ids;

public abstract class StyleableIds {
    public static int styleableBase = 0;

    /**
     * There are thirteen ids, so the valid indexes run from 0 to 12, matching styleableBase
     * through bitCount12.
     */
    public static int[] styleableAttrs = {
        0x0101013f,
        0x01010140,
        0x7f030094,
        0x7f030095,
        0x7f030096,
        0x7f030098,
        0x7f030099,
        0x7f03009a,
        0x7f03010a,
        0x7f03010b,
        0x7f03010d,
        0x7f03010e,
        0x7f030110
    };

    public static int bitCount1 = 1;
    public static int bitCount2 = 2;
    public static int bitCount3 = 3;
    public static int bitCount4 = 4;
    public static int bitCount5 = 5;
    public static int bitCount6 = 6;
    public static int bitCount7 = 7;
    public static int bitCount8 = 8;
    public static int bitCount9 = 9;
    public static int bitCount10 = 10;
    public static int bitCount11 = 11;
    public static int bitCount12 = 12;
}
