/*
 * Static bridges that forward each timing setting, property target and listener to the
 * ViewPropertyAnimator returned by view.animate(). The platform keeps one animator per view, so
 * each call fetches that same animator, and settings made by separate calls add up on one
 * animation. Property targets take effect on the next frame even if start() is never called. The
 * plain methods set an absolute target, while the "By" methods add the value to whatever the
 * property holds when the animation begins.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * API 14 layer of ViewPropertyAnimatorWrapper: each call goes to the view's own
 * ViewPropertyAnimator.
 */
class ViewAnimatorNative {

    public static void setDuration(View view, long value) {
        view.animate().setDuration(value);
    }

    /**
     * Reads back the duration in milliseconds; if none was set, this is the platform's default
     * duration.
     */
    public static long getDuration(View view) {
        return view.animate().getDuration();
    }

    public static void setInterpolator(View view, Interpolator value) {
        view.animate().setInterpolator(value);
    }

    public static void setStartDelay(View view, long value) {
        view.animate().setStartDelay(value);
    }

    public static long getStartDelay(View view) {
        return view.animate().getStartDelay();
    }

    public static void setAlpha(View view, float value) {
        view.animate().alpha(value);
    }

    /**
     * Adds the value to the alpha at start: alpha 0.5 with value 0.25 ends at 0.75.
     */
    public static void setAlphaBy(View view, float value) {
        view.animate().alphaBy(value);
    }

    public static void setTranslationX(View view, float value) {
        view.animate().translationX(value);
    }

    public static void setTranslationY(View view, float value) {
        view.animate().translationY(value);
    }

    /**
     * Relative move: a view at translationX 10 given value 5 ends at 15, whereas setTranslationX
     * with 5 ends at 5.
     */
    public static void setTranslationXBy(View view, float value) {
        view.animate().translationXBy(value);
    }

    public static void setTranslationYBy(View view, float value) {
        view.animate().translationYBy(value);
    }

    public static void setTranslationZ(View view, float value) {
        view.animate().translationZ(value);
    }

    public static void setX(View view, float value) {
        view.animate().x(value);
    }

    public static void setXBy(View view, float value) {
        view.animate().xBy(value);
    }

    public static void setY(View view, float value) {
        view.animate().y(value);
    }

    public static void setYBy(View view, float value) {
        view.animate().yBy(value);
    }

    public static void setZ(View view, float value) {
        view.animate().z(value);
    }

    public static void setZBy(View view, float value) {
        view.animate().zBy(value);
    }

    public static void setRotation(View view, float value) {
        view.animate().rotation(value);
    }

    public static void setRotationX(View view, float value) {
        view.animate().rotationX(value);
    }

    public static void setRotationXBy(View view, float value) {
        view.animate().rotationXBy(value);
    }

    public static void setRotationY(View view, float value) {
        view.animate().rotationY(value);
    }

    /**
     * Rotation about the Z axis is the view's plain rotation.
     */
    public static void setRotationZ(View view, float value) {
        view.animate().rotation(value);
    }

    public static void setScaleX(View view, float value) {
        view.animate().scaleX(value);
    }

    public static void setScaleY(View view, float value) {
        view.animate().scaleY(value);
    }

    /**
     * Stops running and pending animations on the view, leaving properties where they were when
     * stopped.
     */
    public static void cancel(View view) {
        view.animate().cancel();
    }

    /**
     * Starts the queued animation at once instead of waiting for the next frame.
     */
    public static void start(View view) {
        view.animate().start();
    }

    /**
     * Null clears the animator's listener.
     */
    public static void setListener(final View view, final AnimatorListener listener) {
        // Without this branch the adapter below would wrap a null listener and throw on its first
        // callback.
        if (listener == null) {
            view.animate().setListener(null);
            return;
        }
        // The adapter turns platform Animator callbacks into the view-based AnimatorListener
        // calls, passing the view captured here rather than the Animator. Repeat events are not
        // forwarded, since the adapter leaves that method empty.
        view.animate().setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart(view);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After cancel(), the platform also calls this, following onAnimationCancel, so
                // listeners should not treat every end as a natural finish.
                listener.onAnimationEnd(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimationCancel(view);
            }
        });
    }
}
