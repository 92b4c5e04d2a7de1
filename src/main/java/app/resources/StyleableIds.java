/*
 * Groups resource id arrays and small integer type codes as public static fields. None of them is
 * final, so callers read them directly and any code could reassign them.
 */
package app.resources;

/**
 * styleable资源ID
 */

public abstract class StyleableIds {
    /**
     * Every array here lists its ids in ascending numeric order. This array's first entry is also
     * the first entry of styleableGroupE.
     */
    public static int[] notifyStyleable = new int[]{
            16843173,
            16843551,
            16844359,
            2130903102,
            2130903545
    };
    public static int[] notifyStyleableExtra = new int[]{
            2130903544,
            2130904307
    };
    public static int[] styleableGroupA = new int[]{
            16842931,
            2130903554,
            2130903555,
            2130903556,
            2130903605,
            2130903615,
            2130903616
    };
    public static int[] styleableGroupB = new int[]{
            2130903455,
            2130903456,
            2130903457,
            2130903458,
            2130903459,
            2130903460,
            2130903461
    };
    public static int[] styleableGroupC = new int[]{
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130903453,
            2130903462,
            2130903463,
            2130903464,
            2130904464
    };
    public static int[] styleableGroupD = new int[]{
            16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051
    };
    public static int[] styleableGroupE = new int[]{
            16843173,
            16844052
    };
    
    /**
     * typeDefault shares the value 1 with typeInstall, and typeUnused shares 0 with typeNone, so
     * comparing values cannot tell the two codes in either pair apart.
     */
    public static int typeNone = 0;
    /**
     * Codes 1 through 5 match the literal request codes NotificationReceiver passes for its
     * install, dp, gp, official and cancel intents.
     */
    public static int typeInstall = 1;
    public static int typeDp = 2;
    public static int typeDefault = 1;
    public static int typeGp = 3;
    public static int typeCancel = 5;
    public static int typeUnknown = 6;
    public static int typeUnused = 0;
    public static int typeOfficial = 4;
}
