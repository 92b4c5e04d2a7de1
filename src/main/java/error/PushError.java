package error;

/**
 * A push request refused before it was sent.
 */
public class PushError extends Exception {
    public PushError(String message) {
        super(message);
    }
}
