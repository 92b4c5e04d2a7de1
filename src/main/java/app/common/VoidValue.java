package app.common;

/**
 * The result of a plugin call that returns nothing.
 */
public final class VoidValue {
    public static final VoidValue INSTANCE = new VoidValue();

    private VoidValue() {
    }
}
