/*
 * Animatable value built from two separate scalar lists, one per axis. It is static only when both
 * lists are, and its animation combines the two scalar animations that each list creates.
 */
package animation.keyframes;

import animators.BaseKeyframeAnimation;
import animators.SplitDimensionKeyframeAnimation;
import keyframe.KeyframeItem;

import java.util.List;

public class SplitDimensionKeyframes implements KeyframeValue {

    private final  ScalarKeyframeList xKeyframes;
    private final   ScalarKeyframeList yKeyframes;


    public SplitDimensionKeyframes(ScalarKeyframeList xAnimation, ScalarKeyframeList yAnimation) {
        this.xKeyframes = xAnimation;
        this.yKeyframes = yAnimation;

    }

    /**
     * There is no single keyframe list here, so this always throws; callers must use isStatic or
     * createValueAnimation instead.
     */
    @Override public List<KeyframeItem> getKeyframes() {
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override public boolean isStatic() {
        return xKeyframes.isStatic() && yKeyframes.isStatic();
    }

    @Override public BaseKeyframeAnimation createValueAnimation() {
        return new SplitDimensionKeyframeAnimation(xKeyframes.createValueAnimation(),
                                        yKeyframes.createValueAnimation());
    }

}
