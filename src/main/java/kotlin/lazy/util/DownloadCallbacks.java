/*
 * Forwards to AppContextHolder.addSuppressed to attach a suppressed throwable to an error.
 */
package kotlin.lazy.util;

public abstract class DownloadCallbacks extends AppContextHolder {
    public static void addSuppressedError(Throwable error, Throwable suppressed) {
        AppContextHolder.addSuppressed(error, suppressed);
    }
}
