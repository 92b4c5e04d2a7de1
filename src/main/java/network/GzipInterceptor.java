/*
 * OkHttp interceptor that passes each request on unchanged. When the response's content encoding
 * is gzip, it swaps the body for one that inflates the original stream as it is read. Responses
 * with no body, or with another encoding or none, come back as they are.
 */
package network;

import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.internal.http.RealResponseBody;

//Dedicated for API request, only for GZIP decoding
public class GzipInterceptor implements Interceptor {
    private Response gunzipResponse(Response originalRespanse) {
        if (originalRespanse.body() == null) {
            return originalRespanse;
        }
        String contentEncoding=originalRespanse.headers().get("Content-Encoding");
        // The header match ignores case, so "GZIP" also triggers decoding, while a missing header
        // skips it.
        if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip") ) {
            long length=originalRespanse.body().contentLength();
            BufferedSource refShortCache=originalRespanse.body().source();
            MediaType contentType=originalRespanse.body().contentType();
            GzipSource from=new GzipSource(refShortCache);
            Headers headers=originalRespanse.headers().newBuilder().build();
            // Without a content type from the server, the new body is labelled as UTF-8 HTML.
            String contentTypeString = contentType == null ? "text/html; charset=UTF-8" : contentType.toString();
            return originalRespanse.newBuilder()
                    .headers(headers)
                    .body(new RealResponseBody(contentTypeString, length, Okio.buffer(from)))
                    .build();
        }else {
            return originalRespanse;
        }
    }
    @Override
    public Response intercept(Chain chain) throws IOException {
        return gunzipResponse(chain.proceed(chain.request()));
    }
}
