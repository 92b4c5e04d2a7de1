package app.ui.res;

/**
 * Holds one string resource id as a mutable static field.
 */
public abstract class StringRes {
    public static int defaultString = 2131755317;
}
