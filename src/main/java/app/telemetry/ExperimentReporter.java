package app.telemetry;

/** Where experiment begin/finish events are logged: the SDK's own log, as TelemetryReporter names it. */
public final class ExperimentReporter {
    private static final String logKey = TelemetryReporter.getLogKey();

    private ExperimentReporter() {
    }

    public static String getLogKey() {
        return logKey;
    }
}
