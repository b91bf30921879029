package app.core;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

/**
 * Helper for accessing features in {@link android.view.ViewGroup}
 * in a backwards compatible fashion.
 */
public class ViewGroupCompat
{

    /**
     * Modes for setLayoutMode. CLIP_MODE, 0, is also the value getLayoutMode returns where modes
     * are not supported.
     */
    public static final int CLIP_MODE = 0;
    public static final int OPTICAL_MODE = 1;

    private ViewGroupCompat() { }

    /**
     * Returns the layout mode of the group, or 0 where it is not supported.
     */
    public static int getLayoutMode(ViewGroup parent)
    {
        return impl.getLayoutMode(parent);
    }

    /**
     * Does nothing below API 18.
     */
    public static void setLayoutMode(ViewGroup parent, int layoutMode)
    {
        impl.setLayoutMode(parent, layoutMode);
    }

    /**
     * Called when a child of this group wants to send an
     * {@link AccessibilityEvent}.
     *
     * @param parent
     *            The parent.
     * @param child
     *            The child that requests sending the event.
     * @param accessibilityEvent
     *            The event
     *
     * @return True if the event should be sent, false otherwise.
     */
    public static boolean requestSendAccessibilityEvent(ViewGroup parent,
                                                        View child,
                                                        AccessibilityEvent accessibilityEvent)
    {

        // Below API 14 this always returns true, so the event is sent.
        return impl.requestSendAccessibilityEvent(parent, child, accessibilityEvent);
    }

    /**
     * Enables or disables the splitting of MotionEvents to multiple children during touch event
     * dispatch.
     *
     * @param parent
     *        The parent.
     * @param split
     *        <code>true</code> to allow MotionEvents to be split and dispatched to multiple
     *        child views of this ViewGroup, <code>false</code> to only allow one child view
     *        to be the target of any MotionEvent.
     */
    public static void setMotionEventSplittingEnabled(ViewGroup parent, boolean split)
    {
        // Does nothing below API 11.
        impl.setMotionEventSplittingEnabled(parent, split);
    }

    /* Compat implementation for API levels below 11 */
    static class BaseImpl implements ViewGroupImpl
    {
        @Override
        public boolean requestSendAccessibilityEvent(ViewGroup parent,
                                                     View child,
                                                     AccessibilityEvent event)
        {
            return true;
        }

        @Override
        public void setMotionEventSplittingEnabled(ViewGroup group, boolean split) { }

        @Override
        public int getLayoutMode(ViewGroup parent) {
        	return CLIP_MODE;
        }

        @Override
        public void setLayoutMode(ViewGroup group, int layoutMode) {

        }
    }

    /* Compat implementation for API Level 11 */
    static class ApiLevel11Impl extends BaseImpl
    {
        @Override
        public void setMotionEventSplittingEnabled(ViewGroup group, boolean split)
        {
            MotionSplitHelper.setSplittingEnabled(group, split);
        }
    }

    /* Compat implementation for API Level 14 */
    static class ApiLevel14Impl extends ApiLevel11Impl
    {
        @Override
        public boolean requestSendAccessibilityEvent(ViewGroup parent,
                                                     View child,
                                                     AccessibilityEvent event)
        {
            return AccessibilityEventHelper.requestSendAccessibilityEvent(parent, child, event);
        }
    }

    /**
     * From API 18 layout modes are read and set for real. All other calls come from the API 14
     * path.
     */
    static class ApiLevel18Impl extends ApiLevel14Impl
    {
    	@Override
        public int getLayoutMode(ViewGroup parent) {
    		return LayoutModeHelper.getLayoutMode(parent);
    	}

    	@Override
    	public void setLayoutMode(ViewGroup group, int layoutMode) {
            LayoutModeHelper.setLayoutMode(group, layoutMode);
    	}
    }

    interface ViewGroupImpl
    {

			int getLayoutMode(ViewGroup parent);

			void setLayoutMode(ViewGroup group, int layoutMode);

			void setMotionEventSplittingEnabled(ViewGroup group, boolean split);

			boolean requestSendAccessibilityEvent(ViewGroup parent, View child, AccessibilityEvent event);
    }

    /**
     * Set once in the static block and never null after class load.
     */
    static ViewGroupImpl impl;

    /**
     * Picks the newest fitting implementation from SDK_INT. Each one extends the previous, so a
     * call it does not override falls back to the older behaviour.
     */
    static
    {
        final int version = Build.VERSION.SDK_INT;
        // JELLY_BEAN_MR2 is API level 18.
        if (version >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            impl = new ApiLevel18Impl();
        } else if (version >= 14) {
            impl = new ApiLevel14Impl();
        } else if (version  >= 11) {
            impl = new ApiLevel11Impl();
        } else {
            impl = new BaseImpl();
        }
    }

}
