package elbeLia;

import android.os.Bundle;

/**
 * The generic listener interface for result callbacks.
 *
 */
public interface ResultListener {
  /**
   * Callback function when the responded data is available
   *
   * @param data The returned data
   */
  void onData(Object data, Bundle params);
}
