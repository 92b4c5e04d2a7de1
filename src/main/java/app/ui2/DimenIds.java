/*
 * Five dimension resource integers held as public mutable static fields.
 */
package app.ui2;

public abstract class DimenIds
{
    public static int dimen0 = 2131165312;
    public static int dimen1 = 2131165321;
    public static int dimen2 = 2131165322;
    public static int dimen3 = 2131165311;
    public static int dimen4 = 2131165375;
}
