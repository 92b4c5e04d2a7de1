/*
 * Holds one style resource id as a mutable static int.
 */
package app.res.ids;

public abstract class StyleIds {
    public static int themeStyle = 0x7f1000ed;
}
