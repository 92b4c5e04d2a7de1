/*
 * Abstraction for fetching a URL string into a closable HttpResponse.
 */
package app.network;

import java.io.IOException;

public interface HttpFetcher {
    HttpResponse fetch(String urlString) throws IOException;
}
