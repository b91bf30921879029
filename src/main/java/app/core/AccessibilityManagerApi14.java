/*
 * Static wrappers over the platform AccessibilityManager. newListener wraps a StateChangeBridge in
 * a platform state listener and hands it back as Object. That same object must then go to
 * addListener, and later to removeListener, which cast it back to the platform type. The remaining
 * calls return the manager's answers unchanged.
 */
package app.core;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.view.accessibility.AccessibilityManager;

import java.util.List;

/**
 * API 14 layer of AccessibilityManagerCompat: the listener is typed as Object so that callers
 * never name the platform listener type.
 */
class AccessibilityManagerApi14
{
    /**
     * Receives the platform's state changes.
     */
    interface StateChangeBridge
    {
        void onStateChanged(boolean enabled);
    }

    /**
     * Returns an AccessibilityStateChangeListener that forwards each change to the bridge.
     */
    public static Object newListener(final StateChangeBridge bridge)
    {
        // Each state change is forwarded at once, with the same enabled flag, to the bridge
        // captured here.
        return new AccessibilityManager.AccessibilityStateChangeListener() {
            @Override
            public void onAccessibilityStateChanged(boolean enabled)
            {
                bridge.onStateChanged(enabled);
            }
        };
    }

    public static boolean addListener(AccessibilityManager manager, Object listener)
    {
        // The cast throws ClassCastException for any object that did not come from newListener.
        return manager.addAccessibilityStateChangeListener(
                (AccessibilityManager.AccessibilityStateChangeListener) listener);
    }

    public static boolean removeListener(AccessibilityManager manager, Object listener)
    {
        // Removal matches the instance that was added, so keep the object newListener returned and
        // pass that same one here.
        return manager.removeAccessibilityStateChangeListener(
                (AccessibilityManager.AccessibilityStateChangeListener) listener);
    }

    public static List<AccessibilityServiceInfo> getEnabledServices(AccessibilityManager manager, int feedbackTypeFlags)
    {
        return manager.getEnabledAccessibilityServiceList(feedbackTypeFlags);
    }

    public static List<AccessibilityServiceInfo> getInstalledServices(AccessibilityManager manager)
    {
        return manager.getInstalledAccessibilityServiceList();
    }

    public static boolean isTouchExplorationEnabled(AccessibilityManager manager)
    {
        return manager.isTouchExplorationEnabled();
    }
}
