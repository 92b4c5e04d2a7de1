/*
 * Listener that receives the new scale factor each time it changes.
 */
package app.crop;

public interface ScaleListener {
    void onScaleChanged(float scaleFactor);

}
