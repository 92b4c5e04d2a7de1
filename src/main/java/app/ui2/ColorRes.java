package app.ui2;

import com.zalnodor.wallpaperaccts.R;

/**
 * Colors of the account screens.
 */
public abstract class ColorRes {
    public static int background = R.color.account_background;
    public static int boxBackground = R.color.account_box_background;
    public static int selectedStroke = R.color.account_selected_stroke;
}
