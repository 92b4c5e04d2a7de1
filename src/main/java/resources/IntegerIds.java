/*
 * Five int values in public static non-final fields; they rise with gaps, so none follows from its
 * index.
 */
package resources;

abstract public class IntegerIds {
    public static int integerEntry1 = 2131689708;
    public static int integerEntry2 = 2131689710;
    public static int integerEntry3 = 2131689711;
    public static int integerEntry4 = 2131689713;
    public static int integerEntry5 = 2131689714;
}
