/*
 * Reads and writes a record's maximum scroll offsets, cast from Object like
 * AccessibilityRecordHelper; for example scrollY 300 with maxScrollY 1200 places the source a
 * quarter of the way down.
 */
package app.core;

import android.view.accessibility.AccessibilityRecord;

class AccessibilityScrollHelper {

    public static int getMaxScrollX(Object record) {
        return ((AccessibilityRecord) record).getMaxScrollX();
    }

    public static int getMaxScrollY(Object record) {
        return ((AccessibilityRecord) record).getMaxScrollY();
    }

    public static void setMaxScrollX(Object record, int maxScrollX) {
        ((AccessibilityRecord) record).setMaxScrollX(maxScrollX);
    }

    public static void setMaxScrollY(Object record, int maxScrollY) {
        ((AccessibilityRecord) record).setMaxScrollY(maxScrollY);
    }
}
