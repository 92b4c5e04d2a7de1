/*
 * Adapts a PostReportBody to OkHttp's RequestBody, passing the media type, size and body writing
 * straight through to the source. No masking happens here.
 */
package app.fensaro;

import java.io.IOException;

import app.report.PostReportBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public class XorRequestBody extends RequestBody {

    private final PostReportBody source;

    public XorRequestBody(PostReportBody source) {
        this.source = source;
    }

    @Override
    public MediaType contentType() {
        return source.getMediaType();
    }

    @Override
    public long contentLength() {
        // OkHttp uses this value for the Content-Length, so it must match the number of bytes that
        // writeBody produces.
        return source.getBodySize();
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        source.writeBody(bufferedSink);
    }
}
