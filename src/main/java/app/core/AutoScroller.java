package app.core;

import android.content.res.Resources;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * Helper class for automatically scrolling a View while touch events are applied. This class
 * computes scroll speeds based on how close the touch event is to a desired edge of the view, how
 * long the event has been on the edge, and any minimum / maximum scroll velocities that should be
 * considered.
 *
 * <p>To use this class, subclass it for the target view, set all of the appropriate parameters,
 * and register it as an OnTouchListener.
 *
 */
public abstract class AutoScroller implements View.OnTouchListener {

    /** Minimum edge size. */
    public static final float MIN_EDGE_OFFSET = 0f;
    /** No maximum edge size. */
    public static final float MAX_EDGE_OFFSET = Float.MAX_VALUE;

    /** Edge types, see {@link #setEdgeType(int)}. */
    public static final int MODE_INSIDE = 0;
    public static final int MODE_INSIDE_BOUNDED = 1;
    public static final int MODE_OUTSIDE = 2;
    /** Edge type set initially. */
    private static final int DEFAULT_EDGE_TYPE_INSIDE = MODE_INSIDE_BOUNDED;

    /** Axis indices into the per-axis settings. */
    private static final int HORIZONTAL = 0;
    private static final int VERTICAL = 1;

    /** No minimum velocity. */
    public static final float MIN_VELOCITY = 0f;

    private final ScrollState scrollState = new ScrollState();
    private final Interpolator interpolator = new AccelerateInterpolator();

    /**
     * Each array holds one value per axis, indexed by HORIZONTAL (0) and VERTICAL (1).
     */
    private float[] edgeOffsets = new float[] { 0f, 0f };
    private float[] edgeMaxOffsets = new float[] { MAX_EDGE_OFFSET, MAX_EDGE_OFFSET };
    /**
     * Filled by setRelativeVelocity: a speed per millisecond relative to the target view's size on
     * that axis.
     */
    private float[] relativeVelocity = new float[] { MIN_VELOCITY, MIN_VELOCITY };
    /**
     * Filled by setMinimumVelocity: the lower speed bound in pixels per millisecond.
     */
    private float[] minimumVelocity = new float[] { MIN_VELOCITY, MIN_VELOCITY };
    /**
     * Filled by setMaxVelocity: the upper speed bound in pixels per millisecond.
     */
    private float[] maximumVelocity = new float[] { MAX_EDGE_OFFSET, MAX_EDGE_OFFSET };

    private int edgeType;

    // System tap timeout, used as the default activation delay.
    private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    // Delay before scrolling starts.
    private int activationDelay;
    // Whether touch events are consumed while scrolling.
    private boolean exclusive;
    // Whether or not we're currently scrolling.
    private boolean scrolling;
    // Whether the current scroll's start is pending to delay the animation start.
    private boolean pendingStart;
    // If we still need to cancel the touch frame.
    private boolean pendingCancel;
    // If we have ever gotten into an activated state.
    private boolean wasActivated;
    // Whether or not this AutoScroller should be active.
    private boolean enabled;

    private final View view;
    private Runnable scrollRunnable;

    /**
     * Sets up a new auto-scroller for the given view.
     *
     * @param view The view that will be auto-scrolled.
     */
    public AutoScroller(View view) {
        this.view = view;

        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Converts dp to whole pixels, rounding to nearest; at density 2, 1575 dp gives 3150 px.
        final int defaultMaxVelocity = (int) (DEFAULT_MAX_VELOCITY_DP * metrics.density + .5f);
        final int defaultMinVelocity = (int)(DEFAULT_MIN_VELOCITY_DP * metrics.density + 0.5f);

        // The default upper bound is five times the default lower bound set on the next line.
        setMaxVelocity(defaultMaxVelocity, defaultMaxVelocity);
        setMinimumVelocity(defaultMinVelocity, defaultMinVelocity);
        setEdgeType(DEFAULT_EDGE_TYPE_INSIDE);
        setEdgeMaxOffset(MAX_EDGE_OFFSET, MAX_EDGE_OFFSET);
        // With an unbounded maximum, each edge region is 20% of the view size on its axis.
        setEdgeOffset(DEFAULT_EDGE_VALUE, DEFAULT_EDGE_VALUE);
        setRelativeVelocity(DEFAULT_RELATIVE_VELOCITY, DEFAULT_RELATIVE_VELOCITY);
        setActivationDelay(TAP_TIMEOUT);
        setRampUpTime(DEFAULT_RAMP_UP_MS);
        setRampDownTime(DEFAULT_RAMP_DOWN_MS);
    }

    /**
     * Enables or disables the AutoScroller. If enabled, will update a scrolling view as soon as
     * a touch event is found.
     *
     * @param enabled Whether or not the AutoScroller should become active.
     */
    public AutoScroller setEnabled(boolean enabled) {
        // Only a change from enabled to disabled stops a scroll in progress.
        if (this.enabled && !enabled) {
            stopScrolling();
        }
        this.enabled = enabled;
        return this;
    }

    /**
     * Whether or not the auto scroller is currently enabled.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Flag denoting whether this auto-scroll consumes touch events while it is scrolling.
     *
     * @param exclusive Whether or not AutoScroll consumes the touch events while scrolling.
     * @see #onTouch(View, MotionEvent) for more information.
     */
    public AutoScroller setExclusive(boolean exclusive) {
        this.exclusive = exclusive;
        return this;
    }

    /**
     * Whether or not this AutoScroller is set to be exclusive.
     */
    public boolean isExclusive() {
        return exclusive;
    }

    /**
     * Specifies the maximum velocities for the automatic scrolling, in pixels per second. Any
     * values past these thresholds will be truncated.
     */
    public AutoScroller setMaxVelocity(float horizontalSpeed, float verticalSpeed) {
        maximumVelocity[HORIZONTAL] = horizontalSpeed / 1000f;
        maximumVelocity[VERTICAL] = verticalSpeed / 1000f;
        return this;
    }

    /**
     * Specifies the minimum velocities for the automatic scrolling, in pixels per second. Any
     * values below these thresholds will be raised to them.
     */
    public AutoScroller setMinimumVelocity(float horizontalMin, float verticalMin) {
        minimumVelocity[HORIZONTAL] = horizontalMin / 1000f;
        minimumVelocity[VERTICAL] = verticalMin / 1000f;
        return this;
    }

    /**
     * Specifies the velocities of automatic scrolling relative to the size of the target view,
     * per second.
     */
    public AutoScroller setRelativeVelocity(float horizontalRelative, float verticalRelative) {
        relativeVelocity[HORIZONTAL] = horizontalRelative / 1000f;
        relativeVelocity[VERTICAL] = verticalRelative / 1000f;
        return this;
    }

    /**
     * Specifies the edge type of automatic scrolling. An inside-bounded region is given by
     * {@link #MODE_INSIDE_BOUNDED} an inside region is given by {@link #MODE_INSIDE} and an
     * outside region is given by {@link #MODE_OUTSIDE}.
     */
    public AutoScroller setEdgeType(int edgeType) {
        this.edgeType = edgeType;
        return this;
    }

    /**
     * Specifies the size of the edge regions relative to the size of the source View.
     *
     * @param horizontalEdge The horizontal edge size relative to the view width.
     * @param verticalEdge The vertical edge size relative to the view height.
     * @see {@link #setEdgeMaxOffset(float, float)}
     */
    public AutoScroller setEdgeOffset(float horizontalEdge, float verticalEdge) {
        edgeOffsets[HORIZONTAL] = horizontalEdge;
        edgeOffsets[VERTICAL] = verticalEdge;
        return this;
    }

    /**
     * Specifies the maximum offset that the source location should be from the inner boundaries of
     * the source View. This is used in conjunction with {@link #setEdgeOffset(float, float)}, and
     * thus only takes effect when the scale given in {@link #setEdgeOffset(float, float)} times the
     * view dimensions exceeds the values given here.
     *
     * @param horizontalEdge The horizontal distance away from the inner view boundary.
     * @param verticalEdge The vertical distance away from the inner view boundary.
     * @see {@link #setEdgeOffset(float, float)}
     */
    public AutoScroller setEdgeMaxOffset(float horizontalEdge, float verticalEdge) {
        edgeMaxOffsets[HORIZONTAL] = horizontalEdge;
        edgeMaxOffsets[VERTICAL] = verticalEdge;
        return this;
    }

    /**
     * This specifies how long after a {@link MotionEvent} reaches an edge of the source View
     * scroll events should be dispatched.
     *
     * @param milliseconds The number of milliseconds to wait before scroll events are dispatched.
     */
    public AutoScroller setActivationDelay(int milliseconds) {
        activationDelay = milliseconds;
        return this;
    }

    /**
     * Sets the time taken for the scroll velocity to accelerate up to the maximum ramp velocity.
     *
     * @param millis The number of milliseconds for the acceleration.
     */
    public AutoScroller setRampUpTime(int millis) {
        scrollState.setRampUpTime(millis);
        return this;
    }

    /**
     * Sets the time taken for the scroll velocity to decelerate down from the maximum ramp velocity.
     *
     * @param millis The number of milliseconds for the deceleration.
     */
    public AutoScroller setRampDownTime(int millis) {
        scrollState.setDuration(millis);
        return this;
    }

    /**
     * Handles the touch events of the source view to start and stop automatic scrolling. The
     * event is consumed only if {@link #setExclusive(boolean)} was set to true and the
     * AutoScroller is currently scrolling.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Immediately do nothing if the auto scroller is not enabled.
        if (!enabled) {
            return false;
        }

        // The masked action ignores pointer index bits, so the secondary pointer actions do not
        // match the cases below.
        int action = MotionEventHelper.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Initialize the touch at this point when we start receiving events.
                pendingCancel = true;
                wasActivated = false;

            // ACTION_DOWN deliberately falls through, so the first touch also computes velocities
            // and can start scrolling. Edge regions use the size of the view that got the event;
            // speed scales with the target view's size.
            case MotionEvent.ACTION_MOVE:
                // Compute the velocities of the scroller.
                float velocityX = computeAxisVelocity(HORIZONTAL, event.getX(), view.getWidth(), this.view.getWidth());
                float velocityY = computeAxisVelocity(VERTICAL, event.getY(), view.getHeight(), this.view.getHeight());
                scrollState.setVelocity(velocityX, velocityY);
                // A new run starts only if a velocity is non-zero on an axis the target can still
                // scroll in.
                if (!scrolling && shouldScroll()) {
                    startScrolling();
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopScrolling();
                break;
        }

        // Events pass on unless exclusive mode is on and a run is active, which includes its
        // ramp-down.
        return exclusive && scrolling;
    }

    /**
     * Whether the target can scroll in the direction of the current scroll velocities.
     */
    private boolean shouldScroll() {
        // A zero velocity gives direction 0, so that axis is ignored.
        int directionY = scrollState.getDirectionY();
        int directionX = scrollState.getDirectionX();
        return (directionY != 0 && canScrollVertically(directionY))
               || (directionX != 0 && canScrollHorizontally(directionX));
    }

    /**
     * Processes a new scroll run by setting the appropriate scroll flags and activating the
     * scroll state.
     */
    private void startScrolling() {
        // Initialize the scroll runnable if it isn't already.
        if (scrollRunnable == null) {
            scrollRunnable = new ScrollRunnable();
        }

        scrolling = true;
        pendingStart = true;
        // The delay applies only to the first activation after ACTION_DOWN; later runs in the same
        // gesture start at once.
        if (wasActivated || activationDelay <= 0) {
            scrollRunnable.run();
        } else {
            ViewUtils.postOnAnimationDelayed(view, scrollRunnable, activationDelay);
        }
        wasActivated = true;
    }

    /**
     * Stops scrolling if it has not started yet, otherwise lets the scroll state ramp down.
     */
    private void stopScrolling() {
        // If the runnable has not yet started the ramp, clearing the flag makes the posted run
        // return without scrolling.
        if (pendingStart) {
            scrolling = false;
        } else {
            // Otherwise this starts the ramp-down; scrolling stays true until the runnable sees
            // the ramp finished.
            scrollState.update();
        }
    }

    /**
     * Computes the velocity of the scroll in the given axis.
     */
    private float computeAxisVelocity(int axis, float mouseLocation, float size, float targetSize) {
        // Arguments are passed in the order computeEdgeDelta takes them: relative edge size, view
        // size, maximum edge size, touch position.
        float edgeAmount = computeEdgeDelta(edgeOffsets[axis], size, edgeMaxOffsets[axis], mouseLocation);
        if (edgeAmount == 0) {
            return 0.0F;
        }

        float relativeVelocity = this.relativeVelocity[axis];
        float minVelocity = minimumVelocity[axis];
        float maxVelocity = maximumVelocity[axis];

        // Example: edge amount -0.5625, relative speed 0.001/ms, target 1000 px wide gives -0.5625
        // px/ms.
        float interpolatedVelocity = edgeAmount * (relativeVelocity * targetSize);
        // Depending on whether we're 'left' of the edge or 'right', determine if we need to flip the velocity
        if (edgeAmount > 0.0F) {
            // The magnitude is clamped to the lower and upper bounds; at density 2 these default
            // to 0.63 and 3.15 px/ms, so -0.5625 becomes -0.63.
            return clampFloat(interpolatedVelocity, minVelocity, maxVelocity);
        } else {
            return -clampFloat(-interpolatedVelocity, minVelocity, maxVelocity);
        }
    }

    /**
     * Computes a value between -1 and 1 telling how far the location lies within the edge
     * regions on either side of the view, negative for the lower edge and positive for the upper.
     */
    private float computeEdgeDelta(float relativeValue, float size, float maxValue, float current) {
        // Edge region size: view size times the relative edge, capped by the maximum edge size;
        // 1000 px at 0.2 gives 200 px.
        float edgeSize = clampFloat(relativeValue * size, MIN_EDGE_OFFSET, maxValue);

        // How deep the touch is in the edge at position 0; the next line measures from the far
        // bound.
        float edgeVelocity1 = getEdgeVelocity(current, edgeSize);
        float edgeVelocity2 = getEdgeVelocity(size - current, edgeSize);
        // Example: touch at 50 of 1000 with a 200 px region gives 0 - 0.75 = -0.75, toward the
        // near edge.
        float velocitDiff = edgeVelocity2 - edgeVelocity1;

        // If the velocity difference is negative, we want to use the interpolated velocity
        // to that direction negated. If it's positive, we simply want to interpolate the velocity even.
        float computedVelocity;

        if (velocitDiff < 0f) {
            // The interpolator acts on the magnitude only; with the default factor it squares it,
            // so -0.75 becomes -0.5625.
            computedVelocity = -interpolator.getInterpolation(-velocitDiff);
        } else if (velocitDiff > 0f) {
            computedVelocity  = interpolator.getInterpolation(velocitDiff);
        } else {
            computedVelocity = 0f;
        }

        // MODE_OUTSIDE can give values above 1, so the result is clamped to -1..1.
        return clampFloat(computedVelocity, -1.0F, 1.0F);
    }

    /**
     * Returns a value between 0 and 1 telling how deep the location lies within an edge region
     * of the given size, depending on the edge type.
     *
     * @param distance The distance of the location from the edge.
     * @param edgeSize The size of the edge region.
     */
    private float getEdgeVelocity(float distance, float edgeSize) {
        // A zero-size region never triggers scrolling, and this avoids dividing by zero.
        if (edgeSize == 0) {
            return 0;
        }

        float edgeVelocity = 0.0F;
        switch (edgeType) {
            // Only positions past the bound count, growing linearly; 100 px past a 200 px region
            // gives 0.5.
            case MODE_OUTSIDE:
                if (distance < 0F) {
                    edgeVelocity = distance / -edgeSize;
                }
                break;
            case MODE_INSIDE:
            case MODE_INSIDE_BOUNDED:
                if (distance < edgeSize) {
                    if (distance >= 0F) {
                        // 1 at the view bound, falling to 0 at the inner end of the edge region.
                        edgeVelocity = 1F - distance / edgeSize;
                    } else if (scrolling && edgeType == MODE_INSIDE_BOUNDED) {
                        // Outside the view, keep full speed while already scrolling.
                        edgeVelocity = 1F;
                    }
                }
                break;
        }
        return edgeVelocity;
    }

    /** Clamps the given integer based on the given bounds. */
    private static int clampInt(int value, int min, int max) {
        if (value > max) {
            return max;
        }
        if (value < min) {
            return min;
        }
        return value;
    }

    /** Clamps the given float based on the given bounds. */
    private static float clampFloat(float value, float min, float max) {
        if (value > max) {
            return max;
        }
        if (value < min) {
            return min;
        }
        return value;
    }

    /** Whether the target can scroll vertically in the given direction. */
    public abstract boolean canScrollVertically(int direction);

    /** Scrolls the inner view by the given amount on each direction. */
    public abstract void scrollBy(int dx, int dy);

    /** Whether the target can scroll horizontally in the given direction. */
    public abstract boolean canScrollHorizontally(int direction);

    /**
     * Sends a cancel event to the source view once scrolling has begun.
     */
    private void sendCancelEvent() {
        // The cancel event uses the current uptime for both its down and event times, at
        // coordinates 0,0.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        view.onTouchEvent(event);
        // The event came from the MotionEvent pool and is returned once dispatched.
        event.recycle();
    }

    /** A simple inner static class that handles the scrolling of an AutoScroller. */
     static class ScrollState {
        /** Start time in milliseconds. */
        private long startTime = Long.MIN_VALUE;
        /** Last update time in milliseconds. Updated via {@link #update()}. */
        private long lastUpdateTime = -1L;
        /** Last compute time in milliseconds. Updated via {@link #computeScrollDelta()}. */
        private long lastComputeTime = 0L;
        /** Current ramp percentage. */
        private float currentRamp;
        /** Time in milliseconds to ramp up maximum velocity. */
        private int rampUpTime;

        // Internal scrolling variables.
        /** Maximum time in milliseconds to ramp down. */
        private int duration;
        /** Ramp down time in effect. Updated via {@link #update()}. */
        private int elapsed;

        /** Velocities used for the scrolling. */
        private float velocityX;
        private float velocityY;
        /** Scroll distances. Updated via {@link #computeScrollDelta()}. */
        private int scrollX = 0;
        private int scrollY = 0;

        public ScrollState() {
        }

        /** Set the maximum ramp up time for the velocity. */
        public void setRampUpTime(int ramp) {
            rampUpTime = ramp;
        }

        /** Set the maximum time for the velocity to ramp down. */
        public void setDuration(int duration) {
            this.duration = duration;
        }

        /** Starts the scrolling process, initializing the starting times and the ramp. */
        public void start() {
            startTime = AnimationUtils.currentAnimationTimeMillis();
            lastUpdateTime = -1L;
            lastComputeTime = startTime;
            currentRamp = 0.5F;
            scrollX = scrollY = 0;
        }

        /** Begins the ramp down, recording its duration and the current ramp. */
        public void update() {
            final long currentTime = AnimationUtils.currentAnimationTimeMillis();
            // The ramp-down lasts no longer than the run has gone on, capped at the ramp-down
            // time; 300 ms of scrolling with a 500 ms cap gives 300 ms.
            elapsed = clampInt((int)(currentTime - startTime), 0, duration);
            currentRamp = computeRamp(currentTime);
            lastUpdateTime = currentTime;
        }

        /** Whether the ramp down begun by {@link #update()} is over. */
        public boolean isFinished() {
            // Stays false until update() has begun a ramp-down.
            return lastUpdateTime > 0 && AnimationUtils.currentAnimationTimeMillis() > elapsed + lastUpdateTime;
        }

        /**
         * Computes the current ramp: up to 0.5 while ramping up, then moving towards 1 during
         * the ramp down.
         */
        private float computeRamp(long currentTime) {
            if (currentTime < startTime) {
                return 0.0F;
            }

            // Before a ramp-down, the ramp climbs linearly from 0 to 0.5 over the ramp-up time;
            // 250 of 500 ms gives 0.25.
            if (lastUpdateTime < 0 || currentTime < lastUpdateTime) {
                return 0.5F * clampFloat((float)(currentTime - startTime) / rampUpTime, 0.0F, 1.0F);
            } else {
                long lastRampTime = currentTime - lastUpdateTime;
                // During the ramp-down it moves from 1 - currentRamp to 1; starting at 0.5 it goes
                // 0.5 to 1.
                return 1.0F - currentRamp + currentRamp * clampFloat((float)lastRampTime / elapsed, 0.0F, 1.0F);
            }
        }

        /**
         * Computes the parabola y = -4x^2 + 4x.
         */
        private float computeParabola(float x) {
            // Maps the ramp to a speed factor: 0 at 0, 1 at 0.5, back to 0 at 1.
            return -4F * x * x + 4F * x;
        }

        /**
         * Computes the appropriate values for scrollX and scrollY.
         */
        public void computeScrollDelta() {
            // Zero means start() never ran; start() stores the current animation time here.
            if (lastComputeTime == 0) {
                throw new RuntimeException("Cannot compute scroll delta before calling start()");
            }

            // Compute the parabola of the update time.
            long currentTime = AnimationUtils.currentAnimationTimeMillis();
            float updatedRamp = computeParabola(computeRamp(currentTime));

            // Calculate the latest 'delta' value.
            long updateTime = currentTime - lastComputeTime;
            lastComputeTime = currentTime;
            // Distance is elapsed ms times factor times velocity, cut toward zero; 16 ms at 1.0
            // and 0.63 px/ms gives 10 px.
            scrollX = (int)(updateTime * updatedRamp * velocityX);
            scrollY = (int)(updateTime * updatedRamp * velocityY);
        }

        /** Sets the velocity developed in each direction. */
        public void setVelocity(float velocityX, float velocityY) {
            this.velocityX = velocityX;
            this.velocityY = velocityY;
        }

        /** Gets the direction of the X velocity. */
        public int getDirectionX() {
            // For zero velocity, 0/0 gives NaN, and casting NaN to int gives 0.
            return (int) (velocityX / Math.abs(velocityX));
        }

        /** Gets the direction of the Y velocity. */
        public int getDirectionY() {
            return (int) (velocityY / Math.abs(velocityY));
        }

        /** Returns the scroll X of the state. */
        public int getScrollX() {
            return scrollX;
        }

        /** Returns the scroll Y of the state. */
        public int getScrollY() {
            return scrollY;
        }
    }

    /** Performs one scroll step and reposts itself while scrolling goes on. */
    class ScrollRunnable implements Runnable {

        private ScrollRunnable() {
        }

        @Override
        public void run() {
            if (!scrolling) {
                return;
            }

            // The ramp starts on the first run, not when the run was requested, so the activation
            // delay does not count toward it.
            if (pendingStart) {
                pendingStart = false;
                scrollState.start();
            }

            // Disperse the scroll event for this scroller.
            if (!scrollState.isFinished() && shouldScroll()) {
                // The target view gets one cancel per gesture, on the first frame that scrolls;
                // ACTION_DOWN resets the flag.
                if (pendingCancel) {
                    pendingCancel = false;
                    sendCancelEvent();
                }

                // Compute the scroll delta and scroll the target.
                scrollState.computeScrollDelta();
                // After scrolling, the runnable reposts itself for the next animation frame.
                int scrollX = scrollState.getScrollX();
                int scrollY = scrollState.getScrollY();
                scrollBy(scrollX, scrollY);

                // Re-activate the scroll runnable.
                ViewUtils.postOnAnimation(view, this);
            } else {
                // The run ends when the ramp-down is over or the target cannot scroll further in
                // either direction.
                scrolling = false;
            }
        }
    }

    /**
     * Default size of the edges relative to the view size.
     */
    private final static float DEFAULT_EDGE_VALUE = 0.2f;

    /**
     * Default minimum scroll velocity in dp per second.
     */
    private static final int DEFAULT_MIN_VELOCITY_DP = 315;

    /**
     * Default maximum scroll velocity in dp per second.
     */
    private static final int DEFAULT_MAX_VELOCITY_DP = 5 * DEFAULT_MIN_VELOCITY_DP;

    /**
     * Default maximum edge size.
     */
    private static final float DEFAULT_MAX_VALUE = Float.MAX_VALUE;

    /**
     * Default scroll velocity relative to the target size.
     */
    private final static float DEFAULT_RELATIVE_VELOCITY = 1.0f;

    /**
     * Default time to ramp up to full scrolling velocity.
     */
    private final static int DEFAULT_RAMP_UP_MS = 500;

    /**
     * Default time to ramp down from full scrolling velocity.
     */
    private final static int DEFAULT_RAMP_DOWN_MS = 500;
}
