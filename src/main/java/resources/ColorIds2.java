/*
 * Fifteen int values in public static fields that are not final, so they are not compile-time
 * constants and readers get whatever was last assigned. The values rise with irregular gaps, such
 * as 2131034417 then 2131034419, so no entry can be computed from its position.
 */
package resources;

abstract public class ColorIds2 {
    public static int colorEntryB1 = 2131034416;
    public static int colorEntryB2 = 2131034417;
    public static int colorEntryB3 = 2131034419;
    public static int colorEntryB4 = 2131034422;
    public static int colorEntryB5 = 2131034423;
    public static int colorEntryB6 = 2131034424;
    public static int colorEntryB7 = 2131034425;
    public static int colorEntryB8 = 2131034426;
    public static int colorEntryB9 = 2131034432;
    public static int colorEntryB10 = 2131034433;
    public static int colorEntryB11 = 2131034434;
    public static int colorEntryB12 = 2131034435;
    public static int colorEntryB13 = 2131034437;
    public static int colorEntryB14 = 2131034438;
    public static int colorEntryB15 = 2131034441;
}
