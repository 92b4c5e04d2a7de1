package app.ui.res;

/**
 * Drawable resource ids; the declaration order does not follow the numbering.
 */
public abstract class DrawableRes {
    public static int drawableBgOne = 2131230958;

    public static int drawableBgSix = 2131231249;

    public static int drawableBgTwo = 2131230959;

    public static int drawableBgSeven = 2131231251;

    public static int drawableBgThree = 2131230960;

    public static int drawableIcon = 2131230957;

    public static int drawableBgFive = 2131231248;

    public static int drawableBgFour = 2131231247;

    public static int drawableBgEight = 2131231253;
}
