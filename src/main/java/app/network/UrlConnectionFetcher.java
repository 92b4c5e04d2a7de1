/*
 * Implements HttpFetcher with a plain GET over HttpURLConnection, then wraps the connected request
 * in UrlConnectionResponse.
 */
package app.network;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class UrlConnectionFetcher implements HttpFetcher {

    @Override
    public HttpResponse fetch(String urlString) throws IOException {
        URL url = new URL(urlString);
        // A URL whose scheme is not http or https fails this cast.
        HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
        urlConn.setRequestMethod("GET");
        urlConn.connect();
        return new UrlConnectionResponse(urlConn);
    }
}
