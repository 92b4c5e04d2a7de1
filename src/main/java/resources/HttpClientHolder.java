/*
 * Singleton that creates one OkHttpClient on the first getClient call and returns that same client
 * on later calls.
 */
package resources;

import okhttp3.OkHttpClient;

public class HttpClientHolder {
    public static final HttpClientHolder INSTANCE = new HttpClientHolder();
    private OkHttpClient client;

    public OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * Private, so INSTANCE is the only holder.
     */
    private HttpClientHolder() {
    }
}
