/*
 * Plain holder for two discrete keyframe lists and two scalar lists, stored in constructor order
 * as public final fields with no checks, so nulls pass through.
 */
package animation.keyframes;

public class SplitPathPair {
    public final  DiscreteKeyframeList discreteKeyframes1;
    public final   DiscreteKeyframeList discreteKeyframes2;
    public final   ScalarKeyframeList
            scalarKeyframes1;
    public final   ScalarKeyframeList
            scalarKeyframes2;

    public SplitPathPair(DiscreteKeyframeList anItem1, DiscreteKeyframeList anItem2,
                           ScalarKeyframeList item1, ScalarKeyframeList item2) {
        this.discreteKeyframes1 = anItem1;
        this.discreteKeyframes2 = anItem2;
        this.scalarKeyframes1 = item1;
        this.scalarKeyframes2 = item2;
    }
}
