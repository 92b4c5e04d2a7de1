/*
 * Shared base for keyframe lists: holds the list it is given and answers getKeyframes, isStatic
 * and toString from it, leaving createValueAnimation to each subclass.
 */
package animation.keyframes;

import keyframe.KeyframeItem;

import java.util.Arrays;
import java.util.List;

abstract class BaseKeyframeList implements KeyframeValue {

    final List<KeyframeItem> keyframes;

    BaseKeyframeList(List<KeyframeItem> keyframes) {
        this.keyframes = keyframes;
    }

    @Override public List<KeyframeItem> getKeyframes() {
        return keyframes;
    }

    /**
     * Static when the list is empty or when its single keyframe reports itself static; two or more
     * keyframes always count as animated.
     */
    @Override public boolean isStatic() {
        return keyframes.isEmpty() || (keyframes.size() == 1 && keyframes.get(0).isStatic());
    }

    @Override public String toString() {
        final StringBuilder sb = new StringBuilder();
        if (!keyframes.isEmpty()) {
            sb.append("values=").append(Arrays.toString(keyframes.toArray()));
        }
        return sb.toString();
    }
}
