/*
 * Makes a report interceptor send a POST request. attachBody posts one request-body object built
 * around this instance, and the URL comes from getServerUrl. Subclasses supply the media type and
 * body bytes.
 */
package app.report;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;

import okio.BufferedSink;
import app.fensaro.XorRequestBody;

public abstract class PostReportBody extends BaseReportInterceptor {

    private final XorRequestBody bodyWriter = new XorRequestBody(this);

    @Override
    public void prepareBody() throws IOException {

    }

    @Override
    protected final String buildBaseUrl() {
        return getServerUrl();
    }

    public long getBodySize() {
        // -1 marks the length as unknown until a subclass reports a real size.
        return -1;
    }

    @Override
    public final void attachBody(Request.Builder builder) {
        builder.post(bodyWriter);
    }

    public abstract MediaType getMediaType();

    public abstract void writeBody(BufferedSink bufferedSink) throws IOException;

}
