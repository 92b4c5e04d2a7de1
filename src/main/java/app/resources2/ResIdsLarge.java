/*
 * Holds twelve int ids, from 2131689473 to 2131689493, as non-final public static fields in no
 * numeric order, so they are read at run time rather than inlined, and any assignment is seen by
 * every reader.
 */
package app.resources2;

public abstract class ResIdsLarge {
    public static int res7f0f0008 = 2131689480;
    public static int res7f0f000d = 2131689485;
    public static int res7f0f0009 = 2131689481;
    public static int res7f0f000e = 2131689486;
    public static int res7f0f000a = 2131689482;
    public static int res7f0f0011 = 2131689489;
    public static int res7f0f0015 = 2131689493;
    public static int res7f0f0001 = 2131689473;
    public static int res7f0f000c = 2131689484;
    public static int res7f0f000b = 2131689483;
    public static int res7f0f0010 = 2131689488;
    public static int res7f0f000f = 2131689487;
}
