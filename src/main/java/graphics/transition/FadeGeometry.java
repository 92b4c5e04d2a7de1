/*
 * Static geometry and drawing helpers for the fade transition. They interpolate floats, ints and
 * corner shapes over a sub-range of progress, and convert views to rectangles. They also find
 * views by id among descendants or ancestors, and draw through a CanvasDrawer with translate,
 * scale and an optional alpha layer.
 */
package graphics.transition;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewParent;

import shape.AbsoluteCorner;
import shape.CornerValue;
import shape.RelativeCorner;
import shape.ShapeModel;

abstract class FadeGeometry {
   /**
    * saveLayer reuses this one rect on every call instead of allocating a new one.
    */
   private static final RectF scratchRect = new RectF();

   static ShapeModel applyBounds(ShapeModel model, final RectF bounds) {
      return model.transformCorners(new ShapeModel.CornerTransform() {
         @Override
         public CornerValue apply(CornerValue corner) {
            // A non-relative corner is resolved against bounds and stored as a fraction of the
            // bounds' height; for example, 20 px on a 200 px tall rect becomes 0.1. A relative
            // corner passes through unchanged.
            return !(corner instanceof RelativeCorner) ? new RelativeCorner(corner.resolve(bounds) / bounds.height()) : corner;
         }
      });
   }

   static Shader createGradient(int color) {
      // All coordinates are zero and both colors are equal, so the shader paints one solid color.
      return new LinearGradient(0.0F, 0.0F, 0.0F, 0.0F, color, color, Shader.TileMode.CLAMP);
   }

   static void drawClipped(Canvas canvas, Rect bounds, float dx, float dy, float scale, int alpha, CanvasDrawer drawer) {
      // An alpha of zero or below draws nothing.
      if (alpha <= 0) {
         return;
      }

      int saveCount = canvas.save();
      canvas.translate(dx, dy);
      canvas.scale(scale, scale);
      // Full opacity skips the offscreen layer. restoreToCount below also pops the layer along
      // with the translate and scale.
      if (alpha < 255) {
         saveLayer(canvas, bounds, alpha);
      }

      drawer.draw(canvas);
      canvas.restoreToCount(saveCount);
   }

   static Object firstNonNull(Object value, Object fallback) {
      if (value == null) {
         value = fallback;
      }

      return value;
   }

   /**
    * With allowOvershoot, fractions outside 0 to 1 extrapolate without clamping. Otherwise the
    * fraction is clamped to the window and rescaled. For example, from 0, to 100, window 0.2 to
    * 0.6 and fraction 0.4 give (0.4 − 0.2) / 0.4 = 0.5, so the result is 50.
    */
   static float interpolateClamped(float from, float to, float startFraction, float endFraction, float fraction, boolean allowOvershoot) {
      if (allowOvershoot && (fraction < 0.0F || fraction > 1.0F)) {
         return lerp(from, to, fraction);
      } else if (fraction < startFraction) {
         return from;
      } else {
         return fraction > endFraction ? to : lerp(from, to, (fraction - startFraction) / (endFraction - startFraction));
      }
   }

   static float area(RectF rect) {
      return rect.width() * rect.height();
   }

   static ShapeModel blendShapes(ShapeModel start, ShapeModel end, RectF bounds, ShapeBlender blender) {
      // Non-corner attributes come from start if any of its corners resolves to non-zero against
      // bounds, and from end otherwise. Each of the four corners is blended separately.
      return (hasArea(start, bounds) ? start : end).toBuilder().setTopLeft(blender.blend(start.topLeft(), end.topLeft())).setTopRight(blender.blend(start.topRight(), end.topRight())).setBottomRight(blender.blend(start.bottomRight(), end.bottomRight())).setBottomLeft(blender.blend(start.bottomLeft(), end.bottomLeft())).build();
   }

   private static int saveLayer(Canvas canvas, Rect bounds, int alpha) {
      RectF layerBounds = scratchRect;
      layerBounds.set(bounds);
      return canvas.saveLayerAlpha(layerBounds, alpha);
   }

   static float interpolate(float from, float to, float startFraction, float endFraction, float fraction) {
      return interpolateClamped(from, to, startFraction, endFraction, fraction, false);
   }

   static float lerp(float from, float to, float fraction) {
      return from + (to - from) * fraction;
   }

   static View findAncestor(View view, int id) {
      // The resource name is looked up first, so an id unknown to the resources throws before the
      // search begins.
      String resourceName = view.getResources().getResourceName(id);

      // Walks up from the view itself through View parents and stops at the first parent that is
      // not a View.
      while (view != null) {
         if (view.getId() == id) {
            return view;
         }

         ViewParent parent = view.getParent();
         if (!(parent instanceof View)) {
            break;
         }

         view = (View)parent;
      }

      StringBuilder message = new StringBuilder();
      message.append(resourceName);
      message.append(" is not a valid ancestor");
      throw new IllegalArgumentException(message.toString());
   }

   static View findViewWithAncestor(View view, int id) {
      // Descendants are searched before ancestors.
      View found = view.findViewById(id);
      if (found != null) {
         return found;
      } else {
         return findAncestor(view, id);
      }
   }

   static ShapeModel morphShape(ShapeModel start, ShapeModel end, final RectF startBounds, final RectF endBounds, final float startFraction, final float endFraction, final float fraction) {
      // Outside the window, the endpoint shape is returned as is. Inside it, each corner becomes
      // an absolute size interpolated between the start corner resolved on startBounds and the end
      // corner resolved on endBounds.
      if (fraction < startFraction) {
         return start;
      } else if (fraction > endFraction) {
         return end;
      } else {
         ShapeBlender blender = new ShapeBlender() {
            public CornerValue blend(CornerValue from, CornerValue to) {
               float size = FadeGeometry.interpolate(from.resolve(startBounds), to.resolve(endBounds), startFraction, endFraction, fraction);
               return new AbsoluteCorner(size);
            }
         };
         return blendShapes(start, end, startBounds, blender);
      }
   }

   private static boolean hasArea(ShapeModel model, RectF bounds) {
      return model.topLeft().resolve(bounds) != 0.0F
         || model.topRight().resolve(bounds) != 0.0F
         || model.bottomLeft().resolve(bounds) != 0.0F
         || model.bottomRight().resolve(bounds) != 0.0F;
   }

   static int lerpInt(int from, int to, float startFraction, float endFraction, float fraction) {
      if (fraction < startFraction) {
         return from;
      } else if (fraction > endFraction) {
         return to;
      } else {
         // The cast truncates toward zero; for example, 0 to 255 at the halfway point gives 127.5,
         // which becomes 127.
         return (int)lerp(from, to, (fraction - startFraction) / (endFraction - startFraction));
      }
   }

   static RectF getScreenBounds(View view) {
      int[] location = new int[2];
      // Uses the screen position plus the view's width and height. getViewRect and getViewBounds
      // use the parent-relative layout edges instead.
      view.getLocationOnScreen(location);
      int left = location[0];
      int top = location[1];
      return new RectF(left, top, view.getWidth() + left, view.getHeight() + top);
   }

   static Rect getViewRect(View view) {
      return new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
   }

   static RectF getViewBounds(View view) {
      return new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
   }

   interface CanvasDrawer {
      void draw(Canvas canvas);
   }

   interface ShapeBlender {
      CornerValue blend(CornerValue from, CornerValue to);
   }
}
