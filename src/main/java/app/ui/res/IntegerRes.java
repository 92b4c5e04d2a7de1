package app.ui.res;

/**
 * Holds one integer resource id as a mutable static field.
 */
public abstract class IntegerRes {
    public static int defaultInteger = 2131034386;
}
