/*
 * Static pass-throughs to API 16 methods of view.animate(). Callers must choose this class only on
 * API 16 or later.
 */
package app.core;

import android.view.View;

/**
 * API 16 layer of ViewPropertyAnimatorWrapper: the platform's own start and end actions and
 * hardware layer.
 */
class ViewCompatJellyBean {

    public static void withStartAction(View view, Runnable runnable) {
        view.animate().withStartAction(runnable);
    }

    public static void withEndAction(View view, Runnable runnable) {
        view.animate().withEndAction(runnable);
    }

    /**
     * withLayer draws the view into a hardware layer for the animation and then restores its old
     * layer type.
     */
    public static void useLayer(View view) {
        view.animate().withLayer();
    }
}
