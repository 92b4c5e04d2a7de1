/*
 * Groups sixteen named integer values as static fields of an abstract class that holds no logic.
 */
package app.res;

public abstract class IdResIds {

    /**
     * Being non-final, these cannot serve as case labels in a switch; compare them with if
     * statements instead.
     */
    public static int res_7f0f0039 = 2131689529;
    public static int res_7f0f00cc = 2131689676;
    public static int res_7f0f006b = 2131689579;
    public static int res_7f0f003a = 2131689530;
    public static int res_7f0f009c = 2131689628;
    public static int res_7f0f00bd = 2131689661;
    public static int res_7f0f003b = 2131689531;
    public static int res_7f0f00ac = 2131689644;
    public static int res_7f0f00bb = 2131689659;
    public static int res_7f0f00ba = 2131689658;
    public static int res_7f0f002f = 2131689519;
    public static int res_7f0f0069 = 2131689577;
    public static int res_7f0f00bc = 2131689660;
    public static int res_7f0f003d = 2131689533;
    public static int res_7f0f00a7 = 2131689639;
    public static int res_7f0f00a1 = 2131689633;
}
