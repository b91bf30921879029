/*
 * Static helpers that cast an Object to AccessibilityNodeInfo to set or read its view id resource
 * name; any other type throws ClassCastException.
 */
package app.core;

import android.view.accessibility.AccessibilityNodeInfo;

class NodeViewIdHelper {

    public static void setViewId(Object info, String viewId) {
        ((AccessibilityNodeInfo) info).setViewIdResourceName(viewId);
    }

    public static String getViewId(Object info) {
        return ((AccessibilityNodeInfo) info).getViewIdResourceName();
    }
}
