package kotlin.lazy.util;

public abstract class ParamPairs {
    public static final ParamPair of(Object first, Object second) {
        return new ParamPair(first, second);
    }
}
