package app.activation2;

import app.adinfo.NibbleCodec;

/**
 * Exposes two preference-key constants, each built by NibbleCodec.toSwappedString once when the
 * class loads.
 */
public abstract class StringKeys {
    public static final String prefKeyFallback = NibbleCodec.toSwappedString(new byte[]{});
    public static final String prefKeyPrimary = NibbleCodec.toSwappedString(new byte[]{});
}
