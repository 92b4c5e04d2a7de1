/*
 * Holds one mutable static integer value under a fixed field name.
 */
package app.res;

public abstract class IntegerResIds {

    public static int res_7f090010 = 2131296272;
}
