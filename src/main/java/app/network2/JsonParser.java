/*
 * Parses a server JSON reply the same way as AbstractJsonParser, but returns the reply's "data"
 * field as a string. The fields hold the state of the most recent load, so extractData can read
 * the parsed object.
 */
package app.network2;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.request.Loader;
import platform.PlatformInfo;

public class JsonParser implements Loader {

    protected JSONObject json;
    protected int errorCode;
    protected String errorMsg;

    protected Context context;
    protected boolean async;

    public JsonParser(Context context) {
        this.context = context.getApplicationContext();
    }

    protected String extractData(String str) {
        // After a successful load json is set, and optString gives an empty string when "data" is
        // absent. The raw text is returned only if no reply has been parsed yet.
        if (json != null) {
            return json.optString("data");
        }
        return str;
    }

    @Override
    public String load(boolean async, String jsonStr) throws ApiException {
        this.async = async;
        if (jsonStr == null || jsonStr.isEmpty()) {
            throw new ApiException(-4115, "result is null");
        }

        try {
            json = new JSONObject(jsonStr);
            // A missing error_code becomes -4112 and is accepted like 0. For example,
            // {"error_code":0,"data":"ok"} yields "ok".
            errorCode = json.optInt("error_code", -4112);
            errorMsg = json.optString("error_msg");

            // Server errors go to the platform error handler when one is registered, then are
            // thrown so the request callback sees the same code and message.
            if (errorCode != 0 && errorCode != -4112) {
                if (PlatformInfo.getErrorHandler() != null) {
                    PlatformInfo.getErrorHandler().report(context, errorCode, errorMsg);
                }
                throw new ApiException(errorCode, errorMsg);
            }
        } catch (JSONException e) {
            // Malformed JSON gives -4115 with an empty message, while the ApiException above is
            // not caught here.
            throw new ApiException(-4115, "");
        }

        return extractData(jsonStr);

    }

}
