/*
 * Holds four drawable resource ids as literals, and takes the toolbar's back, title and actions
 * view ids from the generated R class.
 */
package app.res2;

import com.zalnodor.wallpaperaccts.R;

public abstract class DrawableIds {

    public static int drawableA = 0x7f0802a8;
    public static int drawableB = 0x7f0802a9;
    public static int drawableC = 0x7f0802aa;
    public static int drawableD = 0x7f0800ad;
    // The common toolbar's views.
    public static int backButton = R.id.toolbar_back;
    public static int title = R.id.toolbar_title;
    public static int actions = R.id.toolbar_actions;
}
