/*
 * Forwards a view's accessibility event to the parent, and the parent's answer decides whether it
 * was sent; one static call that keeps no state.
 */
package app.core;

import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;

public class AccessibilityCompatApi14 {
	/**
	 * Returns the parent's result; parent must be non-null.
	 */
	public static boolean sendAccessibilityEvent(ViewParent parent, View view, AccessibilityEvent event)
	{
	    return parent.requestSendAccessibilityEvent(view, event);
	  }
}
