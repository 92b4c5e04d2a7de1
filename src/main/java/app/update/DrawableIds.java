/*
 * Drawable resource ids written as literal numbers instead of being read from a generated R class,
 * so they must be kept in step with the packaged resources by hand. Being public and non-final,
 * they can be reassigned by any code at runtime.
 */
package app.update;

/**
 * Drawable 资源 ID
 */
public abstract class DrawableIds {
    public static int drawableIcon = 2131230807;
    public static int drawableDownload = 2131231172;
    public static int drawableClose = 2131230819;
    public static int drawableCorner = 2131231173;
    public static int drawableBg = 2131230808;
    public static int drawableTop = 2131231174;
    public static int drawableBanner = 2131230888;
    public static int drawableButton = 2131231008;
    public static int drawableSplash = 2131230809;
    public static int drawableShadow = 2131230928;
    public static int drawableProgress = 2131230930;
    public static int drawableRing = 2131230929;
    public static int drawableGlow = 2131230806;
    public static int drawableBadge = 2131230818;
    public static int drawableLogo = 2131231007;
    public static int drawableDivider = 2131230810;
    public static int drawableArrow = 2131230927;
    public static int drawableFrame = 2131230926;
}
