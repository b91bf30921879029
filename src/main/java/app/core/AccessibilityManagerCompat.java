/*
 * Routes accessibility queries and state-listener registration through one implementation chosen
 * once, at class load, from the device's SDK level. Each public static method forwards to that
 * shared impl. On SDK 14 and up the calls go to AccessibilityManagerApi14; below that, BaseImpl
 * answers with false or an empty list without touching the manager. Callers subclass
 * AccessibilityStateListener, whose constructor asks the impl for a bridge object. addListener and
 * removeListener pass that same per-instance bridge, so removal matches a registration only when
 * given the instance that was added.
 */
package app.core;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.os.Build;
import android.view.accessibility.AccessibilityManager;

import java.util.Collections;
import java.util.List;

public class AccessibilityManagerCompat
{
    private static AccessibilityManagerImpl impl;

    static
    {
        // The check runs once in the static initializer. A listener constructor reads impl, a
        // static field of this class, which triggers this block first, so impl is already set when
        // any listener is built.
        if(Build.VERSION.SDK_INT >= 14)
            impl = new Api14Impl();
        else
            impl = new BaseImpl();
    }

    public static boolean addListener(AccessibilityManager manager, AccessibilityStateListener listener)
    {
        return impl.addListener(manager, listener);
    }

    public static boolean removeListener(AccessibilityManager manager, AccessibilityStateListener listener)
    {
        return impl.removeListener(manager, listener);
    }

    public static List<AccessibilityServiceInfo> getInstalledServices(AccessibilityManager manager)
    {
        return impl.getInstalledServices(manager);
    }

    public static List<AccessibilityServiceInfo> getEnabledServices(AccessibilityManager manager, int feedbackTypeFlags)
    {
        return impl.getEnabledServices(manager, feedbackTypeFlags);
    }

    public static boolean isTouchExplorationEnabled(AccessibilityManager manager)
    {
        return impl.isTouchExplorationEnabled(manager);
    }

    static class Api14Impl extends BaseImpl
    {

        public Api14Impl()
        {
        }

		/**
		 * Wraps the caller's listener in a StateChangeBridge whose onStateChanged forwards the
		 * enabled flag unchanged. The returned object becomes that listener's bridge field.
		 */
		@Override
		public Object newListener(final AccessibilityStateListener listener) {
            return AccessibilityManagerApi14.newListener(new AccessibilityManagerApi14.StateChangeBridge() {
				
				@Override
				public void onStateChanged(boolean enabled) {
					listener.onAccessibilityStateChanged(enabled);
				}
			});
		}

        /**
         * Registers the bridge built in the listener's constructor, not the listener itself, and
         * returns whatever the API 14 helper reports.
         */
        public boolean addListener(AccessibilityManager manager, AccessibilityStateListener listener)
        {
            return AccessibilityManagerApi14.addListener(manager, listener.bridge);
        }

        public boolean removeListener(AccessibilityManager manager, AccessibilityStateListener listener)
        {
            return AccessibilityManagerApi14.removeListener(manager, listener.bridge);
        }

        public List<AccessibilityServiceInfo> getEnabledServices(AccessibilityManager manager, int feedbackTypeFlags)
        {
            return AccessibilityManagerApi14.getEnabledServices(manager, feedbackTypeFlags);
        }

        public List<AccessibilityServiceInfo> getInstalledServices(AccessibilityManager manager)
        {
            return AccessibilityManagerApi14.getInstalledServices(manager);
        }

        public boolean isTouchExplorationEnabled(AccessibilityManager manager)
        {
            return AccessibilityManagerApi14.isTouchExplorationEnabled(manager);
        }
    }

    static class BaseImpl
        implements AccessibilityManagerImpl
    {

        public BaseImpl()
        {
        }
        
		/**
		 * Below SDK 14 no bridge is made, so every listener's bridge stays null. The base add and
		 * remove methods never read it.
		 */
		@Override
		public Object newListener(AccessibilityStateListener listener) {
			return null;
		}

        public boolean addListener(AccessibilityManager accessibilitymanager, AccessibilityStateListener accessibilitystatelistener)
        {
            return false;
        }

        public boolean removeListener(AccessibilityManager accessibilitymanager, AccessibilityStateListener accessibilitystatelistener)
        {
            return false;
        }

        public List<AccessibilityServiceInfo> getEnabledServices(AccessibilityManager accessibilitymanager, int feedbackTypeFlags)
        {
            // Collections.emptyList() is immutable, so callers may iterate the result but not add
            // to it.
            return Collections.emptyList();
        }

        public List<AccessibilityServiceInfo> getInstalledServices(AccessibilityManager accessibilitymanager)
        {
            return Collections.emptyList();
        }

        public boolean isTouchExplorationEnabled(AccessibilityManager accessibilitymanager)
        {
            return false;
        }
    }

    static interface AccessibilityManagerImpl
    {
    	public Object newListener(AccessibilityStateListener listener);
        public abstract boolean addListener(AccessibilityManager accessibilitymanager, AccessibilityStateListener accessibilitystatelistener);

        public abstract boolean removeListener(AccessibilityManager accessibilitymanager, AccessibilityStateListener accessibilitystatelistener);

        public abstract List<AccessibilityServiceInfo> getEnabledServices(AccessibilityManager accessibilitymanager, int feedbackTypeFlags);

        public abstract List<AccessibilityServiceInfo> getInstalledServices(AccessibilityManager accessibilitymanager);

        public abstract boolean isTouchExplorationEnabled(AccessibilityManager accessibilitymanager);
    }

    public static abstract class AccessibilityStateListener
    {
    	
    	/**
    	 * Set once in the constructor and handed to the impl on add and remove; it is null under
    	 * BaseImpl.
    	 */
    	final Object bridge;

        public AccessibilityStateListener()
        {
            bridge = impl.newListener(this);
        }

        public abstract void onAccessibilityStateChanged(boolean enabled);
    }
}
