package app.core2;

import okhttp3.OkHttpClient;

/**
 * Callback given an OkHttpClient.Builder to modify.
 */
public interface HttpClientConfigurer {
    void configure(OkHttpClient.Builder builder);
}
