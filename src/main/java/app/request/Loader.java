package app.request;

import app.network2.ApiException;

/**
 * Turns a response body into the result handed to RequestCallback.onSuccess.
 */
public interface Loader {
    Object load(boolean async, String body) throws ApiException;
}
