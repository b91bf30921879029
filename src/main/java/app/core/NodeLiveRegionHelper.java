/*
 * Static helpers that cast an Object to AccessibilityNodeInfo to read or set its live region; any
 * other type throws ClassCastException.
 */
package app.core;

import android.view.accessibility.AccessibilityNodeInfo;

class NodeLiveRegionHelper {

    public static int getLiveRegion(Object info) {
        return ((AccessibilityNodeInfo) info).getLiveRegion();
    }

    public static void setLiveRegion(Object info, int liveRegion) {
        ((AccessibilityNodeInfo) info).setLiveRegion(liveRegion);
    }
}
