/*
 * Holds one attribute resource id as a mutable static int.
 */
package app.res.ids;

public abstract class AttrIds {
    public static int attrDisplay = 0x7f03009b;
}
