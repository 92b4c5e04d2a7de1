/*
 * An empty abstract class with no members for subclasses to inherit.
 */
package push;

public abstract class BaseBitmapCallback {
}
