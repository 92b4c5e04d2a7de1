/*
 * Concrete unchecked AppException that carries only a message string.
 */
package app.exception;

public class AppRuntimeException extends AppException {
    public AppRuntimeException(final String message) {
        super(message);
    }
}
