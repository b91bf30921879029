/*
 * Drives a sliding drawer glyph shown as the action bar up indicator, and its accessibility
 * description, from the open state of the START drawer of a DrawerLayout. Every indicator change
 * goes either to a DrawerIndicator taken from the activity when it implements DrawerToggleHost, or
 * to a delegate picked once at class load from the platform SDK level. The caller registers the
 * toggle as the drawer listener, calls syncState once the layout's state is known, and forwards
 * configuration changes and options item selections. The slide, open and closed callbacks then
 * move the glyph's position, and draw shifts it by that position times a fixed fraction of its
 * width.
 */
package app.core;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

public class DrawerToggle implements DrawerLayout.DrawerListener {

    private static final int HOME_MENU_ID = android.R.id.home;
    /**
     * Fraction of the glyph's width it shifts at position 1; with a 48 px wide glyph, draw moves
     * it 48 × 0.333 ≈ 16 px.
     */
    private static final float ARROW_OFFSET_RATIO = 0.333333333f;

    /**
     * Used only when mHost is null: level 18 and up gets Api18Delegate, 11 to 17 gets
     * Api11Delegate, and anything older gets FallbackDelegate.
     */
    private static final ToggleDelegate sDelegate;

    static {
        final int version = Build.VERSION.SDK_INT;
        if (version >= 18) {
            sDelegate = new Api18Delegate();
        }
        else if (version >= 11) {
            sDelegate = new Api11Delegate();
        }
        else {
            sDelegate = new FallbackDelegate();
        }
    }

    private final Activity mActivity;
    private final DrawerIndicator mHost;
    private final DrawerLayout mDrawerLayout;
    private SlideDrawable mSlideDrawable;
    private Drawable mThemeUpIndicator;
    private Drawable mDrawerImage;
    private final int mDrawerImageRes;
    private boolean mIndicatorEnabled = true;
    /**
     * Opaque value returned by the delegate and handed back on its next call, so it carries
     * delegate state between calls; never touched when mHost is set.
     */
    private Object mIndicatorCookie;
    private final int mOpenDescRes;
    private final int mCloseDescRes;

    public interface DrawerIndicator {
        @Nullable
        Drawable getThemeUpIndicator();

        void setActionBarUpIndicator(Drawable upDrawable, int contentDescRes);

        void setActionBarDescription(int contentDescRes);
    }

    public interface DrawerToggleHost {
        @Nullable
        DrawerIndicator getDrawerToggleDelegate();
    }

    /**
     * The constructor does not install the glyph, so syncState must run before it appears. mHost
     * and mActivity are assigned before getThemeUpIndicator is called because that method reads
     * both.
     */
    public DrawerToggle(Activity activity, DrawerLayout drawerLayout,
                        int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        mActivity = activity;
        if (activity instanceof DrawerToggleHost) {
            mHost = ((DrawerToggleHost) activity).getDrawerToggleDelegate();
        }
        else {
            mHost = null;
        }
        mDrawerLayout = drawerLayout;
        mDrawerImageRes = drawerImageRes;
        mOpenDescRes = openDrawerContentDescRes;
        mCloseDescRes = closeDrawerContentDescRes;
        mThemeUpIndicator = getThemeUpIndicator();
        mDrawerImage = activity.getResources().getDrawable(drawerImageRes);
        mSlideDrawable = new SlideDrawable(mDrawerImage);
        mSlideDrawable.setOffset(ARROW_OFFSET_RATIO);
    }

    public void syncState() {
        // The glyph position and description both follow isDrawerOpen(START): position 1 and
        // the close description when it is true, otherwise 0 and the open description.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mSlideDrawable.setPosition(1);
        }
        else {
            mSlideDrawable.setPosition(0);
        }

        // When the indicator is disabled, only the glyph position is updated and the theme
        // indicator stays in place.
        if (mIndicatorEnabled) {
            setActionBarUpIndicator(mSlideDrawable,
                    mDrawerLayout.isDrawerOpen(GravityCompat.START)
                            ? mCloseDescRes : mOpenDescRes);
        }
    }

    /**
     * Acts only on a real change, so repeated calls with the same value do nothing. Disabling
     * restores the theme indicator with description 0. The flag is stored after the swap.
     */
    public void setDrawerIndicatorEnabled(boolean enable) {
        if (enable != mIndicatorEnabled) {
            if (enable) {
                setActionBarUpIndicator(mSlideDrawable,
                        mDrawerLayout.isDrawerOpen(GravityCompat.START)
                                ? mCloseDescRes : mOpenDescRes);
            }
            else {
                setActionBarUpIndicator(mThemeUpIndicator, 0);
            }
            mIndicatorEnabled = enable;
        }
    }

    public boolean isDrawerIndicatorEnabled() {
        return mIndicatorEnabled;
    }

    /**
     * Reloads the theme indicator and drawer image resources, then lets syncState re-apply the
     * glyph position and indicator.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        mThemeUpIndicator = getThemeUpIndicator();
        mDrawerImage = mActivity.getResources().getDrawable(mDrawerImageRes);
        syncState();
    }

    /**
     * Consumes only the home item, and only while the indicator is enabled. The choice uses
     * isDrawerVisible, so a drawer that is partly dragged out is closed, not opened. It returns
     * false so the caller handles all other items.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null && item.getItemId() == HOME_MENU_ID && mIndicatorEnabled) {
            if (mDrawerLayout.isDrawerVisible(
                    GravityCompat.START)) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
            else {
                mDrawerLayout.openDrawer(GravityCompat.START);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onDrawerSlide(View drawerView, float offset) {
        // The glyph starts from its current position and changes only in one direction for each
        // half of the drag. Opening from 0 at offset 0.25 gives min(0, 0.5) = 0, so it stays put
        // until the drawer is half open; offset 0.75 gives max(0, 0.5) = 0.5. Closing from 1 at
        // offset 0.75 gives max(1, 0.5) = 1, and at offset 0.4 gives min(1, 0.8) = 0.8.
        float glyphOffset = mSlideDrawable.getPosition();
        if (offset > 0.5f) {
            glyphOffset = Math.max(glyphOffset, Math.max(0.f, offset - 0.5f) * 2);
        }
        else {
            glyphOffset = Math.min(glyphOffset, offset * 2);
        }
        mSlideDrawable.setPosition(glyphOffset);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Snaps the glyph to 1 so no partial position from the slide callbacks remains. Only the
        // description changes here, since the drawable is already installed.
        mSlideDrawable.setPosition(1);
        if (mIndicatorEnabled) {
            setActionBarDescription(mCloseDescRes);
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Snaps the glyph back to 0 whatever position the slide left, and switches the description
        // to the open text.
        mSlideDrawable.setPosition(0);
        if (mIndicatorEnabled) {
            setActionBarDescription(mOpenDescRes);
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    /**
     * A host indicator takes precedence over the SDK-level delegate.
     */
    Drawable getThemeUpIndicator() {
        if (mHost != null) {
            return mHost.getThemeUpIndicator();
        }
        return sDelegate.getThemeUpIndicator(mActivity);
    }

    /**
     * The host path returns early and leaves mIndicatorCookie unchanged; the delegate path stores
     * the cookie returned for the next call.
     */
    void setActionBarUpIndicator(Drawable upDrawable, int contentDescRes) {
        if (mHost != null) {
            mHost.setActionBarUpIndicator(upDrawable, contentDescRes);
            return;
        }
        mIndicatorCookie = sDelegate
                .setActionBarUpIndicator(mIndicatorCookie, mActivity, upDrawable, contentDescRes);
    }

    void setActionBarDescription(int contentDescRes) {
        if (mHost != null) {
            mHost.setActionBarDescription(contentDescRes);
            return;
        }
        mIndicatorCookie = sDelegate
                .setActionBarDescription(mIndicatorCookie, mActivity, contentDescRes);
    }

    /**
     * Each setter receives the previous cookie and returns the one to keep.
     */
    interface ToggleDelegate {
        Drawable getThemeUpIndicator(Activity activity);

        Object setActionBarUpIndicator(Object info, Activity activity, Drawable drawable,
                                       int contentDescRes);

        Object setActionBarDescription(Object info, Activity activity, int contentDescRes);
    }

    static class Api18Delegate implements ToggleDelegate {
        private Api18Delegate() {
        }

        @Override
        public Drawable getThemeUpIndicator(Activity activity) {
            return Api18Helper.getThemeUpIndicator(activity);
        }

        @Override
        public Object setActionBarUpIndicator(Object info, Activity activity, Drawable drawable,
                                              int contentDescRes) {
            return Api18Helper.setActionBarUpIndicator(info, activity, drawable, contentDescRes);
        }

        @Override
        public Object setActionBarDescription(Object info, Activity activity,
                                              int contentDescRes) {
            return Api18Helper.setActionBarDescription(info, activity, contentDescRes);
        }
    }

    static class Api11Delegate implements ToggleDelegate {
        private Api11Delegate() {
        }

        @Override
        public Drawable getThemeUpIndicator(Activity activity) {
            return Api11Helper.getThemeUpIndicator(activity);
        }

        @Override
        public Object setActionBarUpIndicator(Object info, Activity activity, Drawable drawable,
                                              int contentDescRes) {
            return Api11Helper.setActionBarUpIndicator(info, activity, drawable, contentDescRes);
        }

        @Override
        public Object setActionBarDescription(Object info, Activity activity,
                                              int contentDescRes) {
            return Api11Helper.setActionBarDescription(info, activity, contentDescRes);
        }
    }

    /**
     * Returns no theme indicator and hands the cookie back unchanged, so without a host nothing is
     * changed on the action bar.
     */
    static class FallbackDelegate implements ToggleDelegate {
        private FallbackDelegate() {
        }

        @Override
        public Drawable getThemeUpIndicator(Activity activity) {
            return null;
        }

        @Override
        public Object setActionBarUpIndicator(Object info, Activity activity, Drawable drawable,
                                              int contentDescRes) {
            return info;
        }

        @Override
        public Object setActionBarDescription(Object info, Activity activity,
                                              int contentDescRes) {
            return info;
        }
    }

    /**
     * Wraps the drawer image with zero inset. Position, from 0 to 1, scales the horizontal shift
     * set by the offset.
     */
    class SlideDrawable extends InsetDrawable implements Drawable.Callback {
        private float mPosition;
        private float mOffset;
        /**
         * Strictly greater than 18, so on level 18 itself draw still mirrors the glyph by hand in
         * RTL.
         */
        private final boolean mIsSdkAbove18 = android.os.Build.VERSION.SDK_INT > 18;
        private final Rect mTempBounds = new Rect();

        private SlideDrawable(Drawable wrapped) {
            super(wrapped, 0);
        }

        public void setPosition(float position) {
            mPosition = position;
            invalidateSelf();
        }

        public float getPosition() {
            return mPosition;
        }

        public void setOffset(float offset) {
            mOffset = offset;
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            copyBounds(mTempBounds);
            // save and restore keep the translation and mirroring from affecting anything drawn on
            // this canvas later.
            canvas.save();

            boolean flipRtl = ViewUtils.getLayoutDirection(
                    mActivity.getWindow().getDecorView()) == ViewCompat
                    .LAYOUT_DIRECTION_RTL;

            // In RTL the sign flips, so the glyph slides right instead of left.
            int flipRtlInt = flipRtl ? -1 : 1;
            int width = mTempBounds.width();

            // Example: width 48, offset 1/3, position 0.5 in LTR translates by −8 px.
            canvas.translate(-mOffset * width * mPosition * flipRtlInt, 0);

            // Older platforms do not mirror the drawable for RTL themselves
            if (flipRtl && !mIsSdkAbove18) {
                // Translating by the width and then scaling x by −1 maps x to width − x, which
                // mirrors the glyph horizontally across its width.
                canvas.translate(width, 0);
                canvas.scale(-1, 1);
            }
            super.draw(canvas);
            canvas.restore();
        }
    }
}
