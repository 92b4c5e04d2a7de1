/*
 * Base for analytics events: each subclass supplies a name, a numeric value and a parameter
 * Bundle, and toLoggable wraps them into an EventLogger that can be reported.
 */
package app.analytics;

import android.os.Bundle;

public abstract class BaseEvent {
    /**
     * 事件名称
     */
    public abstract String getEventName();
    /**
     * 事件值
     */
    public abstract int getEventValue();
    /**
     * 事件参数
     */
    public abstract Bundle getParameters();

    /**
     * 得到待上报事件
     */
    public final LoggableEvent toLoggable() {
        // The Bundle is built once here, so later field changes are not seen, while name and value
        // are read on each call through BaseEvent.this.
        Bundle params = getParameters();
        return new EventLogger(params) {
            @Override
            public String getEventName() {
                return BaseEvent.this.getEventName();
            }
            @Override
            public int getEventValue() {
                return BaseEvent.this.getEventValue();
            }
        };
    }
}
