/*
 * Plain mutable holder of request fields, including an untyped extras map, with no behaviour or
 * validation.
 */
package app.response;

import java.util.Map;

public class RequestParams {
  public String timestamp;
  public String appKey;
  public String packageName;
  public String osVersion;
  public String type;
  public String deviceId;
  public String userId;
  public String token;
  public Map extras;
  public String sdkVersion;
  public RequestParams() {
  }
}
