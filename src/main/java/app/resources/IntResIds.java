/*
 * Holds one integer resource id in a public static field that any code can reassign.
 */
package app.resources;

public abstract class IntResIds {
    public static int intResId = 2130903316;
}
