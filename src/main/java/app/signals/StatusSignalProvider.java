package app.signals;

/**
 * Status signals Odin can attach to a report; BaseHolder is the common type of their holders.
 */
public abstract class StatusSignalProvider {
    public static class BaseHolder {
    }
}
