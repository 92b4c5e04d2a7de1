package app.stats2;

/**
 * Receives one yes/no result, such as whether the activation came from a referrer.
 */
public interface BoolCallback {
    void onResult(boolean value);
}
