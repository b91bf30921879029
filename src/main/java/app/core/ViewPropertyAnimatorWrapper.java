/*
 * Gives a view's property animations a chainable API in which each call is handed to one static
 * AnimatorImpl, picked from the SDK level when the class loads. The implementations form an
 * inheritance chain. BaseImpl ignores everything. Api14Impl forwards to ViewAnimatorNative and
 * builds start and end actions and hardware-layer use out of listeners. Api16Impl passes those
 * three to ViewCompatJellyBean, and Api18Impl adds reading the interpolator back. When the view
 * has been collected, the wrapper's setters still return this and its getters fall back to 0 or
 * null.
 */
package app.core;

import android.os.Build;
import android.view.View;
import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;

/**
 * Wraps the property animator of a view. Every call is forwarded to an implementation
 * chosen once by API level; calls are ignored once the view is gone.
 */
public class ViewPropertyAnimatorWrapper {

    private static final String TAG = "ViewAnimatorCompat";

    /**
     * The animated view, held weakly.
     */
    private WeakReference<View> viewRef;

    /**
     * Implementation for the running API level.
     */
    static AnimatorImpl impl;

    static {
        // The first matching threshold wins: SDK 17 gives Api16Impl, 15 gives Api14Impl, 18 or
        // later gives Api18Impl, and 13 or lower gives BaseImpl. Because impl is static, every
        // wrapper in the process shares this one instance.
        final int version = android.os.Build.VERSION.SDK_INT;
        if (version >= 18) {
            impl = new Api18Impl();
        } else if (version >= 16) {
            impl = new Api16Impl();
        } else if (version >= 14) {
            impl = new Api14Impl();
        } else {
            impl = new BaseImpl();
        }
    }

    /**
     * Package-private, so wrappers are made only from app.core; the caller keeps ownership of the
     * view, since the weak reference does not keep it from being collected.
     */
    ViewPropertyAnimatorWrapper(View view) {
        viewRef = new WeakReference<View>(view);
    }

    /**
     * Like every method here, this looks the view up on each call rather than once. If the view is
     * collected partway through a chain, the remaining steps have no effect, but each still
     * returns this, so the chain itself completes.
     */
    public ViewPropertyAnimatorWrapper setDuration(long value) {
        View view = viewRef.get();
        if (view != null) {
            impl.setDuration(view, value);
        }
        return this;
    }

    /**
     * The value is forwarded as given, with no range check in the wrapper; any clamping is left to
     * impl.
     */
    public ViewPropertyAnimatorWrapper setAlpha(float value) {
        View view = viewRef.get();
        if (view != null) {
            impl.setAlpha(view, value);
        }
        return this;
    }

    public ViewPropertyAnimatorWrapper setRotationY(float value) {
        View view = viewRef.get();
        if (view != null) {
            impl.setRotationY(view, value);
        }
        return this;
    }

    public ViewPropertyAnimatorWrapper setTranslationX(float value) {
        View view = viewRef.get();
        if (view != null) {
            impl.setTranslationX(view, value);
        }
        return this;
    }

    public ViewPropertyAnimatorWrapper setTranslationY(float value) {
        View view = viewRef.get();
        if (view != null) {
            impl.setTranslationY(view, value);
        }
        return this;
    }

    /**
     * Runs the given action when the next animation ends.
     *
     * @param runnable The action to run when the next animation ends.
     */
    public ViewPropertyAnimatorWrapper setWithEndAction(Runnable runnable) {
        // When the action runs depends on impl: below API 14 it runs at once inside this call, on
        // 14 and 15 it runs from a listener when the animation ends, and from 16 it is handed to
        // ViewCompatJellyBean. If the view is already gone, the runnable never runs.
        View view = viewRef.get();
        if (view != null) {
            impl.withEndAction(view, runnable);
        }
        return this;
    }

    /**
     * Returns 0 both for a collected view and under BaseImpl, so a 0 result cannot be told apart
     * from a real zero duration.
     */
    public long getDuration() {
        View view = viewRef.get();
        if (view != null) {
            return impl.getDuration(view);
        }
        return 0;
    }

    public ViewPropertyAnimatorWrapper setInterpolator(Interpolator value) {
        View view = viewRef.get();
        if (view != null) {
            impl.setInterpolator(view, value);
        }
        return this;
    }

    /**
     * Only Api18Impl overrides the getter. On SDK 14 to 17 this returns null even after
     * setInterpolator, just as it does below 14 and for a collected view.
     */
    public Interpolator getInterpolator() {
        View view = viewRef.get();
        if (view != null) {
            return impl.getInterpolator(view);
        }
        return null;
    }

    public ViewPropertyAnimatorWrapper setStartDelay(long value) {
        View view = viewRef.get();
        if (view != null) {
            impl.setStartDelay(view, value);
        }
        return this;
    }

    /**
     * Same fallback as getDuration: 0 for a collected view and always 0 under BaseImpl.
     */
    public long getStartDelay() {
        View view = viewRef.get();
        if (view != null) {
            return impl.getStartDelay(view);
        }
        return 0;
    }

    public ViewPropertyAnimatorWrapper setZBy(float value) {
        View view = viewRef.get();
        if (view != null) {
            impl.setZBy(view, value);
        }
        return this;
    }

    public ViewPropertyAnimatorWrapper setScaleX(float value) {
        View view = viewRef.get();
        if (view != null) {
            impl.setScaleX(view, value);
        }
        return this;
    }

    public ViewPropertyAnimatorWrapper setScaleY(float value) {
        View view = viewRef.get();
        if (view != null) {
            impl.setScaleY(view, value);
        }
        return this;
    }

    public ViewPropertyAnimatorWrapper setRotation(float value) {
        View view = viewRef.get();
        if (view != null) {
            impl.setRotation(view, value);
        }
        return this;
    }

    public ViewPropertyAnimatorWrapper setRotationXBy(float value) {
        View view = viewRef.get();
        if (view != null) {
            impl.setRotationXBy(view, value);
        }
        return this;
    }

    public ViewPropertyAnimatorWrapper setRotationZ(float value) {
        View view = viewRef.get();
        if (view != null) {
            impl.setRotationZ(view, value);
        }
        return this;
    }

    /**
     * Absolute setters such as setX and setY, and the By variants further down, reach separate
     * impl methods; the wrapper converts nothing between them.
     */
    public ViewPropertyAnimatorWrapper setX(float value) {
        View view = viewRef.get();
        if (view != null) {
            impl.setX(view, value);
        }
        return this;
    }

    public ViewPropertyAnimatorWrapper setY(float value) {
        View view = viewRef.get();
        if (view != null) {
            impl.setY(view, value);
        }
        return this;
    }

    public ViewPropertyAnimatorWrapper setZ(float value) {
        View view = viewRef.get();
        if (view != null) {
            impl.setZ(view, value);
        }
        return this;
    }

    public ViewPropertyAnimatorWrapper setRotationX(float value) {
        View view = viewRef.get();
        if (view != null) {
            impl.setRotationX(view, value);
        }
        return this;
    }

    /**
     * Returns void, so it ends a chain; nothing is cancelled if the view is gone.
     */
    public void cancel() {
        View view = viewRef.get();
        if (view != null) {
            impl.cancel(view);
        }
    }

    /**
     * setTranslationZ, setZ and setZBy are forwarded on every level from 14 with no SDK check of
     * their own; what happens with them on older platforms rests with ViewAnimatorNative.
     */
    public ViewPropertyAnimatorWrapper setTranslationZ(float value) {
        View view = viewRef.get();
        if (view != null) {
            impl.setTranslationZ(view, value);
        }
        return this;
    }

    public ViewPropertyAnimatorWrapper setAlphaBy(float value) {
        View view = viewRef.get();
        if (view != null) {
            impl.setAlphaBy(view, value);
        }
        return this;
    }

    public ViewPropertyAnimatorWrapper setXBy(float value) {
        View view = viewRef.get();
        if (view != null) {
            impl.setXBy(view, value);
        }
        return this;
    }

    public ViewPropertyAnimatorWrapper setYBy(float value) {
        View view = viewRef.get();
        if (view != null) {
            impl.setYBy(view, value);
        }
        return this;
    }

    public ViewPropertyAnimatorWrapper setTranslationXBy(float value) {
        View view = viewRef.get();
        if (view != null) {
            impl.setTranslationXBy(view, value);
        }
        return this;
    }

    public ViewPropertyAnimatorWrapper setTranslationYBy(float value) {
        View view = viewRef.get();
        if (view != null) {
            impl.setTranslationYBy(view, value);
        }
        return this;
    }

    /**
     * Returns void, so it has to come last in a chain. Below API 14, any action given to
     * setWithStartAction or setWithEndAction has already run by the time this is reached.
     */
    public void start() {
        View view = viewRef.get();
        if (view != null) {
            impl.start(view);
        }
    }

    /**
     * On 14 and 15, useLayer, setWithStartAction and setWithEndAction each build their own
     * listener and pass it through withListener, the same path as setWithListener. How several
     * such listeners combine is up to ViewAnimatorNative.setListener.
     */
    public ViewPropertyAnimatorWrapper useLayer() {
        View view = viewRef.get();
        if (view != null) {
            impl.useLayer(view);
        }
        return this;
    }

    /**
     * Runs the given action when the next animation starts.
     *
     * @param runnable The action to run when the next animation starts.
     */
    public ViewPropertyAnimatorWrapper setWithStartAction(Runnable runnable) {
        // Follows the same timing as setWithEndAction: immediate below API 14, a one-shot listener
        // on 14 and 15, and ViewCompatJellyBean from 16.
        View view = viewRef.get();
        if (view != null) {
            impl.withStartAction(view, runnable);
        }
        return this;
    }

    /**
     * Sets a listener for the animation events.
     *
     * @param listener The listener to notify; <code>null</code> removes it.
     */
    public ViewPropertyAnimatorWrapper setWithListener(AnimatorListener listener) {
        // Below API 14 the listener is dropped and never called.
        View view = viewRef.get();
        if (view != null) {
            impl.withListener(view, listener);
        }
        return this;
    }

    /**
     * The animator calls, implemented per API level.
     */
    interface AnimatorImpl {
        /**
         * Each method takes the view as an argument because the single shared instance serves all
         * wrappers and holds no view of its own.
         */
        long getDuration(View view);

        void setDuration(View view, long value);

        void setInterpolator(View view, Interpolator value);

        void setStartDelay(View view, long value);

        long getStartDelay(View view);

        void setAlpha(View view, float value);

        void setAlphaBy(View view, float value);

        void setTranslationX(View view, float value);

        void setTranslationY(View view, float value);

        void setXBy(View view, float value);

        void setYBy(View view, float value);

        void setTranslationXBy(View view, float value);

        void setTranslationYBy(View view, float value);

        void setRotation(View view, float value);

        void setRotationXBy(View view, float value);

        void cancel(View view);

        void start(View view);

        void withEndAction(View view, Runnable runnable);

        void withStartAction(View view, Runnable runnable);

        void withListener(View view, AnimatorListener listener);

        Interpolator getInterpolator(View view);

        void setScaleX(View view, float value);

        void setScaleY(View view, float value);

        void setY(View view, float value);

        void setZBy(View view, float value);

        void setRotationY(View view, float value);

        void setZ(View view, float value);

        void setX(View view, float value);

        void setRotationX(View view, float value);

        void setRotationZ(View view, float value);

        void useLayer(View view);

        void setTranslationZ(View view, float value);
    }

    /**
     * Forwards the property calls to the native animator; start/end actions and the
     * hardware layer are emulated with a listener.
     */
    static class Api14Impl extends ViewPropertyAnimatorWrapper.BaseImpl {
        /**
         * Every override here passes the view and value unchanged to the ViewAnimatorNative helper
         * of the same name. getInterpolator is not overridden, so it still returns null from
         * BaseImpl.
         */
        @Override
        public void setDuration(View view, long value) {
            ViewAnimatorNative.setDuration(view, value);
        }

        @Override
        public void setAlpha(View view, float value) {
            ViewAnimatorNative.setAlpha(view, value);
        }

        @Override
        public void setTranslationX(View view, float value) {
            ViewAnimatorNative.setTranslationX(view, value);
        }

        @Override
        public void setTranslationY(View view, float value) {
            ViewAnimatorNative.setTranslationY(view, value);
        }

        @Override
        public long getDuration(View view) {
            return ViewAnimatorNative.getDuration(view);
        }

        @Override
        public void setInterpolator(View view, Interpolator value) {
            ViewAnimatorNative.setInterpolator(view, value);
        }

        @Override
        public void setStartDelay(View view, long value) {
            ViewAnimatorNative.setStartDelay(view, value);
        }

        @Override
        public long getStartDelay(View view) {
            return ViewAnimatorNative.getStartDelay(view);
        }

        @Override
        public void setRotationY(View view, float value) {
            ViewAnimatorNative.setRotationY(view, value);
        }

        @Override
        public void setZBy(View view, float value) {
            ViewAnimatorNative.setZBy(view, value);
        }

        @Override
        public void setScaleX(View view, float value) {
            ViewAnimatorNative.setScaleX(view, value);
        }

        @Override
        public void setScaleY(View view, float value) {
            ViewAnimatorNative.setScaleY(view, value);
        }

        @Override
        public void setRotation(View view, float value) {
            ViewAnimatorNative.setRotation(view, value);
        }

        @Override
        public void setRotationXBy(View view, float value) {
            ViewAnimatorNative.setRotationXBy(view, value);
        }

        @Override
        public void setRotationZ(View view, float value) {
            ViewAnimatorNative.setRotationZ(view, value);
        }

        @Override
        public void setX(View view, float value) {
            ViewAnimatorNative.setX(view, value);
        }

        @Override
        public void setY(View view, float value) {
            ViewAnimatorNative.setY(view, value);
        }

        @Override
        public void setZ(View view, float value) {
            ViewAnimatorNative.setZ(view, value);
        }

        @Override
        public void cancel(View view) {
            ViewAnimatorNative.cancel(view);
        }

        @Override
        public void setTranslationZ(View view, float value) {
            ViewAnimatorNative.setTranslationZ(view, value);
        }

        @Override
        public void setRotationX(View view, float value) {
            ViewAnimatorNative.setRotationX(view, value);
        }

        @Override
        public void setAlphaBy(View view, float value) {
            ViewAnimatorNative.setAlphaBy(view, value);
        }

        @Override
        public void setXBy(View view, float value) {
            ViewAnimatorNative.setXBy(view, value);
        }

        @Override
        public void setYBy(View view, float value) {
            ViewAnimatorNative.setYBy(view, value);
        }

        @Override
        public void setTranslationXBy(View view, float value) {
            ViewAnimatorNative.setTranslationXBy(view, value);
        }

        @Override
        public void setTranslationYBy(View view, float value) {
            ViewAnimatorNative.setTranslationYBy(view, value);
        }

        @Override
        public void start(View view) {
            ViewAnimatorNative.start(view);
        }

        @Override
        public void withListener(View view, AnimatorListener listener) {
            // The single entry point for listeners on this level; the three overrides below all
            // register through it.
            ViewAnimatorNative.setListener(view, listener);
        }

        @Override
        public void withEndAction(View view, final Runnable action) {
            // one-shot listener: runs the action at the end, then removes itself
            withListener(view, new AnimatorListener() {
                @Override
                public void onAnimationStart(View view) {}

                @Override
                public void onAnimationEnd(View view) {
                    // The action runs before the listener is cleared, so if it throws, the
                    // clearing step is skipped and this listener stays registered. A null action
                    // throws NullPointerException here, at the end of the animation, not when it
                    // was set.
                    action.run();
                    withListener(view, null);
                }

                @Override
                public void onAnimationCancel(View view) {}
            });
        }

        @Override
        public void withStartAction(View view, final Runnable action) {
            // one-shot listener: runs the action at the start, then removes itself
            withListener(view, new AnimatorListener() {
                @Override
                public void onAnimationStart(View view) {
                    // Like the end action, a null action fails only at this point, when the
                    // animation starts, rather than in setWithStartAction.
                    action.run();
                    withListener(view, null);
                }

                @Override
                public void onAnimationEnd(View view) {}

                @Override
                public void onAnimationCancel(View view) {}
            });
        }

        @Override
        public void useLayer(View view) {
            // switch to a hardware layer while animating, restore the previous type afterwards
            final int layerType = ViewUtils.getLayerType(view);
            // layerType is read when useLayer is called, not at animation start, so a layer change
            // made between this call and the end of the animation is overwritten by the restore.
            withListener(view, new AnimatorListener() {
                @Override
                public void onAnimationStart(View view) {
                    // The switch happens in onAnimationStart rather than in useLayer itself, so
                    // the view takes the hardware layer only once the animation actually begins.
                    // The null argument passes no paint.
                    ViewUtils.setLayerType(view, View.LAYER_TYPE_HARDWARE, null);
                }

                @Override
                public void onAnimationEnd(View view) {
                    // The previous layer type is restored only on end. A cancelled animation keeps
                    // the hardware layer.
                    ViewUtils.setLayerType(view, layerType, null);
                    withListener(view, null);
                }

                @Override
                public void onAnimationCancel(View view) {}
            });
        }
    }

    /**
     * Uses the platform's own start/end actions and layer handling.
     */
    static class Api16Impl extends Api14Impl {
        @Override
        public void withStartAction(View view, Runnable runnable) {
            // From API 16, start and end actions and useLayer go to ViewCompatJellyBean instead of
            // through withListener.
            ViewCompatJellyBean.withStartAction(view, runnable);
        }

        @Override
        public void withEndAction(View view, Runnable runnable) {
            ViewCompatJellyBean.withEndAction(view, runnable);
        }

        @Override
        public void useLayer(View view) {
            ViewCompatJellyBean.useLayer(view);
        }
    }

    /**
     * Also reads the interpolator back from the platform.
     */
    static class Api18Impl extends Api16Impl {
        /**
         * This is the only override of getInterpolator in the chain, so SDK 18 and later is the
         * only case in which a set interpolator can be read back.
         */
        @Override
        public Interpolator getInterpolator(View view) {
            return InterpolatorHelper.getInterpolator(view);
        }
    }

    /**
     * No-op implementation; start and end actions run immediately.
     */
    static class BaseImpl implements ViewPropertyAnimatorWrapper.AnimatorImpl {
        /**
         * Each setter, start, cancel and useLayer is empty, so below API 14 the view's properties
         * stay exactly as they were.
         */
        @Override
        public void setDuration(View view, long value) {}

        @Override
        public void setAlpha(View view, float value) {}

        @Override
        public void setTranslationX(View view, float value) {}

        @Override
        public void setTranslationY(View view, float value) {}

        /**
         * Runs synchronously on the caller's thread inside setWithEndAction, before any animation
         * could happen; a null runnable throws NullPointerException at once.
         */
        @Override
        public void withEndAction(View view, Runnable runnable) { runnable.run(); }

        @Override
        public long getDuration(View view) { return 0; }

        @Override
        public void setInterpolator(View view, Interpolator value) {}

        /**
         * SDK 14 to 17 inherit this method, so callers there get the same null.
         */
        @Override
        public Interpolator getInterpolator(View view) { return null; }

        @Override
        public void setStartDelay(View view, long value) {}

        @Override
        public long getStartDelay(View view) { return 0; }

        @Override
        public void setRotationY(View view, float value) {}

        @Override
        public void setZBy(View view, float value) {}

        @Override
        public void setScaleX(View view, float value) {}

        @Override
        public void setScaleY(View view, float value) {}

        @Override
        public void setRotation(View view, float value) {}

        @Override
        public void setRotationXBy(View view, float value) {}

        @Override
        public void setRotationZ(View view, float value) {}

        @Override
        public void setX(View view, float value) {}

        @Override
        public void setY(View view, float value) {}

        @Override
        public void setZ(View view, float value) {}

        @Override
        public void cancel(View view) {}

        @Override
        public void setTranslationZ(View view, float value) {}

        @Override
        public void setRotationX(View view, float value) {}

        @Override
        public void setAlphaBy(View view, float value) {}

        @Override
        public void setXBy(View view, float value) {}

        @Override
        public void setYBy(View view, float value) {}

        @Override
        public void setTranslationXBy(View view, float value) {}

        @Override
        public void setTranslationYBy(View view, float value) {}

        /**
         * Because start does nothing, a chain ending in start() below API 14 changes nothing on
         * screen.
         */
        @Override
        public void start(View view) {}

        @Override
        public void useLayer(View view) {}

        @Override
        public void withStartAction(View view, Runnable runnable) { runnable.run(); }

        /**
         * The listener is discarded, so none of its callbacks ever fire at this level.
         */
        @Override
        public void withListener(View view, AnimatorListener listener) {}

    }
}
