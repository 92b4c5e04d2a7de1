/*
 * A single shared instance whose toString returns "kotlin.Unit", and the private constructor
 * prevents others.
 */
package kotlin.lazy.util;

public final class CoroutineStart {
    public static final CoroutineStart instance = new CoroutineStart();

    @Override
    public String toString() {
        return "kotlin.Unit";
    }

    private CoroutineStart() {
    }
}
