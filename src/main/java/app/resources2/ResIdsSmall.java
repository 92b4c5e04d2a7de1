/*
 * Holds eight int ids, from 2131034117 to 2131034136, as non-final public static fields listed out
 * of numeric order.
 */
package app.resources2;

public abstract class ResIdsSmall {
    public static int res7f050006 = 2131034118;
    public static int res7f050017 = 2131034135;
    public static int res7f050013 = 2131034131;
    public static int res7f050018 = 2131034136;
    public static int res7f050014 = 2131034132;
    public static int res7f050005 = 2131034117;
    public static int res7f050016 = 2131034134;
    public static int res7f050015 = 2131034133;
}
