/*
 * Contract for events that report themselves; EventLogger implements it.
 */
package app.analytics;

public interface LoggableEvent {
    /**
     * 事件上报接口，无返回结果
     */
    void logEvent();
}
