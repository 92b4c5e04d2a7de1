/*
 * Wraps two objects in a new kotlin Pair.
 */
package kotlin.lazy.util;

import kotlin.Pair;

public abstract class ParamPairs {
    public static final Pair of(Object first, Object second) {
        return new Pair(first, second);
    }
}
