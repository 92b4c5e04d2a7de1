/*
 * Keyframe list that returns a PathKeyframeAnimation and narrows the declared return type, so
 * callers get that type without a cast.
 */
package animation.keyframes;

import animators.PathKeyframeAnimation;
import keyframe.KeyframeItem;

import java.util.List;

public class PathKeyframeList extends BaseKeyframeList {

    public PathKeyframeList(List<KeyframeItem> keyframes) {
        super(keyframes);
    }

    @Override public PathKeyframeAnimation createValueAnimation() {
        return new PathKeyframeAnimation(keyframes);
    }
}
