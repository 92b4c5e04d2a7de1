/*
 * Color resource integers: five literal values and a link color read from the generated R class.
 */
package app.ui2;

import com.zalnodor.wallpaperaccts.R;

public abstract class ColorIds
{
    public static int color0 = 2131034190;
    public static int color1 = 2131034200;
    public static int color2 = 2131034415;
    public static int color3 = 2131034187;
    public static int color4 = 2131034444;

    public static int linkColor = R.color.account_link;
}
