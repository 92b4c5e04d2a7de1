/*
 * Contract for computing ShapeParams from progress and start and end sizes, checking params with
 * matches, and applying them to bounds.
 */
package graphics.transition;

import android.graphics.RectF;

interface ShapeInterpolator {
   void apply(RectF bounds, float fraction, ShapeParams params);

   boolean matches(ShapeParams params);

   ShapeParams interpolate(float fraction, float rangeStart, float rangeEnd, float startWidth, float startHeight, float endWidth, float endHeight);
}
