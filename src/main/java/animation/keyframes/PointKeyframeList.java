/*
 * Keyframe list whose createValueAnimation returns a LimitCache built from the inherited
 * keyframes, narrowing the declared return type.
 */
package animation.keyframes;

import animators.LimitCache;
import keyframe.KeyframeItem;

import java.util.List;

public class PointKeyframeList extends BaseKeyframeList {

    public PointKeyframeList(List<KeyframeItem> keyframes) {
        super(keyframes);
    }

    @Override public LimitCache createValueAnimation() {
        return new LimitCache(keyframes);
    }

}
