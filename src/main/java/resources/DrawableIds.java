/*
 * Seven int values in public static non-final fields; the first six rise by one each, then the
 * seventh jumps by three.
 */
package resources;

abstract public class DrawableIds {
    public static int drawableEntry1 = 2131427495;
    public static int drawableEntry2 = 2131427496;
    public static int drawableEntry3 = 2131427497;
    public static int drawableEntry4 = 2131427498;
    public static int drawableEntry5 = 2131427499;
    public static int drawableEntry6 = 2131427500;
    public static int drawableEntry7 = 2131427503;
}
