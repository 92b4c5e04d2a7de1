/*
 * Holds the fields of an authorization reply and derives outcomes from them, reading the offline
 * and errorCode state inherited from BaseResult.
 */
package app.response;

import android.text.TextUtils;

public class AuthResult extends BaseResult {
  public String resultCode;
  public String message = "";
  public String appKey;
  public String packageName;
  public String timestamp;
  public String osVersion;
  public String deviceId;
  public String userId;
  public String sessionId;

  public AuthResult() {
  }

  public boolean isSuccess() {
    return "1".equals(this.resultCode);
  }

  // 3 when the server reported APPKEY_ERROR.
  public int getStatusCode() {
    // Offline gives 1 when appKey is non-empty and 2 when it is null or empty; online errors other
    // than APPKEY_ERROR give 2.
    if (this.offline) {
      return TextUtils.isEmpty(this.appKey) ? 2 : 1;
    } else {
      return "APPKEY_ERROR".equals(this.errorCode) ? 3 : 2;
    }
  }

  public String getSessionId() {
    return this.sessionId == null ? "0" : this.sessionId;
  }
}
