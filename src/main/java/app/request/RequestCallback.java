package app.request;

/**
 * Lifecycle of one request: onStart before it is sent, then onSuccess or onFailure, then onFinish.
 */
public interface RequestCallback<T> {
    void onStart();

    void onSuccess(T result);

    void onFailure(int code, String msg);

    void onFinish();
}
