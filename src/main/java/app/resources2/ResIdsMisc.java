/*
 * Holds 38 int ids as non-final public static fields in no numeric order; being non-final, they
 * are read at run time, and any assignment changes them for every reader. Each value also appears
 * in ResIdsAttrs.attrs01010057Of127.
 */
package app.resources2;

public abstract class ResIdsMisc {
    public static int res7f030015 = 2130903061;
    public static int res7f0300b3 = 2130903219;
    public static int res7f0304b8 = 2130904248;
    public static int res7f03002e = 2130903086;
    public static int res7f0300e9 = 2130903273;
    public static int res7f030542 = 2130904386;
    public static int res7f0300f9 = 2130903289;
    public static int res7f03013f = 2130903359;
    public static int res7f030575 = 2130904437;
    public static int res7f0300e5 = 2130903269;
    public static int res7f030017 = 2130903063;
    public static int res7f0300e7 = 2130903271;
    public static int res7f030031 = 2130903089;
    public static int res7f0300aa = 2130903210;
    public static int res7f03049a = 2130904218;
    public static int res7f03001b = 2130903067;
    public static int res7f03003b = 2130903099;
    public static int res7f030153 = 2130903379;
    public static int res7f030252 = 2130903634;
    public static int res7f0301ce = 2130903502;
    public static int res7f03004c = 2130903116;
    public static int res7f03003c = 2130903100;
    /**
     * 2130903060 sits at slot 4 of that array and res7f030015's 2130903061 at slot 5. Each field
     * holds its own copy of the int, so reassigning it here changes neither the array nor the slot
     * an index field must use.
     */
    public static int res7f030014 = 2130903060;
    public static int res7f030576 = 2130904438;
    public static int res7f03002a = 2130903082;
    public static int res7f0302dc = 2130903772;
    public static int res7f030253 = 2130903635;
    public static int res7f030090 = 2130903184;
    public static int res7f0300e8 = 2130903272;
    public static int res7f0300f2 = 2130903282;
    public static int res7f030158 = 2130903384;
    public static int res7f0304da = 2130904282;
    public static int res7f03001c = 2130903068;
    public static int res7f0300ea = 2130903274;
    public static int res7f03003a = 2130903098;
    public static int res7f0304b5 = 2130904245;
    public static int res7f030032 = 2130903090;
    public static int res7f03049d = 2130904221;
}
