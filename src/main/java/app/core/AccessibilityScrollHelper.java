package app.core;

import android.view.accessibility.AccessibilityRecord;

/**
 * Bridge for the maximum scroll fields; each argument must be an AccessibilityRecord at runtime.
 */
class AccessibilityScrollHelper {

    public static int getMaxScrollX2(Object record) {
        return ((AccessibilityRecord) record).getMaxScrollX();
    }

    public static int getMaxScrollY2(Object record) {
        return ((AccessibilityRecord) record).getMaxScrollY();
    }

    public static void setMaxScrollX2(Object record, int maxScrollX) {
        ((AccessibilityRecord) record).setMaxScrollX(maxScrollX);
    }

    public static void setMaxScrollY2(Object record, int maxScrollY) {
        ((AccessibilityRecord) record).setMaxScrollY(maxScrollY);
    }
}
