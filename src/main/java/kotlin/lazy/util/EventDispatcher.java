/*
 * A singleton with no behavior, held in instance behind a private constructor.
 */
package kotlin.lazy.util;

public final class EventDispatcher {

    public static final EventDispatcher instance = new EventDispatcher();

    private EventDispatcher() {
    }
}
