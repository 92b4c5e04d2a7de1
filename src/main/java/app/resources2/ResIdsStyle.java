/*
 * Holds thirteen int ids as non-final public static fields in no numeric order, in two clusters,
 * 2131099670 to 2131099709 and 2131100088 to 2131100092; any assignment is seen by every reader.
 */
package app.resources2;

public abstract class ResIdsStyle {
    public static int res7f060017 = 2131099671;
    public static int res7f06003b = 2131099707;
    public static int res7f060029 = 2131099689;
    public static int res7f06003c = 2131099708;
    public static int res7f06002a = 2131099690;
    public static int res7f0601b9 = 2131100089;
    public static int res7f0601bc = 2131100092;
    public static int res7f0601bb = 2131100091;
    public static int res7f060016 = 2131099670;
    public static int res7f060037 = 2131099703;
    public static int res7f060036 = 2131099702;
    public static int res7f0601b8 = 2131100088;
    public static int res7f06003d = 2131099709;
}
