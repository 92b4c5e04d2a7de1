package app.ui2;

import com.zalnodor.wallpaperaccts.R;

/**
 * Drawables of the login screens.
 */
public abstract class DrawableIds {
    public static int checkboxChecked = R.drawable.account_checkbox_on;
    public static int checkboxUnchecked = R.drawable.account_checkbox_off;
    public static int logo = R.drawable.account_logo;
}
