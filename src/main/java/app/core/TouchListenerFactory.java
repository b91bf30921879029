/*
 * Picks once, when the class loads, which creator makes touch listeners for a popup window and
 * view. From API level 19 up it returns PopupDragHelper.createDragToOpenListener; below that it
 * returns null, so callers must handle a null listener on older devices. The private constructor
 * leaves only the static entry point.
 */
package app.core;

import android.os.Build;
import android.view.View;

public class TouchListenerFactory {

	static class ModernTouchListenerFactory extends DefaultTouchListenerFactory {

		@Override
		public View.OnTouchListener createTouchListener(Object listPopupWindow, View view) {
			return PopupDragHelper.createDragToOpenListener(listPopupWindow, view);
		}

	}
	
	static class DefaultTouchListenerFactory implements TouchListenerCreator {

		@Override
		public View.OnTouchListener createTouchListener(Object listPopupWindow, View view) {
			return null;
		}
		
	}
	
	interface TouchListenerCreator {
		View.OnTouchListener createTouchListener(Object listPopupWindow, View view);
	}
	
	static TouchListenerCreator factory;

	static {
		if (Build.VERSION.SDK_INT >= 19) {
			factory = new ModernTouchListenerFactory();
		} else {
			factory = new DefaultTouchListenerFactory();
		}
	}
	
	private TouchListenerFactory() {
		
	}
	
	public static View.OnTouchListener createTouchListener(Object listPopupWindow, View view) {
		return factory.createTouchListener(listPopupWindow, view);
	}
	
}
