package app.codec.callback;

/**
 * Interface for handling int callback
 */
public interface IntCallback {
    /**
     * Handle callback
     * @param value int value
     */
    void accept(int value);
}
