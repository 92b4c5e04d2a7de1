/*
 * Style resource integers: two literal values plus the account dialog theme and window animation
 * style read from R.
 */
package app.ui2;

import com.zalnodor.wallpaperaccts.R;

public abstract class ThemeStyles
{
    public static int theme0 = 2131755822;
    public static int theme1 = 2131755009;

    public static int dialogTheme = R.style.AccountDialog;
    public static int windowAnimation = R.style.AccountWindowAnimation;
}
