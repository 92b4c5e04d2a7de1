package app.ui.res;

/**
 * Holds one color resource id as a mutable static field.
 */
public abstract class ColorRes {
    public static int defaultColor = 2131165430;
}
