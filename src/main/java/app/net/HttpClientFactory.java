/*
 * Lazily builds one shared OkHttp client with a configured connect timeout and a dispatcher
 * limited to three running calls, both overall and per host. HttpSuit gets the client here, runs
 * each request synchronously through executeRequest, and uses isGzipped to decide whether to wrap
 * the body in a gzip reader.
 */
package app.net;

import app.config3.ConfigAccess;

import java.io.IOException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class HttpClientFactory {

    public static OkHttpClient client;
    public static Dispatcher dispatcher;

    public static boolean isGzipped(Response response) {
        String contentEncoding = response.header("Content-Encoding");
        // OkHttp removes this header when it has already decompressed the body itself, so true
        // means the bytes still arrive gzip-compressed.
        return contentEncoding != null && "gzip".equalsIgnoreCase(contentEncoding);
    }

    public static Response executeRequest(OkHttpClient client, Request request) throws IOException {
        return client.newCall(request).execute();
    }


    public static OkHttpClient getClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .dispatcher(getDispatcher())
                    .connectTimeout((long) getTimeoutSeconds(), TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .followRedirects(true)
                    .retryOnConnectionFailure(true);

            client = builder.build();
        }
        return client;
    }

    // 설정값이 10초 미만이면 기본값 15초를 쓴다.
    public static int getTimeoutSeconds() {
        int val = ConfigAccess.getIntValue("", 15);
        // For example, a setting of 5 becomes 15, while 12 is used as it is.
        if (val < 10) {
            return 15;
        }
        return val;
    }

    public static Dispatcher getDispatcher() {
        if (dispatcher == null) {
            // A SynchronousQueue holds no tasks, so each hand-off needs a free thread; there are
            // at most three, matching the request limit, and idle ones end after 10 seconds.
            dispatcher = new Dispatcher(new ThreadPoolExecutor(
                    0,
                    3,
                    10L,
                    TimeUnit.SECONDS,
                    new SynchronousQueue<>(),
                    okhttp3.internal.Util.threadFactory("okHttp disk", false)));
        }
        // These limits are set again on every call, not only when the dispatcher is first built.
        dispatcher.setMaxRequests(3);
        dispatcher.setMaxRequestsPerHost(3);
        return dispatcher;
    }

}
