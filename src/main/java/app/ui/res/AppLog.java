package app.ui.res;

/**
 * Logging entry points; every body here is empty, so calls have no effect and arguments are only
 * evaluated by the caller.
 */
public abstract class AppLog {
    public static void logError(String key, Throwable throwable, String format, Object... args) {
    }

    public static void logDebug(String key, String format, Object... args) {
    }

    public static void logInfo(String key, String format, Object... args) {
    }
}
