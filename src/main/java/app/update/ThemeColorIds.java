/*
 * Five colour resource ids as public non-final static ints, so any class can overwrite them.
 */
package app.update;

/**
 * 主题色 ID
 * 定义主题色的资源 ID 常量
 */
public abstract class ThemeColorIds {
    public static int colorPrimary = 2131427463;
    public static int colorBackground = 2131427464;
    public static int colorText = 2131427465;
    public static int colorAccent = 2131427462;
    public static int colorDivider = 2131427466;
}
