/*
 * Stores named integer values as public static fields, so any class can read or overwrite them;
 * the abstract class adds no methods and serves only to group them.
 */
package app.res;

public abstract class DrawableResIds {

    /**
     * Not declared final, so javac does not copy these values into callers; each read goes through
     * this class, and a change made here by assignment at run time is seen by every reader.
     */
    public static int res_7f03007a = 2130903162;
    public static int res_7f030280 = 2130903680;
    public static int res_7f0300e9 = 2130903273;
    public static int res_7f030293 = 2130903699;
    public static int res_7f030531 = 2130904369;
    public static int res_7f030546 = 2130904390;
    public static int res_7f030281 = 2130903681;
    public static int res_7f0300aa = 2130903210;
    public static int res_7f03028d = 2130903693;
    public static int res_7f0300f1 = 2130903281;
    public static int res_7f0301dd = 2130903517;
    public static int res_7f0300b7 = 2130903223;
    public static int res_7f0300f8 = 2130903288;
    public static int res_7f030551 = 2130904401;
    public static int res_7f03058c = 2130904460;
    public static int res_7f03015a = 2130903386;
    public static int res_7f030158 = 2130903384;
    public static int res_7f03004c = 2130903116;
    public static int res_7f0300e8 = 2130903272;
    public static int res_7f03015b = 2130903387;
    public static int res_7f030292 = 2130903698;
    public static int res_7f03049a = 2130904218;
    public static int res_7f030576 = 2130904438;
    public static int res_7f0300c6 = 2130903238;
    public static int res_7f0302c8 = 2130903752;
    public static int res_7f0300f5 = 2130903285;
    public static int res_7f0300f2 = 2130903282;
}
