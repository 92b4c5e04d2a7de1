/*
 * Holds one shared instance exposing a native byte-array-to-string method.
 */
package x.u.y;

public final class th {

    public static final th instance = new th();

    public final native String j(byte[] bytes);
}
