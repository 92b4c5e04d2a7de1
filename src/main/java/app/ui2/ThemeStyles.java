package app.ui2;

/**
 * Style resource ids kept as fixed ints.
 */
public abstract class ThemeStyles
{
    public static int theme0 = 2131755822;
    public static int theme1 = 2131755009;
}
