/*
 * Keyframe list whose animation is a PointKeyframeAnimation over the inherited keyframes; the
 * static check and printing follow the base class.
 */
package animation.keyframes;

import animators.BaseKeyframeAnimation;
import animators.PointKeyframeAnimation;
import keyframe.KeyframeItem;

import java.util.List;

public class TextKeyframeList extends BaseKeyframeList {
    public TextKeyframeList(List<KeyframeItem> keyframes) {
        super(keyframes);
    }


    @Override
    public BaseKeyframeAnimation createValueAnimation() {
        return new PointKeyframeAnimation(keyframes);
    }
}
