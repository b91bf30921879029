/*
 * Lets callers build a node provider that also answers findFocus. It hands the wider callback
 * interface to AccessibilityNodeProviderBridge, which accepts it as its base type.
 */
package app.core;

/**
 * AccessibilityNodeProviderBridge plus findFocus (API 19): the framework provider it builds also
 * answers findFocus through these callbacks.
 */
class NodeProviderBridge
{

    // The API 16 callbacks plus findFocus
    interface NodeProviderCallbacks extends AccessibilityNodeProviderBridge.NodeProviderCallbacks
    {

        public abstract Object findFocus(int focus);
    }

    /**
     * Returns Object; callers must cast it to AccessibilityNodeProvider.
     */
    public static Object newNodeProvider(final NodeProviderCallbacks callbacks)
    {
        return AccessibilityNodeProviderBridge.newNodeProvider(callbacks);
    }
}
