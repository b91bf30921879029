/*
 * Strips the pointer-index bits from a touch action, so multi-touch events compare against the
 * plain action constants.
 */
package app.core;

import android.view.MotionEvent;

/**
 * Static helper around MotionEvent actions.
 */
class MotionEventHelper
{
    /**
     * The action without the pointer index bits.
     */
    public static int getActionMasked(MotionEvent event)
    {
        return event.getAction() & MotionEvent.ACTION_MASK;
    }
}
