/*
 * Casts the object to ListPopupWindow and returns its drag-to-open touch listener for the view;
 * any other type throws ClassCastException.
 */
package app.core;

import android.view.View;
import android.widget.ListPopupWindow;

class PopupDragHelper {
    public static View.OnTouchListener createDragToOpenListener(Object listPopupWindow, View view) {
        return ((ListPopupWindow) listPopupWindow).createDragToOpenListener(view);
    }
}
