/*
 * Ten int values in public static fields without final; they are shared, mutable class state, and
 * any reassignment is seen by every later read.
 */
package resources;

abstract public class ColorIds {
    public static int colorEntry1 = 2131100093;
    public static int colorEntry2 = 2131100094;
    public static int colorEntry3 = 2131100096;
    public static int colorEntry4 = 2131100097;
    public static int colorEntry5 = 2131100098;
    public static int colorEntry6 = 2131100101;
    public static int colorEntry7 = 2131100104;
    public static int colorEntry8 = 2131100109;
    public static int colorEntry9 = 2131100113;
    public static int colorEntry10 = 2131100114;
}
