package app.network2;

import java.nio.charset.Charset;

import okhttp3.Response;

import L1ljj1i.LLLIJij_2;
import L1ljj1i.jII_2;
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
        jII_2 buffer = null;
        if (response == null) {
            // A null response still reaches processBody, with null, so subclasses must handle it.
            processBody(null);
            return null;
        }

        LLLIJij_2 source = response.body().source();
        try {
            // buffer the whole body, then read a copy so the response stays readable
            source.iJ(Long.MAX_VALUE);
            buffer = source.I1LjL();

            // Decoding a clone leaves the original buffered bytes for later readers.
            processBody(buffer.clone().Liil1ljLi(Charset.forName("UTF-8")));

        } finally {
            if (buffer != null) {
                buffer.close();
            }
        }

        return response;
    }


}
