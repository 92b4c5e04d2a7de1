/*
 * Immutable holder of three x and three y float values, used as the params type in the
 * ShapeInterpolator methods.
 */
package graphics.transition;

class ShapeParams
{
  final float x0;
  final float x1;
  final float x2;
  final float y0;
  final float y1;
  final float y2;
  
  ShapeParams(float x0, float y0, float x1, float y1, float x2, float y2)
  {
    this.x0 = x0;
    this.y0 = y0;
    this.x1 = x1;
    this.y1 = y1;
    this.x2 = x2;
    this.y2 = y2;
  }
}
