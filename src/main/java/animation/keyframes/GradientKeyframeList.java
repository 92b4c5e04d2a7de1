/*
 * Keyframe list whose createValueAnimation wraps the inherited keyframes in a
 * GradientKeyframeAnimation; the static check and printing come from the base class.
 */
package animation.keyframes;

import animators.BaseKeyframeAnimation;
import animators.GradientKeyframeAnimation;
import keyframe.KeyframeItem;

import java.util.List;

public class GradientKeyframeList extends BaseKeyframeList {
    public GradientKeyframeList(List<KeyframeItem> keyframes) {
        super(keyframes);
    }

    @Override public BaseKeyframeAnimation createValueAnimation() {
        return new GradientKeyframeAnimation(keyframes);
    }
}
