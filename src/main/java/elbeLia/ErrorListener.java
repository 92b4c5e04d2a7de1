package elbeLia;

/**
 * Failure counterpart to ResultListener, taking only ApiException.
 */
public interface ErrorListener {
  /**
   * Callback function when an exception occurs.
   *
   * @param e Error exception
   */
  void onError(ApiException e);
}
