package app.ui.res;

/**
 * Holds one dimension resource id as a mutable static field.
 */
public abstract class DimenRes {
    public static int defaultDimen = 2131427473;
}
