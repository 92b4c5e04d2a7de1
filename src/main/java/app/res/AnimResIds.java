/*
 * Serves as a holder of named integer values for other code to read as static fields; the class
 * has no behaviour and, being abstract, cannot be instantiated directly.
 */
package app.res;

/**
 * All values are assigned when the class is first initialized, on the first access to any of its
 * fields.
 */
public abstract class AnimResIds {

    /**
     * Static but not final, so these are not compile-time constants: readers fetch the current
     * value at run time rather than having it inlined, the fields cannot be used as switch case
     * labels or annotation values, and an assignment anywhere changes what every later reader
     * sees.
     */
    public static int res_7f08009e = 2131230878;
    public static int res_7f08019c = 2131231132;
    public static int res_7f080296 = 2131231382;
    public static int res_7f080180 = 2131231104;
    public static int res_7f0801a2 = 2131231138;
    public static int res_7f080298 = 2131231384;
    public static int res_7f0801a5 = 2131231141;
    public static int res_7f0801a8 = 2131231144;
    public static int res_7f080299 = 2131231385;
    public static int res_7f08019d = 2131231133;
    public static int res_7f0800aa = 2131230890;
    public static int res_7f08029b = 2131231387;
    public static int res_7f08019e = 2131231134;
    public static int res_7f080181 = 2131231105;
    public static int res_7f08019b = 2131231131;
    public static int res_7f080251 = 2131231313;
    public static int res_7f0800ca = 2131230922;
    public static int res_7f080187 = 2131231111;
    public static int res_7f0801ac = 2131231148;
    public static int res_7f0801b5 = 2131231157;
    public static int res_7f0801b1 = 2131231153;
    public static int res_7f080191 = 2131231121;
    public static int res_7f080189 = 2131231113;
    public static int res_7f08008b = 2131230859;
    public static int res_7f08029a = 2131231386;
    public static int res_7f08017f = 2131231103;
    public static int res_7f080244 = 2131231300;
    public static int res_7f08022b = 2131231275;
    public static int res_7f080199 = 2131231129;
    public static int res_7f0801a1 = 2131231137;
    public static int res_7f0801a4 = 2131231140;
    public static int res_7f0801af = 2131231151;
    public static int res_7f080297 = 2131231383;
    public static int res_7f0800cb = 2131230923;
    public static int res_7f0801a3 = 2131231139;
    public static int res_7f080186 = 2131231110;
    public static int res_7f080290 = 2131231376;
    public static int res_7f080184 = 2131231108;
    public static int res_7f080252 = 2131231314;
}
