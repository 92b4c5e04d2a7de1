/*
 * An EventSink implementation whose body is empty, adding no behavior of its own.
 */
package app.pay.notify;

import analytics.events.EventSink;

public class AppInitCallback implements EventSink {
}
