package app.core;

import android.view.View;

/**
 * Static helper around View opacity.
 */
class ViewOpacityHelper
{
    /**
     * Delegates to View.isOpaque.
     */
    public static boolean isViewOpaque(View view)
    {
        // A null view throws NullPointerException; there is no check here.
        return view.isOpaque();
    }
}
