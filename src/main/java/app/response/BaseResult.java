/*
 * Base state for results: an error code defaulting to empty, plus an offline flag.
 */
package app.response;

public abstract class BaseResult {
  public String errorCode = "";
  public boolean offline = false;
}
