/*
 * Reads the current interpolator of a view's ViewPropertyAnimator and narrows it to the older
 * Interpolator type.
 */
package app.core;

import android.view.View;
import android.view.animation.Interpolator;

/**
 * API 18 layer of ViewPropertyAnimatorWrapper: reads the animator's interpolator back.
 */
class InterpolatorHelper {

    /**
     * The animator holds a TimeInterpolator; one that is not an Interpolator throws
     * ClassCastException.
     */
    public static Interpolator getInterpolator(View view) {
        return (Interpolator) view.animate().getInterpolator();
    }
}
