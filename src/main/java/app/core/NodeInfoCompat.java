/*
 * Gives version-safe access to an accessibility node held as Object. Each getter and setter checks
 * the running SDK level first, and only then calls the helper class that uses the newer API, so
 * older devices never reach those calls. Below the required level, getters return null or 0 and
 * setters do nothing.
 */
package app.core;

import android.os.Build;

/**
 * Wraps a platform AccessibilityNodeInfo, held as Object. The view id and live region go through
 * their version layers, NodeViewIdHelper (API 18) and NodeLiveRegionHelper (API 19).
 */
public class NodeInfoCompat {

    /**
     * Never replaced; every call passes this same object to the helpers.
     */
    private final Object info;

    /**
     * @param info An android.view.accessibility.AccessibilityNodeInfo.
     */
    public NodeInfoCompat(Object info) {
        this.info = info;
    }

    /**
     * Returns the wrapped AccessibilityNodeInfo.
     */
    public Object getInfo() {
        return info;
    }

    /**
     * Returns the view id resource name, or null below API 18.
     */
    public String getViewIdResourceName() {
        return Build.VERSION.SDK_INT >= 18 ? NodeViewIdHelper.getViewId(info) : null;
    }

    /**
     * Does nothing below API 18.
     */
    public void setViewIdResourceName(String viewId) {
        if (Build.VERSION.SDK_INT >= 18) {
            NodeViewIdHelper.setViewId(info, viewId);
        }
    }

    /**
     * Returns the live region mode, or 0 (none) below API 19.
     */
    public int getLiveRegion() {
        return Build.VERSION.SDK_INT >= 19 ? NodeLiveRegionHelper.getLiveRegion(info) : 0;
    }

    /**
     * Does nothing below API 19.
     */
    public void setLiveRegion(int mode) {
        if (Build.VERSION.SDK_INT >= 19) {
            NodeLiveRegionHelper.setLiveRegion(info, mode);
        }
    }
}
