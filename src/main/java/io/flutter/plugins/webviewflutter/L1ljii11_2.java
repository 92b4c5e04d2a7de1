package io.flutter.plugins.webviewflutter;

import java.util.HashMap;
import java.util.Map;

/**
 * Instances shared with the Dart side, each under the id Dart gave it.
 */
public class L1ljii11_2 {
  private final Map<Long, Object> instances = new HashMap<>();

  /** The instance stored under id, or null. */
  public Object ll(Long id) {
    return instances.get(id);
  }

  /** Stores instance under id. */
  public void I1LjL(Object instance, Long id) {
    instances.put(id, instance);
  }
}
