package app.res2;

/**
 * Fixed drawable resource ids; they must match the packaged resources.
 */
public abstract class DrawableIds {

    public static int drawableA = 0x7f0802a8;
    public static int drawableB = 0x7f0802a9;
    public static int drawableC = 0x7f0802aa;
    public static int drawableD = 0x7f0800ad;
}
