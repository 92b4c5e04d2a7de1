/*
 * Keyframe value that picks its animation from the first keyframe: a static first keyframe yields
 * a PointKeyframeAnimation, otherwise a MotionPathKeyframeAnimation.
 */
package animation.keyframes;

import animators.BaseKeyframeAnimation;
import animators.MotionPathKeyframeAnimation;
import animators.PointKeyframeAnimation;
import keyframe.KeyframeItem;

import java.util.List;

public class StaticKeyframeList implements KeyframeValue {
    private final List<KeyframeItem> keyframes;
    public StaticKeyframeList(List<KeyframeItem> keyframes) {
        this.keyframes = keyframes;
    }
    @Override public List<KeyframeItem> getKeyframes() {
        return keyframes;
    }

    /**
     * Unlike the base list rule, an empty list counts as not static here.
     */
    @Override public boolean isStatic() {
        return keyframes.size() == 1 && keyframes.get(0).isStatic();
    }

    @Override public BaseKeyframeAnimation createValueAnimation() {

        // Reads element 0 unconditionally, so the list must hold at least one keyframe.
        if (keyframes.get(0).isStatic()) {
            return new PointKeyframeAnimation(keyframes);
        }
        return new MotionPathKeyframeAnimation(keyframes);
    }
}
