/*
 * Holds the clip region for a shape transition. update morphs the start shape toward the end shape
 * for the current progress and builds one path for each current bounds rectangle. clipCanvas then
 * clips to the union of the two paths: one combined path on API 23 and later, two clipPath calls
 * below that. update must run before clipCanvas or getClipPath for either to reflect the current
 * frame.
 */
package graphics.transition;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;

import shape.PathBuilder;
import shape.ShapeModel;

class ClipShape {
   private final PathBuilder blender = PathBuilder.getInstance();
   private final Path clipPath = new Path();
   private final Path clipPathA = new Path();
   private final Path clipPathB = new Path();
   private ShapeModel shape;

   void clipCanvas(Canvas canvas) {
      if (Build.VERSION.SDK_INT >= 23) {
         canvas.clipPath(this.clipPath);
      } else {
         canvas.clipPath(this.clipPathA);
         // Below API 23, the canvas is clipped to path A first, then B is added with
         // Region.Op.UNION.
         canvas.clipPath(this.clipPathB, Region.Op.UNION);
      }
   }

   Path getClipPath() {
      return this.clipPath;
   }

   ShapeModel getShape() {
      return this.shape;
   }

   void update(float progress, ShapeModel startShape, ShapeModel endShape, RectF startBounds, RectF currentStartBounds, RectF currentEndBounds, ConfigManager.ProgressRange thresholds) {
      // Corner sizes morph only between thresholds.start() and thresholds.end(); outside that
      // window, the start or end shape is used unchanged.
      this.shape = FadeGeometry.morphShape(startShape, endShape, startBounds, currentEndBounds, thresholds.start(), thresholds.end(), progress);
      this.blender.buildPath(this.shape, 1.0F, currentStartBounds, this.clipPathA);
      this.blender.buildPath(this.shape, 1.0F, currentEndBounds, this.clipPathB);
      // The combined path is built only where Path.op is available. Below API 23, clipPath is
      // never filled here.
      if (Build.VERSION.SDK_INT >= 23) {
         this.clipPath.op(this.clipPathA, this.clipPathB, Path.Op.UNION);
      }

   }
}
