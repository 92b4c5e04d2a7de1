/*
 * Holds index values and int id arrays as public static fields, and callers pair an array with an
 * index field to pick one id out of it. Each array lists its values in ascending order. The same
 * value can sit at different positions in different arrays, so an index only means something
 * against the array it was counted from. No field is final, so any assignment to a field or to an
 * array element is seen by every reader in the process.
 */
package app.resources2;

/**
 * Attribute id arrays for styled attributes and the indices into them.
 */
public abstract class ResIdsAttrs {
    /**
     * Each index field is a separate non-final static, so none is a compile-time constant: they
     * cannot serve as switch case labels, and their values are read at run time rather than
     * inlined by the compiler. Several fields hold the same number (index1a, index1b and others
     * are all 1), and changing one leaves the rest untouched.
     */
    public static int index14a = 14;
    public static int index2a = 2;
    public static int index1a = 1;
    /**
     * A field with no initializer, like this one, starts at 0 by Java's default for static ints,
     * so it reads the first slot of whichever array it is used with; every array here except the
     * two zero-length ones has a slot 0.
     */
    public static int index0a;
    public static int index25a = 25;
    public static int index1b = 1;
    public static int index2b = 2;
    public static int index4a = 4;
    public static int index9a = 9;
    public static int index28a = 28;
    public static int index0b;
    public static int index0c;
    public static int index3a = 3;
    public static int index5a = 5;
    public static int index17a = 17;
    /**
     * 86 is beyond the 30-entry length of the next largest array, so the 127-entry
     * attrs01010057Of127 is the only array here that can be read at this index; the same holds for
     * 116 through 126 below.
     */
    public static int index86a = 86;
    public static int index0d;
    public static int index2c = 2;
    public static int index1c = 1;
    public static int index8a = 8;
    public static int index4b = 4;
    public static int index8b = 8;
    public static int index2d = 2;
    public static int index4c = 4;
    public static int index0e;
    public static int index3b = 3;
    public static int index0f;
    public static int index1d = 1;
    public static int index0g;
    public static int index15a = 15;
    public static int index1e = 1;
    public static int index3c = 3;
    public static int index18a = 18;
    public static int index4d = 4;
    public static int index6a = 6;
    public static int index12a = 12;
    public static int index25b = 25;
    public static int index9b = 9;
    public static int index14b = 14;
    public static int index0h;
    public static int index13a = 13;
    public static int index121a = 121;
    public static int index16a = 16;
    public static int index0i;
    public static int index14c = 14;
    public static int index123a = 123;
    public static int index11a = 11;
    public static int index124a = 124;
    public static int index3d = 3;
    public static int index13b = 13;
    public static int index1f = 1;
    public static int index4e = 4;
    public static int index118a = 118;
    public static int index15b = 15;
    public static int index2e = 2;
    public static int index1g = 1;
    public static int index20a = 20;
    public static int index22a = 22;
    public static int index26a = 26;
    public static int index3e = 3;
    public static int index1h = 1;
    public static int index10a = 10;
    public static int index9c = 9;
    public static int index5b = 5;
    public static int index12b = 12;
    public static int index19a = 19;
    public static int index19b = 19;
    public static int index2f = 2;
    public static int index6b = 6;
    public static int index120a = 120;
    public static int index0j;
    public static int index11b = 11;
    public static int index20b = 20;
    public static int index0k;
    public static int index13c = 13;
    public static int index9d = 9;
    public static int index1i = 1;
    public static int index27a = 27;
    public static int index15c = 15;
    public static int index16b = 16;
    public static int index22b = 22;
    public static int index13d = 13;
    public static int index3f = 3;
    public static int index5c = 5;
    public static int index1j = 1;
    public static int index0l;
    public static int index122a = 122;
    public static int index12c = 12;
    public static int index5d = 5;
    public static int index10b = 10;
    public static int index3g = 3;
    public static int index11c = 11;
    public static int index21a = 21;
    public static int index0m;
    public static int index7a = 7;
    public static int index116a = 116;
    public static int index22c = 22;
    public static int index1k = 1;
    public static int index10c = 10;
    public static int index4f = 4;
    public static int index119a = 119;
    public static int index0n;
    public static int index14d = 14;
    public static int index7b = 7;
    public static int index1l = 1;
    public static int index2g = 2;
    public static int index17b = 17;
    public static int index18b = 18;
    public static int index26b = 26;
    public static int index18c = 18;
    public static int index8c = 8;
    public static int index2h = 2;
    public static int index10d = 10;
    public static int index0o;
    public static int index2i = 2;
    public static int index11d = 11;
    public static int index2j = 2;
    public static int index14e = 14;
    public static int index24a = 24;
    public static int index3h = 3;
    public static int index2k = 2;
    public static int index2l = 2;
    public static int index1m = 1;
    public static int index17c = 17;
    public static int index1n = 1;
    public static int index3i = 3;
    public static int index11e = 11;
    public static int index21b = 21;
    public static int index117a = 117;
    public static int index0p;
    public static int index15d = 15;
    public static int index14f = 14;
    public static int index3j = 3;
    public static int index6c = 6;
    public static int index7c = 7;
    public static int index3k = 3;
    public static int index3l = 3;
    public static int index5e = 5;
    public static int index7d = 7;
    public static int index19c = 19;
    public static int index27b = 27;
    public static int index10e = 10;
    public static int index5f = 5;
    public static int index0q;
    public static int index6d = 6;
    public static int index7e = 7;
    public static int index4g = 4;
    public static int index5g = 5;
    public static int index5h = 5;
    public static int index4h = 4;
    public static int index5i = 5;
    public static int index4i = 4;
    public static int index125a = 125;
    public static int index0r;
    public static int index2m = 2;
    public static int index4j = 4;
    public static int index1o = 1;
    public static int index1p = 1;
    public static int index0s;
    /**
     * 29 is the last valid slot of the 30-entry attrs010100afOf30 and is also in range for the
     * 127-entry array; with the 29-entry attrs7f030053Of29, whose slots run 0 to 28, it would
     * throw ArrayIndexOutOfBoundsException.
     */
    public static int index29a = 29;
    public static int index20c = 20;
    public static int index15e = 15;
    public static int index16c = 16;
    public static int index3m = 3;
    public static int index2n = 2;
    public static int index7f = 7;
    public static int index12d = 12;
    public static int index28b = 28;
    public static int index3n = 3;
    public static int index0t;
    public static int index1q = 1;
    public static int index5j = 5;
    public static int index6e = 6;
    public static int index1r = 1;
    public static int index8d = 8;
    public static int index8e = 8;
    public static int index10f = 10;
    public static int index4k = 4;
    public static int index6f = 6;
    public static int index2o = 2;
    public static int index2p = 2;
    public static int index0u;
    public static int index1s = 1;
    public static int index12e = 12;
    public static int index2q = 2;
    public static int index5k = 5;
    public static int index3o = 3;
    public static int index4l = 4;
    public static int index0v;
    /**
     * 126 is the last valid slot of the 127-entry attrs01010057Of127 (slots 0 to 126); a value of
     * 127 or more would throw ArrayIndexOutOfBoundsException for every array in this class.
     */
    public static int index126a = 126;
    public static int index7g = 7;
    public static int index13e = 13;
    public static int index0w;
    public static int index13f = 13;
    public static int index2r = 2;
    public static int index2s = 2;
    public static int index3p = 3;
    public static int index8f = 8;
    public static int index23a = 23;
    public static int index9e = 9;
    public static int index1t = 1;
    public static int index0x;
    public static int index6g = 6;
    public static int index15f = 15;
    public static int index7h = 7;
    public static int index12f = 12;
    /**
     * Holds 29 ids in slots 0 to 28, in ascending order. Inserting or removing an element shifts
     * every later position, so an index field counted against this array would then select a
     * different id. For example, 2130903795 sits at slot 22 here, at slot 4 in attrs010100b2Of5
     * and at slot 17 in attrs010100afOf30.
     */
    public static int[] attrs7f030053Of29 = {2130903123, 2130903130, 2130903131, 2130903300, 2130903301, 2130903302,
            2130903303, 2130903304, 2130903305, 2130903343, 2130903360, 2130903361, 2130903385, 2130903474, 2130903481,
            2130903487, 2130903488, 2130903491, 2130903508, 2130903526, 2130903643, 2130903748, 2130903795, 2130903803,
            2130903804, 2130904314, 2130904317, 2130904421, 2130904431};
    /**
     * Single-element array: only index 0 reads from it, and its one value equals the first element
     * of attrs010100b3Of4, so both arrays return the same id at slot 0.
     */
    public static int[] attrs010100b3Of1 = {16842931};
    public static int[] attrs0101013fOf1 = {16843071};
    /**
     * noAttrs and emptyAttrs both have length zero, so reading any index throws
     * ArrayIndexOutOfBoundsException. They are two distinct objects, so comparing them with ==
     * gives false even though Arrays.equals gives true.
     */
    public static int[] noAttrs = new int[0];
    /**
     * Shares its first two values with attrs7f030053Of29, so slots 0 and 1 agree, but slot 2 holds
     * 2130903261 here and 2130903131 there; an index reused across the two arrays selects
     * different ids from slot 2 on.
     */
    public static int[] attrs7f030053Of6 = {2130903123, 2130903130, 2130903261, 2130903474, 2130904317, 2130904431};
    public static int[] attrs7f03016dOf2 = {2130903405, 2130903514};
    public static int[] attrs010100f2Of8 = {16842994, 2130903182, 2130903183, 2130903632, 2130903633, 2130903743,
            2130904269, 2130904271};
    public static int[] emptyAttrs = new int[0];
    public static int[] attrs01010119Of4 = {16843033, 2130904293, 2130904419, 2130904420};
    public static int[] attrs01010142Of4 = {16843074, 2130904415, 2130904416, 2130904417};
    /**
     * Starts with the same 16842804 as attrs01010034Of22, but the two differ from slot 1 on:
     * 16843117 here against 2130903117 there.
     */
    public static int[] attrs01010034Of7 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static int[] attrs01010034Of22 = {16842804, 2130903117, 2130903118, 2130903119, 2130903120, 2130903121,
            2130903369, 2130903370, 2130903371, 2130903372, 2130903374, 2130903375, 2130903376, 2130903377, 2130903388,
            2130903432, 2130903454, 2130903463, 2130903549, 2130903625, 2130904357, 2130904391};
    /**
     * The largest array, with 127 entries in slots 0 to 126. Every id held in ResIdsMisc also
     * appears here; those fields are separate int copies, so editing one side does not update the
     * other.
     */
    public static int[] attrs01010057Of127 = {16842839, 16842926, 2130903058, 2130903059, 2130903060, 2130903061,
            2130903062, 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070,
            2130903072, 2130903073, 2130903074, 2130903075, 2130903076, 2130903077, 2130903078, 2130903079, 2130903080,
            2130903081, 2130903082, 2130903083, 2130903084, 2130903085, 2130903086, 2130903087, 2130903088, 2130903089,
            2130903090, 2130903095, 2130903097, 2130903098, 2130903099, 2130903100, 2130903116, 2130903158, 2130903175,
            2130903176, 2130903177, 2130903178, 2130903179, 2130903184, 2130903185, 2130903210, 2130903219, 2130903269,
            2130903270, 2130903271, 2130903272, 2130903273, 2130903274, 2130903275, 2130903282, 2130903283, 2130903289,
            2130903315, 2130903357, 2130903358, 2130903359, 2130903362, 2130903364, 2130903379, 2130903380, 2130903382,
            2130903383, 2130903384, 2130903487, 2130903502, 2130903628, 2130903629, 2130903630, 2130903631, 2130903634,
            2130903635, 2130903636, 2130903637, 2130903638, 2130903639, 2130903640, 2130903641, 2130903642, 2130903771,
            2130903772, 2130903773, 2130903794, 2130903796, 2130904218, 2130904221, 2130904222, 2130904223, 2130904245,
            2130904248, 2130904249, 2130904250, 2130904281, 2130904282, 2130904324, 2130904368, 2130904370, 2130904371,
            2130904372, 2130904374, 2130904375, 2130904376, 2130904377, 2130904385, 2130904386, 2130904437, 2130904438,
            2130904439, 2130904440, 2130904487, 2130904501, 2130904502, 2130904503, 2130904504, 2130904505, 2130904506,
            2130904507, 2130904508, 2130904509, 2130904510};
    public static int[] attrs7f03003dOf1 = {2130903101};
    public static int[] attrs01010108Of4 = {16843016, 2130903207, 2130903208, 2130903209};
    public static int[] attrs01010107Of4 = {16843015, 2130903180, 2130903186, 2130903187};
    public static int[] attrs7f030048Of8 = {2130903112, 2130903113, 2130903137, 2130903268, 2130903373, 2130903467,
            2130904280, 2130904403};
    /**
     * Shares its first value, 16842927, with attrs010100afOf30, but they differ beyond slot 0:
     * 16842948 here against 16843072 there.
     */
    public static int[] attrs010100afOf9 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130903361, 2130903363,
            2130903711, 2130904265};
    public static int[] attrs010100b3Of4 = {16842931, 16842996, 16842997, 16843137};
    public static int[] attrs010102acOf2 = {16843436, 16843437};
    public static int[] attrs0101000eOf6 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * The smaller values fill slots 0 to 12 and the larger ones fill 13 to 22, following the
     * ascending order, so an index of 13 reads 2130903071.
     */
    public static int[] attrs01010002Of23 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231,
            16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903071, 2130903091, 2130903093, 2130903103,
            2130903299, 2130903497, 2130903498, 2130903754, 2130904263, 2130904442};
    public static int[] attrs010100aeOf9 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057,
            2130903800, 2130904312};
    public static int[] attrs01010176Of3 = {16843126, 16843465, 2130903762};
    public static int[] attrs7f0304edOf1 = {2130904301};
    public static int[] attrs7f0302d4Of2 = {2130903764, 2130903770};
    public static int[] attrs010100daOf17 = {16842970, 16843039, 16843296, 16843364, 2130903254, 2130903290,
            2130903352, 2130903469, 2130903499, 2130903550, 2130904215, 2130904216, 2130904243, 2130904244, 2130904313,
            2130904321, 2130904493};
    public static int[] attrs010100b2Of5 = {16842930, 16843126, 16843131, 16843362, 2130903795};
    public static int[] attrs01010124Of14 = {16843044, 16843045, 16843074, 2130904268, 2130904287, 2130904322,
            2130904323, 2130904325, 2130904409, 2130904410, 2130904411, 2130904446, 2130904453, 2130904454};
    public static int[] attrs01010095Of16 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105,
            16843106, 16843107, 16843108, 16843692, 16844165, 2130903454, 2130903463, 2130904357, 2130904391};
    public static int[] attrs010100afOf30 = {16842927, 16843072, 2130903181, 2130903262, 2130903263, 2130903300,
            2130903301, 2130903302, 2130903303, 2130903304, 2130903305, 2130903643, 2130903644, 2130903704, 2130903712,
            2130903745, 2130903746, 2130903795, 2130904314, 2130904315, 2130904316, 2130904421, 2130904423, 2130904424,
            2130904425, 2130904426, 2130904427, 2130904428, 2130904429, 2130904430};
    public static int[] attrs01010000Of5 = {16842752, 16842970, 2130903766, 2130903769, 2130904401};
    public static int[] attrs010100d4Of3 = {16842964, 2130903132, 2130903133};
    /**
     * Three values in slots 0 to 2. As with every array here, the reference is a non-final static,
     * so reassigning the field swaps the array for later readers, while code that already holds
     * the old reference keeps using it.
     */
    public static int[] attrs010100d0Of3 = {16842960, 16842994, 16842995};
}
