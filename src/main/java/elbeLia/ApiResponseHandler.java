package elbeLia;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * Hands the error_code and error_msg of a received response on to onSuccess; a failed call or a
 * response without these fields goes to onError.
 */
public abstract class ApiResponseHandler extends BaseCallback {
  public ApiResponseHandler(Context context) {
    super(context);
  }

  @Override
  public void handleResponse(boolean success, ApiException e, JSONObject json, Bundle params) {
    if (!success) {
      onError(e);
    } else {
      try {
        // Runs only on success; a null json or a missing or non-numeric error_code or error_msg
        // throws here and is routed to onError instead.
        onSuccess(json.getInt("error_code"), json.getString("error_msg"), json, params);
      } catch (Exception e1) {
        onError(e1);
      }
    }
  }

  /**
   * Exposes the context given to the constructor; it may be null.
   */
  public Context getContext() {
    return context;
  }

  public abstract void onSuccess(int errorCode, String msg, JSONObject json, Bundle params);
}
