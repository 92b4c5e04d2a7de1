package errors;

/**
 * Raised when a login cookie cannot be built.
 */
public class CookieException extends Exception {
    public CookieException(String msg) {
        super(msg);
    }
}
