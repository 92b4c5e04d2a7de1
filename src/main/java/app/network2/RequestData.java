/*
 * Holds the settings a request builder collects: URL, method code, body, converters, callback and
 * loader. OkHttpRequest and OkCallback read these fields directly, and client is what build
 * returns.
 */
package app.network2;

import java.util.List;

import app.request.Loader;
import app.request.PendingRequest;
import app.request.RequestBuilder2;
import app.request.RequestCallback;

public abstract class RequestData implements RequestBuilder2 {

    int method;

    Object body;
    String url;

    PendingRequest client;

    List interceptors;
    RequestCallback callback;
    Loader parser;

    public RequestData(PendingRequest client) {
        this.client = client;
    }



}
