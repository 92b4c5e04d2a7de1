/*
 * Holds one resource id in a public static field that any code can reassign.
 */
package app.resources;

public abstract class StringResIds {
    public static int dialogLayoutId = 2131755820;
}
