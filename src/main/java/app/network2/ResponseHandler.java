package app.network2;

import java.nio.charset.Charset;

import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;
import app.request.Converter;

/**
 * Lets a subclass see the body text while the Response itself goes back to the caller unread.
 */
public abstract class ResponseHandler implements Converter {

    public abstract String processBody(String body);

    @Override
    public Object encode(Object response) {
        return readBody((Response) response);
    }

    public Response readBody(Response response) {
        Buffer buffer = null;
        if (response == null) {
            // A null response still reaches processBody, with null, so subclasses must handle it.
            processBody(null);
            return null;
        }

        BufferedSource source = response.body().source();
        try {
            // buffer the whole body, then read a copy so the response stays readable
            source.request(Long.MAX_VALUE);
            buffer = source.buffer();

            // Decoding a clone leaves the original buffered bytes for later readers.
            processBody(buffer.clone().readString(Charset.forName("UTF-8")));

        } catch (java.io.IOException e) {
            // An unreadable body is passed on as it is.
        } finally {
            if (buffer != null) {
                buffer.close();
            }
        }

        return response;
    }


}
