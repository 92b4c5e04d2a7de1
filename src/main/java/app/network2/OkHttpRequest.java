/*
 * Runs a single HTTP request with OkHttp, configured through the Builder that toBuilder creates
 * and stores. The application interceptor passes the request through every registered Converter's
 * decode and the response through every encode. After a socket timeout it retries while the shared
 * retryCount allows. execute checks connectivity, builds a GET or POST and enqueues it with an
 * OkCallback. That callback reads builder and mainHandler later on other threads. toBuilder must
 * be called before execute, since execute and the callbacks all dereference builder.
 */
package app.network2;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.network3.NetworkUtils;
import app.request.Converter;
import app.request.Loader;
import app.request.PendingRequest;
import app.request.RequestBuilder2;
import app.request.RequestCallback;
import platform.PlatformInfo;

public class OkHttpRequest extends AbstractRequest {

    Context context;
    Handler mainHandler;
    /**
     * Set only by toBuilder, and read by execute, the interceptor, OkCallback and the runnables.
     */
    RequestData builder;

    OkHttpClient client;
    final Charset charset = Charset.forName("UTF-8");

    /**
     * Shared by all calls made through this object. The interceptor increments it on timeouts, and
     * OkCallback.onResponse resets it to 0.
     */
    AtomicInteger retryCount = new AtomicInteger(0);

    public OkHttpRequest(Context context) {
        this.context = context.getApplicationContext();
        this.client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .dns(new SystemDns())
                .addInterceptor(new Interceptor() {

                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();

                        // With no converters registered, the request passes through untouched.
                        if (builder == null || builder.interceptors == null) {
                            return chain.proceed(request);
                        }
                        try {
                            // Converters run in the order they were added, and a non-null result
                            // from decode replaces the request for the next converter and for
                            // sending.
                            for (Converter decoder : (List<Converter>) builder.interceptors) {
                                Request newRequest =
                                        (Request) decoder.decode(request);
                                if (newRequest != null) {
                                    request = newRequest;
                                }
                            }
                            Response response1 = chain.proceed(request);

                            try {
                                for (Converter encoder : (List<Converter>) builder.interceptors) {
                                    encoder.encode(response1);
                                }
                            } catch (Exception encodeError) {
                                // A failing converter leaves the received response as it is.
                            }
                            // Clearing the list means later calls through this object skip the
                            // converters until new ones are added.
                            builder.interceptors.clear();
                            return response1;
                        } catch (SocketTimeoutException e) {
                            // retry after a timeout while the shared retry counter allows it
                            while (retryCount.getAndAdd(1) < 1) {
                                try {
                                    // Only one retry happens while the counter starts at 0,
                                    // because getAndAdd returns 0 and then 1.
                                    Response response2 = chain.proceed(request);
                                    try {
                                        for (Converter encoder : (List<Converter>) builder.interceptors) {
                                            encoder.encode(response2);
                                        }
                                    } catch (Exception encodeError) {
                                        // A failing converter leaves the received response as it is.
                                    }
                                    builder.interceptors.clear();
                                    return response2;
                                } catch (SocketTimeoutException s) {
                                    // check the counter again
                                } catch (Exception e1) {
                                    // Any other failure on the retry gets one more attempt whose
                                    // response skips the converters' encode.
                                    return chain.proceed(request);
                                }
                            }
                            // Reached when the counter already returned 1 or more. With the
                            // counter at 0, a timeout retries once inside the loop, and a second
                            // timeout ends up here. That makes three attempts in all, and any
                            // exception from this attempt reaches OkCallback.onFailure.
                            return chain.proceed(request);
                        } catch (Exception e2) {
                            // Covers other IOExceptions and exceptions from a converter's decode,
                            // sending the request with whatever replacements were made before the
                            // failure.
                            return chain.proceed(request);
                        }
                    }
                })
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // Defers to the platform's default HTTPS hostname check.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                })
                .build();


    }

    /**
     * Maps a URL path to a weak reference of its most recent Call, shared across all instances.
     */
    static HashMap<String, WeakReference<Call>> callCache;

    /**
     * Double-checked creation, so concurrent first callers create the map at most once under the
     * class lock.
     */
    private static void initCallCache() {
        if (callCache == null) {
            synchronized (OkHttpRequest.class) {
                if (callCache == null) {
                    callCache = new HashMap<>();
                }
            }
        }
    }

    @Override
    public void execute() {
        // Without a network, no request is sent. The event is logged, converters see encode(null)
        // and are cleared, and the callback gets -4114 then onFinish, though onStart was never
        // called.
        if (!NetworkUtils.hasActiveNetwork(context)) {
            if (PlatformInfo.getEventLogger() != null) {
                Bundle params = new Bundle();
                params.putString("url_s", this.builder.url);
                params.putString("result_code_s", "No network connection");
                PlatformInfo.getEventLogger().log(67244149, params);
            }

            if (this.builder.interceptors != null) {
                for (Converter decoder : (List<Converter>) builder.interceptors) {
                    try {
                        // ResponseHandler, for example, responds by passing null to processBody,
                        // and exceptions from any converter are ignored.
                        decoder.encode(null);
                    } catch (Exception e) {

                    }
                }

                this.builder.interceptors.clear();
            }

            if (this.builder.callback != null) {
                this.builder.callback.onFailure(-4114, "No network connection");
                this.builder.callback.onFinish();
            }
            return;
        }

        // This local builder is OkHttp's and shadows the RequestData field, which is reached
        // through this.builder.
        Request.Builder builder = new Request.Builder().url(this.builder.url);

        // 17 posts the stored body, and 34 is an explicit GET. Any other code leaves OkHttp's
        // default method, GET.
        switch (this.builder.method) {
            case 17:
                builder.post((RequestBody) this.builder.body);
                break;
            case 34:
                builder.get();
                break;
        }

        // onStart runs on the caller's thread before the call is enqueued.
        if (this.builder.callback != null) {
            this.builder.callback.onStart();
        }
        Call call = client.newCall(builder.build());
        call.enqueue(new OkCallback(this));

        initCallCache();

        Uri uri = Uri.parse(this.builder.url);
        String path = uri.getPath();
        if (path != null) {
            // Keyed by path alone, so a later request to the same path, even on another host or
            // with another query, replaces the entry.
            callCache.put(path, new WeakReference<>(call));
        }
    }

    @Override
    public RequestBuilder2 toBuilder() {
        // Replaces any earlier settings, and the returned Builder writes straight into the fields
        // execute reads.
        builder = new Builder(this);
        return builder;
    }

    /**
     * Builder whose setters fill the inherited RequestData fields, with build returning the owning
     * request.
     */
    static class Builder
            extends RequestData {

        public Builder(
                PendingRequest client
        ) {
            super(client);
        }

        @Override
        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setRequestBody(RequestBody body) {
            this.body = body;
            return this;
        }

        @Override
        public RequestBuilder2 setTag(Object tag) {
            // The tag must be a RequestBody and becomes the POST body, so any other type fails the
            // cast.
            return setRequestBody((RequestBody) tag);
        }


        @Override
        public PendingRequest build() {
            return client;
        }

        /**
         * Stores the method code, 17 or 34, that execute switches on.
         */
        @Override
        public Builder setTimeout(int method) {
            this.method = method;
            return this;
        }

        @Override
        public Builder setCallback(RequestCallback callback) {
            this.callback = callback;
            return this;
        }

        @Override
        public RequestBuilder2 setLoader(Loader parser) {
            this.parser = parser;
            return this;
        }

        @Override
        public RequestBuilder2 setConverter(Converter encoder) {
            // A null converter is ignored, while the list is created on first use and keeps
            // insertion order for decode and encode.
            if (encoder == null) {
                return this;
            }
            if (super.interceptors == null) {
                super.interceptors = new ArrayList<>();
            }
            super.interceptors.add(encoder);
            return this;
        }
    }

}
