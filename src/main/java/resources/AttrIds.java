/*
 * Holds one int value in a public static field that is not final, so any class may reassign it.
 */
package resources;

abstract public class AttrIds {
    public static int attrEntry1 = 2130772027;
}
