package app.request;

/**
 * Request/response hook: decode may return a replacement request (null keeps it), encode sees the
 * response (null when none came).
 */
public interface Converter {
    Object decode(Object request);

    Object encode(Object response);
}
