/*
 * Abstract unchecked base exception that carries only a message string.
 */
package app.exception;

public abstract class AppException extends RuntimeException {
    public AppException(final String message) {
        super(message);
    }
}
