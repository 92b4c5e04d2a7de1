/*
 * Narrows ApiResponseHandler to two hooks. Failures and JSON read errors reach handleError. The
 * parsed error_code and error_msg reach onResult together with the JSON and params.
 */
package elbeLia;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

public abstract class ErrorHandlingCallback extends ApiResponseHandler {

  public ErrorHandlingCallback(Context context) {
    super(context);
  }

  @Override
  public void onError(Exception e) {
    handleError(e);
  }

  @Override
  public void onSuccess(int errorCode, String msg, JSONObject json, Bundle params) {
    onResult(errorCode, msg, json, params);
  }

  public abstract void onResult(int errorCode, String msg, JSONObject json, Bundle params);

  public abstract void handleError(Exception e);
}
