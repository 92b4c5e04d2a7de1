/*
 * Maps an HTTP response to an ApiResult holding true only for status 200; the body is read to its
 * end and discarded.
 */
package analytics2;

import android.util.Log;

import app.core2.ApiResult;

import java.io.IOException;

import okhttp3.Response;

import org.galsatia.parser.BaseParser;

public class SimplifyResponseParser extends BaseParser {
	@Override
	public ApiResult parse(Response response) {
		boolean success = response.code() == 200;
		try {
			response.body().string();
		} catch (IOException e) {
			// A failed body read is only logged and does not change the result.
			Log.e("alex.SimplifyParser", "parser: ", e);
		}
		return new ApiResult(Boolean.valueOf(success));
	}
}
