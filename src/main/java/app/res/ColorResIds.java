/*
 * Keeps a list of named integer values as static fields of an abstract class that only groups
 * them; nothing here computes or checks them.
 */
package app.res;

public abstract class ColorResIds {

    /**
     * Because the fields are neither final nor volatile, a reassignment made on one thread has no
     * guaranteed visibility on another without outside synchronization.
     */
    public static int res_7f06007b = 2131099771;
    /**
     * Declaration order carries no meaning and the values are unsorted, for instance 2131100000 is
     * followed by 2131099825, so lookups must go through field names, not positions.
     */
    public static int res_7f0600c5 = 2131099845;
    public static int res_7f060160 = 2131100000;
    public static int res_7f0600b1 = 2131099825;
    public static int res_7f0600f9 = 2131099897;
    public static int res_7f060174 = 2131100020;
    public static int res_7f060100 = 2131099904;
    public static int res_7f060101 = 2131099905;
    public static int res_7f060175 = 2131100021;
    public static int res_7f0600c6 = 2131099846;
    public static int res_7f060089 = 2131099785;
    public static int res_7f060177 = 2131100023;
    public static int res_7f0600c7 = 2131099847;
    public static int res_7f0600b2 = 2131099826;
    public static int res_7f0600c4 = 2131099844;
    public static int res_7f060128 = 2131099944;
    public static int res_7f06008a = 2131099786;
    public static int res_7f0600c0 = 2131099840;
    public static int res_7f06010d = 2131099917;
    public static int res_7f060110 = 2131099920;
    public static int res_7f06010f = 2131099919;
    public static int res_7f0600c2 = 2131099842;
    public static int res_7f0600c1 = 2131099841;
    public static int res_7f060071 = 2131099761;
    public static int res_7f060176 = 2131100022;
    public static int res_7f0600b0 = 2131099824;
    public static int res_7f060127 = 2131099943;
    public static int res_7f060111 = 2131099921;
    public static int res_7f0600c3 = 2131099843;
    public static int res_7f0600f8 = 2131099896;
    public static int res_7f0600ff = 2131099903;
    public static int res_7f06010e = 2131099918;
    public static int res_7f06016c = 2131100012;
    public static int res_7f060090 = 2131099792;
    public static int res_7f0600fb = 2131099899;
    public static int res_7f0600bf = 2131099839;
    public static int res_7f060149 = 2131099977;
    public static int res_7f0600be = 2131099838;
    public static int res_7f06012a = 2131099946;
}
