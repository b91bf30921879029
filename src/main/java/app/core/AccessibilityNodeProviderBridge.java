/*
 * Adapts a NodeProviderCallbacks object into an Android AccessibilityNodeProvider. Each framework
 * query goes to the matching callback, and the untyped Object results are cast to the framework
 * types. findFocus is answered only when the same object also implements
 * NodeProviderBridge.NodeProviderCallbacks; otherwise it returns null.
 */
package app.core;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

/**
 * Builds a framework AccessibilityNodeProvider that delegates to callbacks.
 */
class AccessibilityNodeProviderBridge
{

    // Callbacks backing the framework node provider
    interface NodeProviderCallbacks
    {

        /**
         * Must return an AccessibilityNodeInfo or null, since the provider casts the result and
         * any other type throws ClassCastException.
         */
        public abstract Object createNodeInfo(int virtualViewId);

        /**
         * The elements must be AccessibilityNodeInfo instances: the provider passes the list
         * through an unchecked raw cast, so a wrong element type only fails when the framework
         * reads it.
         */
        public abstract List<Object> findNodesByText(String text, int virtualViewId);

        public abstract boolean performNodeAction(int virtualViewId, int action, Bundle arguments);
    }


    /**
     * Returns the provider typed as Object, so callers cast it back to AccessibilityNodeProvider;
     * every provider call runs on the captured callbacks instance.
     */
    public static Object newNodeProvider(final NodeProviderCallbacks callbacks)
    {
        return new AccessibilityNodeProvider() {

            @Override
            public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId)
            {
                return (AccessibilityNodeInfo)callbacks.createNodeInfo(virtualViewId);
            }

            @Override
            public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int virtualViewId)
            {
                return (List<AccessibilityNodeInfo>) (List) callbacks.findNodesByText(text, virtualViewId);
            }

            @Override
            public boolean performAction(int virtualViewId, int action, Bundle arguments)
            {
                return callbacks.performNodeAction(virtualViewId, action, arguments);
            }

            @Override
            public AccessibilityNodeInfo findFocus(int focus)
            {
                // Only the API 19 callbacks (NodeProviderBridge) answer findFocus.
                return callbacks instanceof NodeProviderBridge.NodeProviderCallbacks
                    ? (AccessibilityNodeInfo) ((NodeProviderBridge.NodeProviderCallbacks) callbacks).findFocus(focus) : null;
            }
        };
    }
}
