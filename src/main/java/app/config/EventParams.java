package app.config;

/**
 * Names of the common event parameters; EventManager collects every String field whose name
 * starts with EVENT_PARAM.
 */
public final class EventParams {
    public static final String EVENT_PARAM_NAME = "name_s";
    public static final String EVENT_PARAM_ACTION = "action_s";
    public static final String EVENT_PARAM_FROM_SOURCE = "from_source_s";

    private EventParams() {
    }
}
