package app.request;

/**
 * A request that is configured through its builder and then sent.
 */
public interface PendingRequest {
    void execute();

    RequestBuilder2 toBuilder();
}
