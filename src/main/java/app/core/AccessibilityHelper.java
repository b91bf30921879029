/*
 * A namespace only: the private constructor blocks instances, and the nested delegate subclasses
 * the platform view delegate without changing it.
 */
package app.core;

import android.view.View;

/**
 * Holds the accessibility delegate type that the callbacks hand on.
 */
public final class AccessibilityHelper {

    private AccessibilityHelper() {
    }

    /**
     * An accessibility delegate of a view.
     */
    public static class AccessibilityDelegate extends View.AccessibilityDelegate {
    }
}
