/*
 * Small int fields and two int arrays, all public static and not final. Entries 1 to 3 run 0, 1,
 * 2, one per slot of the three-element attrIds, and entries 4 to 15 run 0 through 11, all inside
 * the thirteen slots of styleableIds.
 */
package resources;

abstract public class StyleableIds {
    /**
     * Has no initializer, so Java gives it 0, as with styleableEntry4.
     */
    public static int styleableEntry1;
    public static int styleableEntry2 = 1;
    public static int styleableEntry3 = 2;
    public static int styleableEntry4;
    public static int styleableEntry5 = 1;
    public static int styleableEntry6 = 2;
    public static int styleableEntry7 = 3;
    public static int styleableEntry8 = 4;
    public static int styleableEntry9 = 5;
    public static int styleableEntry10 = 6;
    public static int styleableEntry11 = 7;
    public static int attrIds[] = {2130904465, 2130904466, 2130904467};
    public static int styleableEntry12 = 8;
    public static int styleableEntry13 = 9;
    public static int styleableIds[] = {2130904468, 2130904469, 2130904470, 2130904471, 2130904472, 2130904473,
            2130904474, 2130904475, 2130904476, 2130904477, 2130904478, 2130904479, 2130904480};
    public static int styleableEntry14 = 10;
    public static int styleableEntry15 = 11;
}
