/*
 * Holds six named integer values as mutable static fields of an abstract grouping class with no
 * methods.
 */
package app.res;

public abstract class StringResIds {

    public static int res_7f0500af = 2131034287;
    public static int res_7f0500cc = 2131034316;
    public static int res_7f0500df = 2131034335;
    public static int res_7f050076 = 2131034230;
    public static int res_7f0500e3 = 2131034339;
    public static int res_7f0500e0 = 2131034336;
}
