/*
 * A ClassCastException subtype that carries only a message.
 */
package kotlin.lazy.util;

public class NullCastException extends ClassCastException {
    public NullCastException(String message) {
        super(message);
    }
}
