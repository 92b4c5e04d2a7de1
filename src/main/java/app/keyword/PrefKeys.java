package app.keyword;

import app.adinfo.NibbleCodec;

public abstract class PrefKeys {
    public static final String keyIntValue = NibbleCodec.toSwappedString(new byte[]{});
    public static final String keyName = NibbleCodec.toSwappedString(new byte[]{});
    public static final String keyTimestamp = NibbleCodec.toSwappedString(new byte[]{});
}
