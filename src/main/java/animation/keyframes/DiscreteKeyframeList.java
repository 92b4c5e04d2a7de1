/*
 * Keyframe list whose createValueAnimation wraps the inherited keyframes in a
 * DiscreteKeyframeAnimation; the static check and printing come from the base class.
 */
package animation.keyframes;

import animators.BaseKeyframeAnimation;
import animators.DiscreteKeyframeAnimation;
import keyframe.KeyframeItem;

import java.util.List;

public class DiscreteKeyframeList extends BaseKeyframeList {

    public DiscreteKeyframeList(List<KeyframeItem> keyframes) {
        super(keyframes);
    }

    @Override public BaseKeyframeAnimation createValueAnimation() {
        return new DiscreteKeyframeAnimation(keyframes);
    }
}
