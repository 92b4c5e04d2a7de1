/*
 * Pairs a session with a new file path in the same directory, named after the session's fileName
 * plus a dot and the current time in milliseconds.
 */
package app.telemetry;

import java.io.File;

public final class PendingFile {
    public final File file;
    public final SessionManager session;

    public PendingFile(SessionManager record) {
        this.session = record;
        this.file = new File(record.getFile().getParentFile(), record.fileName + "." + System.currentTimeMillis());
    }
}
