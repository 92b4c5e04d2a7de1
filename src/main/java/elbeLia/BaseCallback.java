/*
 * Adapts a callback object to ResultListener and ErrorListener. Each instance creates one listener
 * of each kind, and its getter returns that listener. Errors go straight to onError. Results go to
 * handleResponse with success true and no exception.
 */
package elbeLia;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

public abstract class BaseCallback {
  protected Context context = null;

  public BaseCallback(Context context) {
    this.context = context;
  }

  private ResultListener resultListener = new ResultListener() {
    public void handleResult(ResultData result, Bundle params) {
      handleResponse(true, null, result.json, params);
    }

    @Override
    public void onData(Object data, Bundle params) {
      // data must be a ResultData; any other type throws ClassCastException before handleResponse
      // is reached.
      handleResult((ResultData) data, params);
    }
  };

  private ErrorListener errorListener = new ErrorListener() {
    @Override
    public void onError(ApiException e) {
      BaseCallback.this.onError(e);
    }
  };

  public ErrorListener getErrorListener() {
    return errorListener;
  }

  public ResultListener getResultListener() {
    return resultListener;
  }

  public abstract void handleResponse(boolean success , ApiException e , JSONObject json , Bundle params);

  public abstract void onError(Exception e);
}
