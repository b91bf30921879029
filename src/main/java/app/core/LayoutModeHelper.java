/*
 * Static pass-throughs to ViewGroup's layout-mode getter and setter, taking the target group as an
 * argument.
 */
package app.core;

import android.view.ViewGroup;

class LayoutModeHelper {

    public static int getLayoutMode(ViewGroup viewGroup) {
        return viewGroup.getLayoutMode();
    }

    public static void setLayoutMode(ViewGroup viewGroup, int layoutMode) {
        viewGroup.setLayoutMode(layoutMode);
    }
}
