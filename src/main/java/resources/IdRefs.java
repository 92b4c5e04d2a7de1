/*
 * Thirty-one int values kept in public static fields that are not final, shared by every class
 * that reads them. Because they lack final, callers read the field at runtime rather than a copied
 * constant, so a reassignment reaches all later reads. Values rise from idEntry1 to idEntry31 with
 * uneven gaps, for example 2131230900 then 2131230984, so no entry can be derived from another or
 * from its index.
 */
package resources;

abstract public class IdRefs {
    public static int idEntry1 = 2131230900;
    public static int idEntry2 = 2131230984;
    public static int idEntry3 = 2131231027;
    public static int idEntry4 = 2131231028;
    public static int idEntry5 = 2131231029;
    public static int idEntry6 = 2131231030;
    public static int idEntry7 = 2131231031;
    public static int idEntry8 = 2131231055;
    public static int idEntry9 = 2131231074;
    public static int idEntry10 = 2131231075;
    public static int idEntry11 = 2131231076;
    public static int idEntry12 = 2131231123;
    public static int idEntry13 = 2131231124;
    public static int idEntry14 = 2131231260;
    public static int idEntry15 = 2131231273;
    public static int idEntry16 = 2131231281;
    public static int idEntry17 = 2131231335;
    public static int idEntry18 = 2131231336;
    public static int idEntry19 = 2131231337;
    public static int idEntry20 = 2131231379;
    public static int idEntry21 = 2131231380;
    public static int idEntry22 = 2131231381;
    public static int idEntry23 = 2131231399;
    public static int idEntry24 = 2131231403;
    public static int idEntry25 = 2131231442;
    public static int idEntry26 = 2131231443;
    public static int idEntry27 = 2131231445;
    public static int idEntry28 = 2131231455;
    public static int idEntry29 = 2131231458;
    public static int idEntry30 = 2131231477;
    public static int idEntry31 = 2131231478;
}
