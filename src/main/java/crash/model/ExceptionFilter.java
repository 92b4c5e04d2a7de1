package crash.model;

/**
 * Decides which uncaught exceptions are reported as caught ones and end the process quietly.
 */
public interface ExceptionFilter {
    boolean shouldCapture(CrashInfo info);
}
