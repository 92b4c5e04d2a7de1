package android.support.v4.media.session;

/**
 * The shrinker's stand-in for a cast whose target type was removed: callers pass a value and drop the result, so
 * it takes any value and does nothing with it.
 */
public final class I1LjL_2 {
    private I1LjL_2() {
    }

    public static void il(Object value) {
    }
}
