/*
 * Three callbacks, for an animation's start, end and cancel, each passed the view being animated.
 */
package app.core;

import android.view.View;

/**
 * Listener for the animations of ViewPropertyAnimatorWrapper; each call gets the animated view.
 */
public interface AnimatorListener {

    void onAnimationStart(View view);

    void onAnimationEnd(View view);

    void onAnimationCancel(View view);
}
