/*
 * Contract for animatable values: expose their keyframes, say whether the value is static, and
 * create their animation.
 */
package animation.keyframes;

import animators.BaseKeyframeAnimation;
import keyframe.KeyframeItem;

import java.util.List;

public interface KeyframeValue {
    List<KeyframeItem> getKeyframes();

    boolean isStatic();

    BaseKeyframeAnimation createValueAnimation();
}
