/*
 * Lets code define virtual accessibility nodes through overridable Java methods and exposes a
 * platform provider object built from them. A static block picks one CompatImpl by SDK level, once
 * per class load. The no-argument constructor asks that CompatImpl to create the provider and
 * passes in this object. The bridge callbacks then forward each platform query to the overridable
 * methods and unwrap each returned NodeInfoCompat with getInfo. The other constructor only stores
 * a provider object the caller supplies.
 */
package app.core;

import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a platform node provider. Subclasses override the four query methods; the base versions
 * report no virtual views (null, an empty list or false).
 */
public class AccessibilityNodeProviderCompat {

    /**
     * Chosen once in the static block and shared by all instances; it decides whether the
     * no-argument constructor yields a real provider or null.
     */
    private static final CompatImpl compatImpl;

    static {
        // Checked from newest to oldest, so SDK 21, for example, takes the API 19 branch; below 16
        // the legacy strategy builds no provider.
        if (Build.VERSION.SDK_INT >= 19) {
            compatImpl = new Api19Compat();
        } else if (Build.VERSION.SDK_INT >= 16) {
            compatImpl = new Api16Compat();
        } else {
            compatImpl = new LegacyCompat();
        }
    }

    /**
     * Opaque object handed out by getProvider; it is null when the no-argument constructor runs
     * below SDK 16, or when null is passed to the other constructor.
     */
    private final Object provider;

    public AccessibilityNodeProviderCompat() {
        // Passing this lets the anonymous callbacks send each platform query to this object's
        // methods, including any subclass overrides.
        provider = compatImpl.createProvider(this);
    }

    /**
     * Wraps an existing provider without creating callbacks, so this instance's query methods are
     * not wired to it here.
     */
    public AccessibilityNodeProviderCompat(Object provider) {
        this.provider = provider;
    }

    public Object getProvider() {
        return provider;
    }

    public NodeInfoCompat createAccessibilityNodeInfo(int virtualViewId) {
        return null;
    }

    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    public List<NodeInfoCompat> findAccessibilityNodeInfosByText(
        String text, int virtualViewId) {
        return new ArrayList<NodeInfoCompat>();
    }

    public NodeInfoCompat findFocus(int focus) {
        return null;
    }

    /**
     * Strategy for building the platform provider; each implementation returns a provider object
     * or null.
     */
    interface CompatImpl {
        Object createProvider(AccessibilityNodeProviderCompat compat);
    }

    static class LegacyCompat implements CompatImpl {
        @Override
        public Object createProvider(AccessibilityNodeProviderCompat compat) {
            return null;
        }
    }

    /**
     * Forwards actions, text search and node creation but not findFocus, so a findFocus override
     * is not consulted through this path.
     */
    static class Api16Compat extends LegacyCompat {
        @Override
        public Object createProvider(final AccessibilityNodeProviderCompat compat) {
            return AccessibilityNodeProviderBridge.newNodeProvider(
                new AccessibilityNodeProviderBridge.NodeProviderCallbacks() {

                    @Override
                    public boolean performNodeAction(int virtualViewId, int action, Bundle arguments) {
                        return compat.performAction(virtualViewId, action, arguments);
                    }

                    @Override
                    public List<Object> findNodesByText(String text, int virtualViewId) {
                        // The returned list and each of its elements must be non-null, since
                        // size() and getInfo() are called on them; the base method's empty list
                        // gives an empty result.
                        List<NodeInfoCompat> nodes = compat.findAccessibilityNodeInfosByText(
                            text, virtualViewId);
                        List<Object> infos = new ArrayList<Object>();
                        final int nodeCount = nodes.size();
                        for (int i = 0; i < nodeCount; i++) {
                            NodeInfoCompat node = nodes.get(i);
                            infos.add(node.getInfo());
                        }
                        return infos;
                    }

                    @Override
                    public Object createNodeInfo(int virtualViewId) {
                        NodeInfoCompat node = compat.createAccessibilityNodeInfo(virtualViewId);
                        // A null node from the override is passed on as null rather than
                        // unwrapped.
                        if (node == null) {
                            return null;
                        }
                        return node.getInfo();
                    }
                });
        }
    }

    /**
     * Same forwarding as the API 16 version, plus findFocus, which unwraps a non-null
     * NodeInfoCompat and passes null through.
     */
    static class Api19Compat extends LegacyCompat {
        @Override
        public Object createProvider(final AccessibilityNodeProviderCompat compat) {
            return NodeProviderBridge.newNodeProvider(
                new NodeProviderBridge.NodeProviderCallbacks() {

                    @Override
                    public boolean performNodeAction(int virtualViewId, int action, Bundle arguments) {
                        return compat.performAction(virtualViewId, action, arguments);
                    }

                    @Override
                    public List<Object> findNodesByText(String text, int virtualViewId) {
                        List<NodeInfoCompat> nodes = compat.findAccessibilityNodeInfosByText(
                            text, virtualViewId);
                        List<Object> infos = new ArrayList<Object>();
                        final int nodeCount = nodes.size();
                        for (int i = 0; i < nodeCount; i++) {
                            NodeInfoCompat node = nodes.get(i);
                            infos.add(node.getInfo());
                        }
                        return infos;
                    }

                    @Override
                    public Object createNodeInfo(int virtualViewId) {
                        NodeInfoCompat node = compat.createAccessibilityNodeInfo(virtualViewId);
                        if (node == null) {
                            return null;
                        }
                        return node.getInfo();
                    }

                    @Override
                    public Object findFocus(int focus) {
                        NodeInfoCompat node = compat.findFocus(focus);
                        if (node == null) {
                            return null;
                        }
                        return node.getInfo();
                    }
                });
        }
    }
}
