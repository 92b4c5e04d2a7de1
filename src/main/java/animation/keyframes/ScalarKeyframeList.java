/*
 * Keyframe list that creates a ScalarKeyframeAnimation; SplitDimensionKeyframes combines two of
 * these into separate x and y values.
 */
package animation.keyframes;

import animators.BaseKeyframeAnimation;
import animators.ScalarKeyframeAnimation;
import keyframe.KeyframeItem;

import java.util.List;

public class ScalarKeyframeList extends BaseKeyframeList {
    public ScalarKeyframeList(List<KeyframeItem> keyFrames) {
        super(keyFrames);
    }

    @Override
    public BaseKeyframeAnimation createValueAnimation() {
        return new ScalarKeyframeAnimation(keyframes);

    }
}
