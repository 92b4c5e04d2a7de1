package app.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * The response of {@link UrlConnectionFetcher}: the connected HttpURLConnection, disconnected on close.
 */
public class UrlConnectionResponse implements HttpResponse {
    private final HttpURLConnection connection;

    public UrlConnectionResponse(HttpURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public String getUrl() {
        return connection.getURL().toString();
    }

    @Override
    public boolean isSuccessful() {
        try {
            return connection.getResponseCode() / 100 == 2;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public String getStatusMessage() {
        try {
            return connection.getResponseCode() + " " + connection.getResponseMessage();
        } catch (IOException e) {
            return e.toString();
        }
    }

    @Override
    public InputStream openStream() throws IOException {
        return connection.getInputStream();
    }

    @Override
    public void close() {
        connection.disconnect();
    }
}
