/*
 * Keyframe list that turns its inherited keyframes into a ColorKeyframeAnimation; the static check
 * and printing follow the base class rules.
 */
package animation.keyframes;

import animators.BaseKeyframeAnimation;
import animators.ColorKeyframeAnimation;
import keyframe.KeyframeItem;

import java.util.List;

public class ColorKeyframeList extends BaseKeyframeList {
    public ColorKeyframeList(List<KeyframeItem> keyFrames) {
        super(keyFrames);
    }

    @Override
    public BaseKeyframeAnimation createValueAnimation() {
        return new ColorKeyframeAnimation(keyframes);
    }

}
