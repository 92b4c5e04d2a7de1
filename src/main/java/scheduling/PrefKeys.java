/*
 * Holds two string constants, each produced when the class loads by running a byte array through
 * NibbleCodec.toSwappedString.
 */
package scheduling;

import app.adinfo.NibbleCodec;

public abstract class PrefKeys {

    public static final String KEY_ONE = NibbleCodec.toSwappedString(new byte[]{});
    public static final String KEY_TWO = NibbleCodec.toSwappedString(new byte[]{});

}
