/*
 * Pair of no-argument notifications, one for an open event and one for a close event.
 */
package app.telemetry;

public interface Callback2 {
    void onOpen();

    void onClose();
}
