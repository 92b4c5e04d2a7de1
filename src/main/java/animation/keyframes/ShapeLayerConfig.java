/*
 * Immutable bundle of nine keyframe values for a shape layer, set once through the constructor and
 * read back through getters. createAnimation hands the whole config to a
 * ShapeLayerConfigAnimation, which reads the lists it needs from it. The no-argument constructor
 * delegates with all nine references null, so every getter then returns null and callers must
 * check before use.
 */
package animation.keyframes;

import animators.ShapeLayerConfigAnimation;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;

import gradient.ContentAnimation;

import layer.BaseLayer;

public class ShapeLayerConfig implements ContentAnimation {

    private final StaticKeyframeList staticKeyframes;

    /**
     * Held as the interface type, so any KeyframeValue fits here, including a
     * SplitDimensionKeyframes.
     */
    private final KeyframeValue valueKeyframes;
    private final ShapeKeyframeList shapeKeyframes;
    /**
     * getScalarKeyframes returns this field, the first scalar list; the numbered getters 2 to 5
     * return the fields with the matching numbers.
     */
    private final ScalarKeyframeList scalarKeyframes1;
    private final ColorKeyframeList colorKeyframes;
    private final ScalarKeyframeList scalarKeyframes2;
    private final ScalarKeyframeList scalarKeyframes3;
    private final ScalarKeyframeList scalarKeyframes4;
    private final ScalarKeyframeList scalarKeyframes5;

    public ShapeLayerConfig() {
        this(null, null, null, null, null, null, null, null, null);
    }




    public ShapeLayerConfigAnimation createAnimation() {
        return new ShapeLayerConfigAnimation(this);
    }

    public ScalarKeyframeList getScalarKeyframes() {
        return scalarKeyframes1;
    }

    public StaticKeyframeList getStaticKeyframes() {
        return staticKeyframes;
    }

    public ShapeKeyframeList getShapeKeyframes() {
        return shapeKeyframes;
    }

    public ScalarKeyframeList getScalarKeyframes3() {
        return scalarKeyframes3;
    }

    public ScalarKeyframeList getScalarKeyframes2() {
        return scalarKeyframes2;
    }

    @Override
    public Content toContent(LottieDrawable drawable, BaseLayer layer) {

        return null;
    }

    public KeyframeValue getValueKeyframes() {
        return valueKeyframes;
    }

    public ColorKeyframeList getColorKeyframes() {
        return colorKeyframes;
    }

    public ScalarKeyframeList getScalarKeyframes5() {
        return scalarKeyframes5;
    }

    public ScalarKeyframeList getScalarKeyframes4() {
        return scalarKeyframes4;
    }

    /**
     * Arguments map in order: static list, value, shape, first scalar, color, then scalar lists
     * two to five. For example, keyframeList3 lands in scalarKeyframes1, so parameter numbers do
     * not match field numbers.
     */
    public ShapeLayerConfig(StaticKeyframeList staticKeyframeList1, KeyframeValue valueKeyframeList,
                            ShapeKeyframeList keyframeList2, ScalarKeyframeList keyframeList3,
                            ColorKeyframeList keyframeList4, ScalarKeyframeList keyframeList5,
                            ScalarKeyframeList keyframeList6, ScalarKeyframeList keyframeList7,
                            ScalarKeyframeList keyframeList8) {
        this.staticKeyframes = staticKeyframeList1;
        this.valueKeyframes = valueKeyframeList;
        this.shapeKeyframes = keyframeList2;
        this.scalarKeyframes1 = keyframeList3;
        this.colorKeyframes = keyframeList4;
        this.scalarKeyframes2 = keyframeList5;
        this.scalarKeyframes3 = keyframeList6;
        this.scalarKeyframes4 = keyframeList7;
        this.scalarKeyframes5 = keyframeList8;
    }
}
