/*
 * Asks the parent ViewGroup, through onRequestSendAccessibilityEvent, whether a child's
 * accessibility event may go out, and returns its answer unchanged.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

class AccessibilityEventHelper {

    public static boolean requestSendAccessibilityEvent(ViewGroup parent,
                                                        View child, 
                                                        AccessibilityEvent event) {
        return parent.onRequestSendAccessibilityEvent(child, event);
    }
    
}
