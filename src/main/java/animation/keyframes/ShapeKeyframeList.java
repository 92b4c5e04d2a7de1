/*
 * Keyframe list that turns its inherited keyframes into a ShapeKeyframeAnimation; the static check
 * and printing come from the base class.
 */
package animation.keyframes;

import animators.BaseKeyframeAnimation;
import animators.ShapeKeyframeAnimation;
import keyframe.KeyframeItem;

import java.util.List;

public class ShapeKeyframeList extends BaseKeyframeList {
    public ShapeKeyframeList(List<KeyframeItem> keyframes) {
        super(keyframes);
    }


    @Override
    public BaseKeyframeAnimation createValueAnimation() {
        return new ShapeKeyframeAnimation(keyframes);
    }
}
