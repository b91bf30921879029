/*
 * Robolectric tests for the accessibility compat layer. They cover sending an event through a
 * parent view, adding and removing a state listener, and a node provider that answers text search,
 * focus and out-of-range ids; the default provider must return no matches. Each test builds a real
 * activity or provider and drives it through the platform types the compat classes wrap, so the
 * assertions check what actually reaches the platform objects.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAccessibilityManager;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityCompatTest {

    @Test
    public void eventSentThroughParentReachesTheManager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AccessibilityManager manager = (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
        ShadowAccessibilityManager shadow = shadowOf(manager);
        // The manager must be enabled, or the platform drops the event before the shadow can
        // record it.
        shadow.setEnabled(true);
        FrameLayout parent = new FrameLayout(activity);
        View child = new View(activity);
        parent.addView(child);
        // Making the parent the content view attaches it to a window, which the send path needs
        // before the event can reach the manager.
        activity.setContentView(parent);

        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_CLICKED);
        // The same event object must appear among the sent events, proving the compat call passed
        // it on unchanged.
        assertTrue(AccessibilityCompat.requestSendAccessibilityEvent(parent, child, event));
        assertTrue(shadow.getSentAccessibilityEvents().contains(event));
        // A parent that is not attached to a window cannot send it.
        assertFalse(AccessibilityCompat.requestSendAccessibilityEvent(new FrameLayout(activity), child, event));
    }

    @Test
    public void stateListenerHearsChanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AccessibilityManager manager = (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
        final List<Boolean> states = new ArrayList<Boolean>();
        AccessibilityManagerCompat.AccessibilityStateListener listener =
                new AccessibilityManagerCompat.AccessibilityStateListener() {
                    @Override
                    public void onAccessibilityStateChanged(boolean enabled) {
                        states.add(enabled);
                    }
                };
        // Registering before the enable and removing before the disable means the listener can
        // hear at most the true change.
        assertTrue(AccessibilityManagerCompat.addListener(manager, listener));
        shadowOf(manager).setEnabled(true);
        assertTrue(AccessibilityManagerCompat.removeListener(manager, listener));
        shadowOf(manager).setEnabled(false);
        // Idling the main looper delivers any posted listener calls before the check, so a lone
        // [true] shows the removal stopped the later false.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("[true]", states.toString());
    }

    @Test
    public void providerFindsNodeByTextAndFocus() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Ids 0 to 2 index these labels; any other id yields null.
        final String[] labels = { "Play", "Fold", "Show cards" };
        AccessibilityNodeProviderCompat compat = new AccessibilityNodeProviderCompat() {
            @Override
            public NodeInfoCompat createAccessibilityNodeInfo(int id) {
                if (id < 0 || id >= labels.length) {
                    return null;
                }
                AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain();
                info.setText(labels[id]);
                NodeInfoCompat node = new NodeInfoCompat(info);
                // The resource name carries the id, so an assertion can tell which node came back.
                node.setViewIdResourceName("app:id/button" + id);
                return node;
            }

            @Override
            public List<NodeInfoCompat> findAccessibilityNodeInfosByText(String text, int id) {
                List<NodeInfoCompat> nodes = new ArrayList<NodeInfoCompat>();
                for (int i = 0; i < labels.length; i++) {
                    // Case-insensitive substring match: "cards" matches only "Show cards", at
                    // index 2.
                    if (labels[i].toLowerCase().contains(text.toLowerCase())) {
                        nodes.add(createAccessibilityNodeInfo(i));
                    }
                }
                return nodes;
            }

            @Override
            public NodeInfoCompat findFocus(int focus) {
                // Every focus type answers node 1, "Fold".
                return createAccessibilityNodeInfo(1);
            }
        };
        // getProvider gives the platform provider that routes its calls into the overrides above;
        // the assertions go through it rather than the compat object.
        AccessibilityNodeProvider provider = (AccessibilityNodeProvider) compat.getProvider();

        List<AccessibilityNodeInfo> found = provider.findAccessibilityNodeInfosByText("cards", View.NO_ID);
        assertEquals(1, found.size());
        assertEquals("Show cards", found.get(0).getText().toString());
        assertEquals("app:id/button2", found.get(0).getViewIdResourceName());
        assertEquals("Fold", provider.findFocus(AccessibilityNodeInfo.FOCUS_INPUT).getText().toString());
        // Id 7 is out of range, so the override's null comes back through the platform provider
        // unchanged.
        assertEquals(null, provider.createAccessibilityNodeInfo(7));
    }

    @Test
    public void providerWithoutATextSearchFindsNoNodes() {
        // The base compat class overrides nothing, so text search must return an empty list rather
        // than null, or size() would throw.
        AccessibilityNodeProviderCompat compat = new AccessibilityNodeProviderCompat();
        AccessibilityNodeProvider provider = (AccessibilityNodeProvider) compat.getProvider();
        assertEquals(0, provider.findAccessibilityNodeInfosByText("Play", View.NO_ID).size());
        // The API 16 bridge as well.
        provider = (AccessibilityNodeProvider) new AccessibilityNodeProviderCompat.Api16Compat().createProvider(compat);
        assertEquals(0, provider.findAccessibilityNodeInfosByText("Play", View.NO_ID).size());
    }
}
