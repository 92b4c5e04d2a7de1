/*
 * Turns a server JSON reply into a result. load rejects empty or malformed text and treats any
 * error_code other than 0 or the missing-field default as a server error. Only after those checks
 * does it hand the raw text to the subclass's extractData.
 */
package app.network2;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.request.Loader;
import platform.PlatformInfo;

public abstract class AbstractJsonParser implements Loader {

    protected JSONObject json;
    protected int errorCode;
    protected String errorMsg;

    protected Context context;
    protected boolean async;

    public AbstractJsonParser(Context context) {
        this.context = context.getApplicationContext();
    }

    protected abstract Object extractData(String str) throws ApiException;

    @Override
    public Object load(boolean async, String jsonStr) throws ApiException {
        this.async = async;
        // Both null and an empty string are rejected with -4115 before any parsing is tried.
        if (jsonStr == null || jsonStr.isEmpty()) {
            throw new ApiException(-4115, "result is null");
        }

        try {
            json = new JSONObject(jsonStr);
            errorCode = json.optInt("error_code", -4112);
            errorMsg = json.optString("error_msg");

            // A reply without error_code gets -4112 and passes like 0, while
            // {"error_code":5,"error_msg":"x"} is reported and thrown as code 5 with message x.
            if (errorCode != 0 && errorCode != -4112) {
                if (PlatformInfo.getErrorHandler() != null) {
                    PlatformInfo.getErrorHandler().report(context, errorCode, errorMsg);
                }
                throw new ApiException(errorCode, errorMsg);
            }
        } catch (JSONException e) {
            // Only JSON syntax errors land here, because the ApiException thrown above passes
            // through unchanged.
            throw new ApiException(-4115, "");
        }

        return extractData(jsonStr);

    }

}
