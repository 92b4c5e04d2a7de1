package crash.model;

import java.util.List;

/**
 * Summary of an uncaught exception handed to an ExceptionFilter.
 */
public interface CrashInfo {
    List getCauseClassNames();
}
