package callback;

/**
 * Runs when one-click login cannot be used, to fall back to the other login ways.
 */
public interface AuthListener {
    void invoke();
}
