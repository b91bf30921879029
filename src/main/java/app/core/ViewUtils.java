/*
 * Static entry points that hide per-API differences in View. Some calls go straight to View, one
 * checks the SDK level at run time, and the rest hand off to the helper layer for their feature.
 */
package app.core;

import android.graphics.Paint;
import android.os.Build;
import android.view.View;

/**
 * Version-independent View calls, built on the layers ViewHelper (API 17), ViewOpacityHelper and
 * ViewScrollHelper (API 9).
 */
class ViewUtils {

    /**
     * Runs the action on the next animation frame.
     */
    public static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }

    public static void postOnAnimationDelayed(View view, Runnable action, long delayMillis) {
        // Runs the action on the first animation frame after delayMillis have passed.
        view.postOnAnimationDelayed(action, delayMillis);
    }

    /**
     * Returns View.LAYOUT_DIRECTION_LTR (0) below API 17.
     */
    public static int getLayoutDirection(View view) {
        // Checking the level first keeps ViewHelper from being called on systems older than API
        // 17, so older devices always get left-to-right.
        return Build.VERSION.SDK_INT >= 17 ? ViewHelper.getLayoutDirection(view) : View.LAYOUT_DIRECTION_LTR;
    }

    public static int getLayerType(View view) {
        return view.getLayerType();
    }

    public static void setLayerType(View view, int layerType, Paint paint) {
        // layerType is one of View's LAYER_TYPE constants; a null paint uses default layer
        // compositing.
        view.setLayerType(layerType, paint);
    }

    public static boolean isOpaque(View view) {
        return ViewOpacityHelper.isViewOpaque(view);
    }

    public static int getOverScrollMode(View view) {
        return ViewScrollHelper.getOverScrollMode(view);
    }

    /**
     * mode is one of View's OVER_SCROLL constants.
     */
    public static void setOverScrollMode(View view, int mode) {
        ViewScrollHelper.setOverScrollMode(view, mode);
    }
}
