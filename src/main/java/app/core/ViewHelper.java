/*
 * Static pass-throughs to View methods for accessibility labels, layer paint, layout direction and
 * start/end padding, so callers reach them through one class.
 */
package app.core;

import android.graphics.Paint;
import android.view.View;

class ViewHelper {

    public static int getLabelFor(View view) {
        return view.getLabelFor();
    }

    public static void setLabelFor(View view, int id) {
        view.setLabelFor(id);
    }

    public static void setLayerPaint(View view, Paint paint) {
        view.setLayerPaint(paint);
    }

    public static int getLayoutDirection(View anchor) {
        return anchor.getLayoutDirection();
    }

    public static void setLayoutDirection(View view, int layoutDirection) {
        view.setLayoutDirection(layoutDirection);
    }

    public static int getPaddingStart(View view) {
        return view.getPaddingStart();
    }

    public static int getPaddingEnd(View view) {
        return view.getPaddingEnd();
    }

    /**
     * Start and end follow the layout direction: in a right-to-left view, start 8 and end 16 give
     * right padding 8 and left padding 16.
     */
    public static void setPaddingRelative(View view, int start, int top, int end, int bottom) {
        view.setPaddingRelative(start, top, end, bottom);
    }
}
