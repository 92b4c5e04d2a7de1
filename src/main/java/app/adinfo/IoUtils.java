/*
 * Closes a non-null Closeable and swallows any exception the close throws.
 */
package app.adinfo;

import java.io.Closeable;

public abstract class IoUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {

            }

        }
    }
}
