/*
 * Keeps fifteen named integer values as static fields of an abstract holder class with no
 * behaviour.
 */
package app.res;

public abstract class LayoutResIds {

    /**
     * The initial values are assigned during class initialization, triggered by the first access
     * to any field here; later assignments replace them for all readers.
     */
    public static int res_7f10026e = 2131755630;
    public static int res_7f1002ce = 2131755726;
    public static int res_7f1002b1 = 2131755697;
    public static int res_7f1002e0 = 2131755744;
    public static int res_7f100327 = 2131755815;
    public static int res_7f1002b8 = 2131755704;
    public static int res_7f1002e7 = 2131755751;
    public static int res_7f1002ef = 2131755759;
    public static int res_7f1002ee = 2131755758;
    public static int res_7f10018c = 2131755404;
    public static int res_7f1002c6 = 2131755718;
    public static int res_7f100322 = 2131755810;
    public static int res_7f1002b9 = 2131755705;
    public static int res_7f1002e6 = 2131755750;
    public static int res_7f1002dc = 2131755740;
}
