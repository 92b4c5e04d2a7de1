package io.flutter.plugin.platform;

import java.util.HashMap;
import java.util.Map;

class LiilJJlj_2 implements jLi_2 {
  // Registered entries by id; each id can be registered only once.
  private final Map il = new HashMap();

  /**
   * Yields null when no factory was registered under viewTypeId.
   */
  iLjjILil_2 I1LjL(String viewTypeId) {
    return (iLjjILil_2) this.il.get(viewTypeId);
  }

  /**
   * Returns false and keeps the first factory when viewTypeId is already registered; a later
   * factory for that id is dropped.
   */
  @Override
  public boolean il(String viewTypeId, iLjjILil_2 factory) {
    boolean contains = this.il.containsKey(viewTypeId);
    if (!contains) {
      this.il.put(viewTypeId, factory);
    }
    return !contains;
  }
}
