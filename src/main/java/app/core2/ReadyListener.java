package app.core2;

/**
 * Callback that receives a RequestMetrics instance through onReady.
 */
public interface ReadyListener {
    void onReady(RequestMetrics requestMetrics);
}
