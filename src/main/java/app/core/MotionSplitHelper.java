/*
 * Forwards the split flag to the ViewGroup's setMotionEventSplittingEnabled; it cannot be
 * instantiated.
 */
package app.core;

import android.view.ViewGroup;

class MotionSplitHelper {

    private MotionSplitHelper() { }

    public static void setSplittingEnabled(ViewGroup parent, boolean split) {
        parent.setMotionEventSplittingEnabled(split);
    }
}
