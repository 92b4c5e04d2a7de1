/*
 * Closable result of one fetch, giving its URL, success flag, status message and a body stream.
 */
package app.network;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public interface HttpResponse extends Closeable {
    String getUrl();
    boolean isSuccessful();
    String getStatusMessage();
    InputStream openStream() throws IOException;
}
