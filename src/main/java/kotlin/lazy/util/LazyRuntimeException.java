/*
 * A final unchecked exception that carries only a message.
 */
package kotlin.lazy.util;

public final class LazyRuntimeException extends RuntimeException {

    public LazyRuntimeException(String msg) {
        super(msg);
    }
}
