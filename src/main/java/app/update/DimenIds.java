/*
 * Two dimension resource ids kept as literal, non-final static ints.
 */
package app.update;

/**
 * 尺寸资源 ID
 */
public abstract class DimenIds {
    public static int dimenPadding = 2131165400;
    public static int dimenMargin = 2131165399;
}
