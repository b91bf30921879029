package app.core;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

/**
 * Static-only helper that picks an implementation by platform version.
 */
public class AccessibilityCompat {

    interface Impl {
        boolean requestSendAccessibilityEvent(ViewParent parent, View view,
                                              AccessibilityEvent event);
    }

    static class BaseImpl implements Impl {
        @Override
        public boolean requestSendAccessibilityEvent(ViewParent parent,
                                                     View view, AccessibilityEvent event) {
            // A null view reports the event as not sent. Otherwise the parent is ignored and the
            // event goes straight to the system AccessibilityManager.
            if (view == null) {
                return false;
            }
            AccessibilityManager manager = (AccessibilityManager) view
                    .getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
            manager.sendAccessibilityEvent(event);
            return true;
        }
    }

    static class Api14Impl extends BaseImpl {
        @Override
        public boolean requestSendAccessibilityEvent(ViewParent parent,
                                                     View view, AccessibilityEvent event) {
            return AccessibilityCompatApi14.sendAccessibilityEvent(parent, view,
                    event);
        }
    }

    static Impl impl;

    static {
        // Chosen once when the class loads. SDK 14 and above route through
        // AccessibilityCompatApi14, and older versions use BaseImpl.
        if (Build.VERSION.SDK_INT >= 14) {
            impl = new Api14Impl();
        } else {
            impl = new BaseImpl();
        }
    }

    /**
     * Sends an accessibility event on behalf of the given view.
     *
     * @param parent The parent of the view that emits the event.
     * @param view   The view that emits the event.
     * @param event  The event.
     * @return True if the event was sent.
     */
    public static boolean requestSendAccessibilityEvent(ViewParent parent,
                                                        View view, AccessibilityEvent event) {
        return impl.requestSendAccessibilityEvent(parent, view, event);
    }

    /**
     * Private so the class cannot be instantiated.
     */
    private AccessibilityCompat() {
    }
}
