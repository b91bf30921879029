/*
 * Reads the current scroll speed from an OverScroller created by ScrollerHelperApi9.create.
 */
package app.core;

import android.widget.OverScroller;

/**
 * API 14 layer of CompatScroller, on the OverScroller made by ScrollerHelperApi9.create.
 */
class ScrollerHelperApi14 {

	public static float getCurrVelocity(Object scroller) {
		return ((OverScroller) scroller).getCurrVelocity();
	}
}
