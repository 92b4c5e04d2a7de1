/*
 * Collects seventeen named integer values as static fields of an abstract class used only as a
 * namespace.
 */
package app.res;

public abstract class ViewResIds {

    /**
     * Each value is read by field name at run time; because the fields are not constants, they
     * also cannot be used as annotation arguments.
     */
    public static int res_7f0b003b = 2131427387;
    public static int res_7f0b006d = 2131427437;
    public static int res_7f0b0055 = 2131427413;
    public static int res_7f0b006e = 2131427438;
    public static int res_7f0b003c = 2131427388;
    public static int res_7f0b0056 = 2131427414;
    public static int res_7f0b0069 = 2131427433;
    public static int res_7f0b0051 = 2131427409;
    public static int res_7f0b0061 = 2131427425;
    public static int res_7f0b0065 = 2131427429;
    public static int res_7f0b0063 = 2131427427;
    public static int res_7f0b003a = 2131427386;
    public static int res_7f0b0053 = 2131427411;
    public static int res_7f0b0068 = 2131427432;
    public static int res_7f0b0052 = 2131427410;
    public static int res_7f0b0060 = 2131427424;
    public static int res_7f0b0057 = 2131427415;
}
