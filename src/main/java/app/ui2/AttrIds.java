/*
 * Five integer constants and two integer arrays, held as public mutable static fields with no
 * behavior.
 */
package app.ui2;

public abstract class AttrIds
{
    public static int attr0 = 4;
    public static int attr1 = 0;
    public static int attr2 = 1;
    public static int attr3 = 3;
    public static int attr4 = 2;
    public static int[] attrSet0 = { 2130903156, 2130903157, };
    public static int[] attrSet1 = { 2130903429, 2130904219, 2130904251, 2130904252, 2130904485, };
}
