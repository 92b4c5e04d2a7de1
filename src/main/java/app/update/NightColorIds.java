/*
 * Day and night colour resource ids stored as literal, reassignable static ints.
 */
package app.update;

/**
 * 夜间模式颜色 ID
 */
public abstract class NightColorIds {
    public static int colorDay = 2131100055;
    public static int colorNight = 2131100051;
}
