/*
 * One int value in a public static non-final field, shared and reassignable by any class.
 */
package resources;

abstract public class LayoutIds {
    public static int layoutEntry1 = 2131492864;
}
