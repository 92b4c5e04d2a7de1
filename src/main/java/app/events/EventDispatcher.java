package app.events;

/**
 * A failure raised while handing a request's events on (HttpSuit reports it as code -17).
 */
public class EventDispatcher extends RuntimeException {

    public EventDispatcher(String message) {
        super(message);
    }
}
