package app.common.codec;

/**
 * The app's string codec. Its literals reach it stripped (""), and it hands them on as they stand.
 */
public abstract class StringCodec {
    public static String decode(String s) {
        return s;
    }
}
