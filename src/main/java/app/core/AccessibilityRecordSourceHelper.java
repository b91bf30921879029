/*
 * Points a record at a virtual child inside a view; the platform reads the int argument as that
 * child's virtual id.
 */
package app.core;

import android.view.View;
import android.view.accessibility.AccessibilityRecord;

class AccessibilityRecordSourceHelper {

    public static void setSourceWithFlags(Object record, View source, int flags) {
        ((AccessibilityRecord) record).setSource(source, flags);
    }
}
