package app.request;

/**
 * Settings of one request; setTimeout takes the method (17 POST, 34 GET), setTag the body.
 */
public interface RequestBuilder2 {
    RequestBuilder2 setUrl(String url);

    RequestBuilder2 setTimeout(int method);

    RequestBuilder2 setTag(Object tag);

    RequestBuilder2 setCallback(RequestCallback callback);

    RequestBuilder2 setLoader(Loader loader);

    RequestBuilder2 setConverter(Converter converter);

    PendingRequest build();
}
