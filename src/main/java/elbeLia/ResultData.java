/*
 * Carries the JSON that BaseCallback's result listener passes to handleResponse.
 */
package elbeLia;

import org.json.JSONObject;

public class ResultData {
  public JSONObject json;
}
