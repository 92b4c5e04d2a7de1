/*
 * Holds parallel arrays of colour values and stop positions for a gradient. It can overwrite those
 * arrays in place with a blend of two other stop sets taken at a fraction.
 */
package gradient;

import app.math.ColorInterpolator;
import app.math.FloatInterpolator;

public class GradientStops {

    private final float[] colors;
    private final int[] positions;

    public GradientStops(float[] colors, int[] positions){
        this.colors = colors;
        this.positions = positions;
    }

    public float[] getColors() {
        return colors;
    }

    public int stopCount(){
        return positions.length;
    }

    /**
     * Writes into this instance's own arrays, which getColors and getPositions return directly, so
     * holders of those arrays see the new values. Throws when from and to have different stop
     * counts.
     */
    public void interpolate(GradientStops from, GradientStops to, float fraction){
        if(from.positions.length != to.positions.length){
            throw new IllegalArgumentException("Cannot interpolate between gradients. Lengths vary ("+from.positions.length+" vs "+to.positions.length+")");
        }
        for(int i=0; i<from.positions.length; i++){
            this.colors[i] = FloatInterpolator.lerp(from.colors[i], to.colors[i],fraction);
            this.positions[i] = ColorInterpolator.interpolate(fraction, from.positions[i], to.positions[i]);
        }
    }

    public int[] getPositions() {
        return positions;
    }
}
