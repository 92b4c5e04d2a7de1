/*
 * Collects styleable arrays and index values for reading styled attributes: two literal id arrays,
 * plus the common toolbar's array and its per-attribute indexes from the generated R class. All
 * fields are mutable statics rather than final constants.
 */
package app.res2;

import com.zalnodor.wallpaperaccts.R;

public abstract class StyleableIds {

    /**
     * Plain index values 0 through 5, not resource ids.
     */
    public static int tagZero = 0;
    public static int tagOne = 1;
    public static int tagTwo = 2;
    public static int tagThree = 3;
    public static int tagFour = 4;
    public static int tagFive = 5;
    /**
     * groupA holds 11 ids and groupB holds 6; any index used with either array must stay below its
     * length.
     */
    public static int[] groupA = {0x7f03026f, 0x7f030270, 0x7f030271, 0x7f030272, 0x7f030273, 0x7f030274, 0x7f030275, 0x7f030276, 0x7f030277, 0x7f030278, 0x7f030279};

    public static int[] groupB = {0x7f0302a1, 0x7f0302c0, 0x7f030570, 0x7f030571, 0x7f030572, 0x7f030573};

    /**
     * The common toolbar's attributes and their indexes.
     */
    public static int[] toolbar = R.styleable.CommonToolbar;
    public static int toolbarTitle = R.styleable.CommonToolbar_toolbarTitle;
    public static int toolbarTitleTextColor = R.styleable.CommonToolbar_toolbarTitleTextColor;
    public static int toolbarBackIcon = R.styleable.CommonToolbar_toolbarBackIcon;
    public static int toolbarMenu = R.styleable.CommonToolbar_toolbarMenu;
    public static int toolbarTextStyle = R.styleable.CommonToolbar_toolbarTextStyle;
    public static int toolbarTextAlign = R.styleable.CommonToolbar_toolbarTextAlign;
}
