package app.core;

import android.view.View;

/**
 * Static helpers around a View's over-scroll mode.
 */
class ViewScrollHelper
{
    /**
     * Delegates to View.getOverScrollMode.
     */
    public static int getOverScrollMode(View view)
    {
        // Returns one of the View.OVER_SCROLL_* constants.
        return view.getOverScrollMode();
    }

    /**
     * Delegates to View.setOverScrollMode.
     */
    public static void setOverScrollMode(View view, int mode)
    {
        // mode reaches the framework unchecked.
        view.setOverScrollMode(mode);
    }
}
