package vip;

/** The buy screen's themes: see-through (for the shared-element entry) and plain. */
public final class ThemeRes {
    public static final int transparent = R.style.VipTheme_Transparent;
    public static final int normal = R.style.VipTheme;
}
