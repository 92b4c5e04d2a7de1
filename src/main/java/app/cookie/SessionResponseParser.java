/*
 * Checks a JSON response and, if it passes, hands the same string to extractData.
 */
package app.cookie;

import account.model.AccountRecord;

import app.account2.NetworkUserInfoProvider;
import app.network2.ApiException;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionResponseParser extends NetworkUserInfoProvider {

  public SessionResponseParser(Context context, int type){
    super(context,type);
  }
  @Override
  public AccountRecord load(boolean async, String result) throws ApiException {
    this.async = async;
    if (result == null || result.isEmpty()) {
      throw new ApiException(-4115, "result is null");
    } else {
      try {
        json = new JSONObject(result);
        // A missing error_code defaults to -4112, which passes the check just as 0 does.
        errorCode = json.optInt("error_code", -4112);
        errorMsg = json.optString("error_msg");
        if (errorCode != 0 && errorCode != -4112) {
          // Any other code, such as 5, throws with error_msg; this is not a JSONException, so the
          // catch below does not change it.
          throw new ApiException(errorCode, errorMsg);
        }
      }catch (JSONException e){
        // Text that is not valid JSON is reported as -4115 with an empty message.
        throw new ApiException(-4115,"");
      }
      return extractData(result);
    }
  }
}
