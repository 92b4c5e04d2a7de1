package app.ui.res;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Shared interpolator instances; the Android ones hold no state, so reusing them across animations
 * is fine.
 */
public abstract class Interpolators {
    public static final Interpolator linearInterpolator = new LinearInterpolator();

    public static final Interpolator overshootInterpolator = new interpolator.OvershootInterpolator2();

    public static final Interpolator anticipateInterpolator = new interpolator.AnticipateInterpolator();

    public static final Interpolator bounceInterpolator = new interpolator.BounceInterpolator();

    public static final Interpolator decelerateInterpolator = new DecelerateInterpolator();

    public static final Interpolator accelerateInterpolator = new AccelerateInterpolator();

    public static final Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();

    /**
     * Ease-out quintic curve, f(t) = (t-1)^5 + 1, giving f(0)=0 and f(1)=1.
     */
    public static final Interpolator easeOutQuintInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            // Shifts t so the curve flattens near the end: t=0.5 gives -0.03125+1 = 0.96875.
            t -= 1.0f;
            return t * t * t * t * t + 1;
        }
    };
}
