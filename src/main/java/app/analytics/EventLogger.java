/*
 * Reportable wrapper around a parameter Bundle: logEvent reads the subclass's name and value,
 * writes a readable debug line under a tag, then records the value and bundle through one builder
 * shared by all instances.
 */
package app.analytics;

import android.os.Bundle;
import builder.ModuleBuilder;
import app.sdk.BundleListenerRegistry;

public abstract class EventLogger implements LoggableEvent {
    public final Bundle parameters;
    public static final ModuleBuilder logger = BundleListenerRegistry.createBuilder("iap");
    public EventLogger(Bundle parameters) {
        this.parameters = parameters;
    }

    public abstract int getEventValue();
    public abstract String getEventName();

    @Override
    public final void logEvent() {
        String eventName = getEventName();
        int eventValue = getEventValue();

        // String.valueOf prints "null" instead of throwing if parameters is null.
        String paramsDebug = String.valueOf(parameters);
        Logger.log("EventName: " + eventName + "\n" + "EventValue: " + eventValue + "\n" + "Parameters: " + paramsDebug + "\n", "ChatGPTXAlexLogger");

        logger.record(eventValue, parameters);
    }
}
