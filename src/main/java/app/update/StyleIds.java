/*
 * One dialog style resource id, stored as a reassignable literal int.
 */
package app.update;

/**
 * 样式 ID
 */
public abstract class StyleIds {
    public static int styleDialog = 2131034141;
}
