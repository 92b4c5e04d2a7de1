/*
 * Holds string constants, each built once at class initialization by passing a byte array to
 * NibbleCodec.toSwappedString. The four typeForFlag constants are the type names that
 * RiskFlag(String) compares against to choose flags 1, 2, 4 and 8.
 */
package anticheat.core;

import app.adinfo.NibbleCodec;

public abstract class StringKeys {
    public static final String keyFive = NibbleCodec.toSwappedString(new byte[]{});
    public static final String keyFour = NibbleCodec.toSwappedString(new byte[]{});
    public static final String keyOne = NibbleCodec.toSwappedString(new byte[]{});
    public static final String keySix = NibbleCodec.toSwappedString(new byte[]{});
    public static final String keyThree = NibbleCodec.toSwappedString(new byte[]{});
    public static final String keyTwo = NibbleCodec.toSwappedString(new byte[]{});
    public static final String typeForFlag2 = NibbleCodec.toSwappedString(new byte[]{});
    public static final String typeForFlag4 = NibbleCodec.toSwappedString(new byte[]{});
    public static final String typeForFlag1 = NibbleCodec.toSwappedString(new byte[]{});
    public static final String typeForFlag8 = NibbleCodec.toSwappedString(new byte[]{});
}
