/*
 * Groups seven named integer values as mutable static fields in an abstract class that is only a
 * container.
 */
package app.res;

public abstract class DimenResIds {

    public static int res_7f0700b6 = 2131165366;
    public static int res_7f0700c9 = 2131165385;
    public static int res_7f0700b8 = 2131165368;
    public static int res_7f0700c1 = 2131165377;
    public static int res_7f070086 = 2131165318;
    public static int res_7f0700c4 = 2131165380;
    public static int res_7f0700c2 = 2131165378;
}
