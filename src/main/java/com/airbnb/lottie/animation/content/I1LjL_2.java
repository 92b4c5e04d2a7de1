/*
 * Collects path contents in the order they are added and applies each one to a Path through
 * PathModifiers.apply, starting from the last one added.
 */
package com.airbnb.lottie.animation.content;

import android.graphics.Path;

import math.PathModifiers;

import java.util.ArrayList;
import java.util.List;

public class I1LjL_2 {
  private final List<jlLji1IJJ_2> il = new ArrayList<>();

  public void I1LjL(Path path) {
    for (int i = il.size() - 1; i >= 0; i--) {
      PathModifiers.apply(path, il.get(i));
    }
  }

  void il(jlLji1IJJ_2 content) {
    il.add(content);
  }
}
