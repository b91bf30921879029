package app.core;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * As with view ids, info must be an AccessibilityNodeInfo.
 */
class NodeLiveRegionHelper {

    public static int getLiveRegion2(Object info) {
        return ((AccessibilityNodeInfo) info).getLiveRegion();
    }

    public static void setLiveRegion2(Object info, int liveRegion) {
        ((AccessibilityNodeInfo) info).setLiveRegion(liveRegion);
    }
}
