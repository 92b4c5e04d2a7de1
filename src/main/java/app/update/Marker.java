package app.update;

/**
 * Listener of update events a host may give through UpdateSettings.getUpdateListener.
 */
public interface Marker {
}
