/*
 * Declares EventSink, an interface with no methods or constants for implementers to supply.
 */
package analytics.events;

public interface EventSink {}
