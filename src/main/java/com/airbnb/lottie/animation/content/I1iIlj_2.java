/*
 * Builds and caches a rounded-rectangle Path from three animations: position, size and corner
 * radius. The constructor registers them on the layer and on this object. Each change clears the
 * cache flag and invalidates the drawable, so the next getPath rebuilds the outline. JLLLLliJ
 * gathers simultaneous path contents to apply to the finished path, and takes a fallback radius
 * animation from a JlJJi_2 content. lL routes value callbacks to the matching animation.
 */
package com.airbnb.lottie.animation.content;

import keyframe.FloatAnimation;
import keyframe.ValueAnimation;

import property.AnimationProperty;

import app.math.FloatInterpolator;

import gradient.ExecutionMode;
import gradient.RoundedRectangleData;

import layer.BaseLayer;

import keypath.KeyPath;

import value.ValueCallback;

import com.airbnb.lottie.LiilJJlj_2;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.List;

/**
 * Converts a rectangle shape description into a Path.
 */
public class I1iIlj_2 implements ValueAnimation.AnimationListener, iji_2, jLi_2 {
  private final String JLLLLliJ;
  private final LiilJJlj_2 lL;
  private final Path il = new Path();
  /**
   * Hidden flag from the shape data; when true, getPath returns an empty path.
   */
  private final boolean Ll1LJ;
  private final ValueAnimation IIJ;
  private final ValueAnimation jII;
  private final ValueAnimation LLLIJij;
  private final RectF I1LjL = new RectF();
  /**
   * Holds path contents gathered in JLLLLliJ, applied to each rebuilt outline.
   */
  private final I1LjL_2 ll = new I1LjL_2();
  /**
   * True while il matches the current animated values; Ll1LJ clears it.
   */
  private boolean iIIl;
  /**
   * Fallback radius source set in JLLLLliJ, consulted only when the own corner radius is 0.
   */
  private ValueAnimation lLLILJj = null;

  public I1iIlj_2(LiilJJlj_2 lottieDrawable, BaseLayer layer, RoundedRectangleData rect) {
    JLLLLliJ = rect.getName();
    Ll1LJ = rect.isHidden();
    lL = lottieDrawable;
    jII = rect.getPosition().createAnimation();
    IIJ = rect.getSize().createAnimation();
    LLLIJij = rect.getCornerRadius().createAnimation();

    layer.addAnimation(jII);
    layer.addAnimation(IIJ);
    layer.addAnimation(LLLIJij);

    // This object listens to all three animations; its override I1LjL resets the cache through
    // Ll1LJ.
    jII.addListener(this);
    IIJ.addListener(this);
    LLLIJij.addListener(this);
  }

  /**
   * Clearing the flag only marks the path stale; invalidateSelf asks the drawable to draw again so
   * the rebuilt outline is shown.
   */
  private void Ll1LJ() {
    iIIl = false;
    lL.invalidateSelf();
  }

  @Override
  public void I1LjL() {
    Ll1LJ();
  }

  @Override
  public void JLLLLliJ(List contentsBefore, List contentsAfter) {
    for (int i = 0; i < contentsBefore.size(); i++) {
      JLLLLliJ_2 content = (JLLLLliJ_2) contentsBefore.get(i);
      // Only path contents of type SIMULTANEOUSLY are gathered; other contents matter only if they
      // are JlJJi_2.
      if (content instanceof jlLji1IJJ_2
          && ((jlLji1IJJ_2) content).getType() == ExecutionMode.Type.SIMULTANEOUSLY) {
        jlLji1IJJ_2 pathContent = (jlLji1IJJ_2) content;
        ll.il(pathContent);
        pathContent.Ll1LJ(this);
      } else if (content instanceof JlJJi_2) {
        JlJJi_2 animation = (JlJJi_2) content;
        // If several JlJJi_2 contents come before this one, the last one wins.
        lLLILJj = animation.LLLIJij();
      }
    }
  }


  @Override public void LLLIJij(
      KeyPath keyPath, int depth, List accumulator, KeyPath currentPartialKeyPath) {
    FloatInterpolator.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
  }

  @Override public String getName() {
    return JLLLLliJ;
  }



  @Override public Path getPath() {
    if (iIIl) {
      return il;
    }

    // Reset comes before the hidden check, so a hidden shape yields an empty path, which is still
    // cached.
    il.reset();

    if (Ll1LJ) {
      iIIl = true;
      return il;
    }

    PointF size = (PointF) IIJ.getValue();
    float halfWidth = size.x / 2f;
    float halfHeight = size.y / 2f;
    float radius = LLLIJij == null ? 0f : ((FloatAnimation) LLLIJij).getFloatValue();
    // The fallback is capped right away at the smaller half-side; for example, half-sizes 50 and
    // 20 with a fallback of 30 give 20.
    if (radius == 0 && lLLILJj != null) {
      radius = Math.min(((Float) lLLILJj.getValue()).floatValue(), Math.min(halfWidth, halfHeight));
    }
    // Any radius is clamped to the smaller half-side so opposite corner arcs cannot overlap; size
    // 100×40 with radius 30 ends with radius 20.
    float maxRadius = Math.min(halfWidth, halfHeight);
    if (radius > maxRadius) {
      radius = maxRadius;
    }

    PointF position = (PointF) jII.getValue();
    // Starts on the right edge just below the top-right corner and runs clockwise with y pointing
    // down: right edge, bottom-right arc, bottom edge, bottom-left arc, left edge, top-left arc,
    // top edge, top-right arc.
    il.moveTo(position.x + halfWidth, position.y - halfHeight + radius);
    il.lineTo(position.x + halfWidth, position.y + halfHeight - radius);
    // Each arc box is a 2r square in its corner: position (0,0), half-sizes 50 and 20 and r 20
    // give (10,-20)-(50,20) for this 0–90° sweep. With r 0 the arcs are skipped and the corners
    // are sharp.
    if (radius > 0) {
      I1LjL.set(position.x + halfWidth - 2 * radius, position.y + halfHeight - 2 * radius,
          position.x + halfWidth, position.y + halfHeight);
      il.arcTo(I1LjL, 0, 90, false);
    }
    il.lineTo(position.x - halfWidth + radius, position.y + halfHeight);
    if (radius > 0) {
      I1LjL.set(position.x - halfWidth, position.y + halfHeight - 2 * radius,
          position.x - halfWidth + 2 * radius, position.y + halfHeight);
      il.arcTo(I1LjL, 90, 90, false);
    }
    il.lineTo(position.x - halfWidth, position.y - halfHeight + radius);
    if (radius > 0) {
      I1LjL.set(position.x - halfWidth, position.y - halfHeight,
          position.x - halfWidth + 2 * radius, position.y - halfHeight + 2 * radius);
      il.arcTo(I1LjL, 180, 90, false);
    }
    il.lineTo(position.x + halfWidth - radius, position.y - halfHeight);
    if (radius > 0) {
      I1LjL.set(position.x + halfWidth - 2 * radius, position.y - halfHeight,
          position.x + halfWidth, position.y - halfHeight + 2 * radius);
      il.arcTo(I1LjL, 270, 90, false);
    }
    il.close();

    // The gathered path contents are applied to the closed outline before it is marked as cached.
    ll.I1LjL(il);
    iIIl = true;
    return il;
  }

  @Override
  public void lL(Object property, ValueCallback callback) {
    // Properties other than size, position and corner radius are ignored.
    if (property == AnimationProperty.RECTANGLE_SIZE) {
      IIJ.setValueCallback(callback);
    } else if (property == AnimationProperty.POSITION) {
      jII.setValueCallback(callback);
    } else if (property == AnimationProperty.CORNER_RADIUS) {
      LLLIJij.setValueCallback(callback);
    }
  }

}
