package app.core;

import android.content.Context;
import android.os.Build;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Wraps a scroller behind a ScrollerImpl chosen once from the SDK level. The scroller is held as
 * Object and only cast inside the chosen impl, so callers never touch version-specific types.
 */
public class CompatScroller {
	private static final String TAG = "ScrollerCompat";

	/**
	 * Same as passing a null interpolator.
	 */
	public static CompatScroller create(Context context) {
		return create(context, null);
	}

	public static CompatScroller create(Context context, Interpolator interpolator) {
		return new CompatScroller(context, interpolator);
	}

	/**
	 * Every method takes the object returned by this impl's create. An object from another impl
	 * would fail that impl's cast.
	 */
	static interface ScrollerImpl {
		public Object create(Context context, Interpolator interpolator);
		public boolean isFinished(Object scroller);
		public int getCurrX(Object scroller);
		public int getCurrY(Object scroller);
		public float getCurrVelocity(Object scroller);
		public boolean computeScrollOffset(Object scroller);
		public void startScroll(Object scroller, int startX, int startY, int dx, int dy);
		public void startScroll(Object scroller, int startX, int startY, int dx, int dy,
				int duration);
		public void fling(Object scroller, int startX, int startY, int velocityX, int velocityY,
				int minX, int maxX, int minY, int maxY);
		public void fling(Object scroller, int startX, int startY, int velocityX, int velocityY,
				int minX, int maxX, int minY, int maxY, int overX, int overY);
		public void abortAnimation(Object scroller);
		public void notifyHorizontalEdgeReached(Object scroller, int startX, int finalX, int overX);
		public void notifyVerticalEdgeReached(Object scroller, int startY, int finalY, int overY);
		public boolean isOverScrolled(Object scroller);
		public int getFinalX(Object scroller);
		public int getFinalY(Object scroller);
	}

	/**
	 * Used below API 9, backed by android.widget.Scroller. Velocity is always 0, overscroll ranges
	 * are ignored, edge notifications do nothing, and isOverScrolled is always false.
	 */
	static class ScrollerImplBase implements ScrollerImpl {
		public Object create(Context context, Interpolator interpolator) {
			// A null interpolator falls back to the Scroller's default one.
			return interpolator != null ?
					new Scroller(context, interpolator) :
					new Scroller(context);
		}

		public boolean isFinished(Object scroller) {
			return ((Scroller) scroller).isFinished();
		}

		public int getCurrX(Object scroller) {
			return ((Scroller) scroller).getCurrX();
		}

		public int getCurrY(Object scroller) {
			return ((Scroller) scroller).getCurrY();
		}

		/**
		 * Scroller offers no velocity here, so callers always see 0 below API 9.
		 */
		public float getCurrVelocity(Object scroller) {
			return 0;
		}

		public boolean computeScrollOffset(Object scroller) {
			return ((Scroller) scroller).computeScrollOffset();
		}

		public void startScroll(Object scroller, int startX, int startY, int dx, int dy) {
			((Scroller) scroller).startScroll(startX, startY, dx, dy);
		}

		public void startScroll(Object scroller, int startX, int startY, int dx, int dy,
				int duration) {
			((Scroller) scroller).startScroll(startX, startY, dx, dy, duration);
		}

		public void fling(Object scroller, int startX, int startY, int velocityX, int velocityY,
				int minX, int maxX, int minY, int maxY) {
			((Scroller) scroller).fling(startX, startY, velocityX, velocityY, minX, maxX, minY,
					maxY);
		}

		/**
		 * overX and overY are dropped, giving a plain bounded fling with no overfling.
		 */
		public void fling(Object scroller, int startX, int startY, int velocityX,
				int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
			((Scroller) scroller).fling(startX, startY, velocityX, velocityY, minX, maxX, minY,
					maxY);
		}

		public void abortAnimation(Object scroller) {
			((Scroller) scroller).abortAnimation();
		}

		/**
		 * No-op: plain Scroller has no overscroll bounce to start.
		 */
		public void notifyHorizontalEdgeReached(Object scroller, int startX, int finalX,
				int overX) {
		}

		public void notifyVerticalEdgeReached(Object scroller, int startY, int finalY,
				int overY) {
		}

		public boolean isOverScrolled(Object scroller) {
			return false;
		}

		public int getFinalX(Object scroller) {
			return ((Scroller) scroller).getFinalX();
		}

		public int getFinalY(Object scroller) {
			return ((Scroller) scroller).getFinalY();
		}
	}

	/**
	 * Used for API 9 to 13. All calls go to ScrollerHelperApi9, except velocity, which still
	 * returns 0.
	 */
	static class ScrollerImplApi9 implements ScrollerImpl {
		public Object create(Context context, Interpolator interpolator) {
			return ScrollerHelperApi9.create(context, interpolator);
		}

		public boolean isFinished(Object scroller) {
			return ScrollerHelperApi9.isFinished(scroller);
		}

		public int getCurrX(Object scroller) {
			return ScrollerHelperApi9.getCurrX(scroller);
		}

		public int getCurrY(Object scroller) {
			return ScrollerHelperApi9.getCurrY(scroller);
		}

		/**
		 * Velocity stays 0 on API 9 to 13; only the API 14 impl overrides it.
		 */
		public float getCurrVelocity(Object scroller) {
			return 0;
		}

		public boolean computeScrollOffset(Object scroller) {
			return ScrollerHelperApi9.computeScrollOffset(scroller);
		}

		public void startScroll(Object scroller, int startX, int startY, int dx, int dy) {
			ScrollerHelperApi9.startScroll(scroller, startX, startY, dx, dy);
		}

		public void startScroll(Object scroller, int startX, int startY, int dx, int dy,
				int duration) {
			ScrollerHelperApi9.startScroll(scroller, startX, startY, dx, dy, duration);
		}

		public void fling(Object scroller, int startX, int startY, int velocityX,
				int velocityY, int minX, int maxX, int minY, int maxY) {
			ScrollerHelperApi9.fling(scroller, startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
		}

		public void fling(Object scroller, int startX, int startY, int velocityX,
				int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
			ScrollerHelperApi9.fling(scroller, startX, startY, velocityX, velocityY, minX, maxX, minY, maxY,
					overX, overY);
		}

		public void abortAnimation(Object scroller) {
			ScrollerHelperApi9.abortAnimation(scroller);
		}

		public void notifyHorizontalEdgeReached(Object scroller, int startX, int finalX,
				int overX) {
			ScrollerHelperApi9.notifyHorizontalEdgeReached(scroller, startX, finalX, overX);
		}

		public void notifyVerticalEdgeReached(Object scroller, int startY, int finalY,
				int overY) {
			ScrollerHelperApi9.notifyVerticalEdgeReached(scroller, startY, finalY, overY);
		}

		public boolean isOverScrolled(Object scroller) {
			return ScrollerHelperApi9.isOverScrolled(scroller);
		}

		public int getFinalX(Object scroller) {
			return ScrollerHelperApi9.getFinalX(scroller);
		}

		public int getFinalY(Object scroller) {
			return ScrollerHelperApi9.getFinalY(scroller);
		}
	}

	/**
	 * Same as the API 9 impl but reports real velocity through ScrollerHelperApi14.
	 */
	static class ScrollerImplApi14 extends ScrollerImplApi9 {
		public float getCurrVelocity(Object scroller) {
			return ScrollerHelperApi14.getCurrVelocity(scroller);
		}
	}

	static final int VERSION_FLOOR = 16;

	Object scroller;
	ScrollerImpl impl;

	/**
	 * Uses the running device's SDK_INT. The private constructor takes the level explicitly.
	 */
	CompatScroller(Context context, Interpolator interpolator) {
		this(Build.VERSION.SDK_INT, context, interpolator);
	}

	/**
	 * API 14 and up takes the velocity-capable impl, 9 to 13 the helper impl, and anything lower
	 * the plain Scroller. For example, SDK 12 selects ScrollerImplApi9, so getCurrVelocity returns
	 * 0.
	 */
	private CompatScroller(int apiVersion, Context context, Interpolator interpolator) {
		if (apiVersion >= 14) {
			impl = new ScrollerImplApi14();
		} else if (apiVersion >= 9) {
			impl = new ScrollerImplApi9();
		} else {
			impl = new ScrollerImplBase();
		}
		// The impl is chosen first because create must come from the same impl that later casts
		// the object.
		scroller = impl.create(context, interpolator);
	}


	/**
	 * Returns whether the scroller has finished scrolling.
	 * 
	 * @return True if the scroller has finished scrolling, false otherwise.
	 */
	public boolean isFinished() {
		return impl.isFinished(scroller);
	}

	/**
	 * Returns the current X offset in the scroll.
	 *
	 * @return The new X offset as an absolute distance from the origin.
	 */
	public int getCurrX() {
		return impl.getCurrX(scroller);
	}

	/**
	 * Returns the current Y offset in the scroll.
	 *
	 * @return The new Y offset as an absolute distance from the origin.
	 */
	public int getCurrY() {
		return impl.getCurrY(scroller);
	}

	/**
	 * Returns the final X offset in the scroll.
	 *
	 * @return The final X offset as an absolute distance from the origin.
	 */
	public int getFinalX() {
		return impl.getFinalX(scroller);
	}

	/**
	 * Returns the final Y offset in the scroll.
	 *
	 * @return The final Y offset as an absolute distance from the origin.
	 */
	public int getFinalY() {
		return impl.getFinalY(scroller);
	}

	/**
	 * Returns the current velocity on API 14 and above. On API 13 and below, this returns 0.
	 */
	public float getCurrVelocity() {
		return impl.getCurrVelocity(scroller);
	}

	/**
	 * Call this when you want to know the new location.  If it returns true,
	 * the animation is not yet finished.
	 */
	public boolean computeScrollOffset() {
		return impl.computeScrollOffset(scroller);
	}

	/**
	 * Stop the scroller in its current position.
	 */
	public void abortAnimation() {
		impl.abortAnimation(scroller);
	}

	/**
	 * Start scrolling based on a scroll gesture.
	 *
	 * @param startX Starting point of scroll (X)
	 * @param startY Starting point of scroll (Y)
	 * @param dx Horizontal distance to travel (positive or negative)
	 * @param dy Vertical distance to travel (positive or negative)
	 */
	public void startScroll(int startX, int startY, int dx, int dy) {
		impl.startScroll(scroller, startX, startY, dx, dy);
	}

	/**
	 * Start scrolling based on a scroll gesture.
	 *
	 * @param startX Starting point of scroll (X)
	 * @param startY Starting point of scroll (Y)
	 * @param dx Horizontal distance to travel (positive or negative)
	 * @param dy Vertical distance to travel (positive or negative)
	 * @param duration Duration of the scroll in milliseconds
	 */
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		impl.startScroll(scroller, startX, startY, dx, dy, duration);
	}

	/**
	 * Start scrolling based on a fling gesture.
	 *
	 * @param startX Starting point of scroll (X)
	 * @param startY Starting point of scroll (Y)
	 * @param velocityX Initial velocity of the fling (X)
	 * @param velocityY Initial velocity of the fling (Y)
	 * @param minX Minimum X value
	 * @param maxX Maximum X value
	 * @param minY Minimum Y value
	 * @param maxY Maximum Y value
	 */
	public void fling(int startX, int startY, int velocityX, int velocityY,
			int minX, int maxX, int minY, int maxY) {
		impl.fling(scroller, startX, startY, velocityX, velocityY, minX, maxX, minY,
				maxY);
	}

	/**
	 * Start scrolling based on a fling gesture, with an overfling range.
	 *
	 * @param startX Starting point of scroll (X)
	 * @param startY Starting point of scroll (Y)
	 * @param velocityX Initial velocity of the fling (X)
	 * @param velocityY Initial velocity of the fling (Y)
	 * @param minX Minimum X value
	 * @param maxX Maximum X value
	 * @param minY Minimum Y value
	 * @param maxY Maximum Y value
	 * @param overX Horizontal overfling range; ignored below API 9.
	 * @param overY Vertical overfling range; ignored below API 9.
	 */
	public void fling(int startX, int startY, int velocityX, int velocityY,
			int minX, int maxX, int minY, int maxY, int overX, int overY) {
		impl.fling(scroller, startX, startY, velocityX, velocityY, minX, maxX, minY,
				maxY, overX, overY);
	}

	/**
	 * Notify the scroller that we've reached a horizontal boundary.
	 * Does nothing below API 9.
	 *
	 * @param startX Starting/current X position
	 * @param finalX Desired final X position
	 * @param overX Magnitude of overscroll allowed
	 */
	public void notifyHorizontalEdgeReached(int startX, int finalX, int overX) {
		impl.notifyHorizontalEdgeReached(scroller, startX, finalX, overX);
	}

	/**
	 * Notify the scroller that we've reached a vertical boundary.
	 * Does nothing below API 9.
	 *
	 * @param startY Starting/current Y position
	 * @param finalY Desired final Y position
	 * @param overY Magnitude of overscroll allowed
	 */
	public void notifyVerticalEdgeReached(int startY, int finalY, int overY) {
		impl.notifyVerticalEdgeReached(scroller, startY, finalY, overY);
	}

	/**
	 * Returns whether the scroller is currently returning from an overscrolled position.
	 * Always false below API 9.
	 */
	public boolean isOverScrolled() {
		return impl.isOverScrolled(scroller);
	}
}
