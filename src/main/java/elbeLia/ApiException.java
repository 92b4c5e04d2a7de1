/*
 * Checked exception for API failures, built from a cause or a message.
 */
package elbeLia;

import okhttp3.Response;

public class ApiException extends Exception {
  public final Response response = null;

  public ApiException(Throwable t) {
    super(t);
  }

  public ApiException(String s) {
    super(s);
  }
}
