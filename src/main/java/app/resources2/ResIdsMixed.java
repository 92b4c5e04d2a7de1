/*
 * Holds 20 int ids as non-final public static fields, not in numeric order, and any assignment is
 * seen by every reader. All but one lie between 2131427328 and 2131427355; res7f0b0096 holds
 * 2131427478, which is 123 above the next highest value.
 */
package app.resources2;

public abstract class ResIdsMixed {
    public static int res7f0b0002 = 2131427330;
    public static int res7f0b0017 = 2131427351;
    public static int res7f0b000d = 2131427341;
    public static int res7f0b0096 = 2131427478;
    public static int res7f0b0018 = 2131427352;
    public static int res7f0b0003 = 2131427331;
    public static int res7f0b0019 = 2131427353;
    public static int res7f0b000e = 2131427342;
    public static int res7f0b0016 = 2131427350;
    public static int res7f0b0005 = 2131427333;
    public static int res7f0b0011 = 2131427345;
    public static int res7f0b0013 = 2131427347;
    public static int res7f0b0012 = 2131427346;
    public static int res7f0b0000 = 2131427328;
    public static int res7f0b000c = 2131427340;
    public static int res7f0b0015 = 2131427349;
    public static int res7f0b001b = 2131427355;
    public static int res7f0b000b = 2131427339;
    public static int res7f0b0010 = 2131427344;
    public static int res7f0b000f = 2131427343;
}
