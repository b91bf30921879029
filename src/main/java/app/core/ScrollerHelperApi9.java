/*
 * Static wrappers over android.widget.OverScroller, passed around as Object so callers never
 * reference the class directly. create makes the scroller, and startScroll or fling starts motion.
 * computeScrollOffset must then be called each frame to advance the motion before getCurrX and
 * getCurrY are read, until isFinished is true. Any other object passed in fails the cast with a
 * ClassCastException.
 */
package app.core;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

/**
 * API 9 layer of CompatScroller: every call casts the Object from create back to OverScroller.
 */
class ScrollerHelperApi9 {

	/**
	 * A null interpolator gives the OverScroller's default one.
	 */
	public static Object create(Context context, Interpolator interpolator) {
		return interpolator != null ?
				new OverScroller(context, interpolator) : new OverScroller(context);
	}

	public static boolean isFinished(Object scroller) {
		return ((OverScroller) scroller).isFinished();
	}

	public static int getCurrX(Object scroller) {
		return ((OverScroller) scroller).getCurrX();
	}

	public static int getCurrY(Object scroller) {
		return ((OverScroller) scroller).getCurrY();
	}

	public static boolean computeScrollOffset(Object scroller) {
		return ((OverScroller) scroller).computeScrollOffset();
	}

	/**
	 * Uses the OverScroller's default duration.
	 */
	public static void startScroll(Object scroller, int startX, int startY, int dx, int dy) {
		((OverScroller) scroller).startScroll(startX, startY, dx, dy);
	}

	public static void startScroll(Object scroller, int startX, int startY, int dx, int dy,
			int duration) {
		((OverScroller) scroller).startScroll(startX, startY, dx, dy, duration);
	}

	public static void fling(Object scroller, int startX, int startY, int velocityX, int velocityY,
			int minX, int maxX, int minY, int maxY) {
		((OverScroller) scroller).fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
	}

	/**
	 * overX and overY let a fling run that far past the min and max bounds before springing back.
	 */
	public static void fling(Object scroller, int startX, int startY, int velocityX, int velocityY,
			int minX, int maxX, int minY, int maxY, int overX, int overY) {
		((OverScroller) scroller).fling(startX, startY, velocityX, velocityY,
				minX, maxX, minY, maxY, overX, overY);
	}

	/**
	 * Stops the motion and jumps to the final position.
	 */
	public static void abortAnimation(Object scroller) {
		((OverScroller) scroller).abortAnimation();
	}

	/**
	 * Lets a scroll that hits an edge spring back toward finalX, with up to overX of overscroll.
	 */
	public static void notifyHorizontalEdgeReached(Object scroller, int startX, int finalX, int overX) {
		((OverScroller) scroller).notifyHorizontalEdgeReached(startX, finalX, overX);
	}

	public static void notifyVerticalEdgeReached(Object scroller, int startY, int finalY, int overY) {
		((OverScroller) scroller).notifyVerticalEdgeReached(startY, finalY, overY);
	}

	/**
	 * True while springing back from beyond the bounds.
	 */
	public static boolean isOverScrolled(Object scroller) {
		return ((OverScroller) scroller).isOverScrolled();
	}

	/**
	 * The target of the current scroll or fling, not the current position.
	 */
	public static int getFinalX(Object scroller) {
		return ((OverScroller) scroller).getFinalX();
	}

	public static int getFinalY(Object scroller) {
		return ((OverScroller) scroller).getFinalY();
	}
}
