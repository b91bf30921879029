package app.core;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

/**
 * AccessibilityNodeProviderBridge plus findFocus (API 19): builds a framework
 * AccessibilityNodeProvider that delegates to callbacks.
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
        return new AccessibilityNodeProvider() {

            @Override
            public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId)
            {
                return (AccessibilityNodeInfo) callbacks.createNodeInfo(virtualViewId);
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
                return (AccessibilityNodeInfo) callbacks.findFocus(focus);
            }
        };
    }
}
