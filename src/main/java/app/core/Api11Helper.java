/*
 * Callers pass the returned cookie back into the next call, so the reflection lookup and view
 * search run once per activity. IndicatorInfo holds either the reflected methods or, failing that,
 * the ImageView beside the home view. The setters use whichever is present and do nothing when
 * neither is. getThemeUpIndicator reads the theme's homeAsUpIndicator attribute.
 */
package app.core;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.reflect.Method;

/**
 * API 11 layer of DrawerToggle. The ActionBar has no public up indicator setters before 18, so
 * they are looked up by reflection; where they are missing, the ImageView beside the home view is
 * set directly. The cookie is the IndicatorInfo found on the first call.
 */
class Api11Helper {

    private static final int[] THEME_ATTRS = new int[] { android.R.attr.homeAsUpIndicator };

    static class IndicatorInfo {
        Method setHomeAsUpIndicator;
        Method setHomeActionContentDescription;
        ImageView upIndicatorView;

        IndicatorInfo(Activity activity) {
            try {
                setHomeAsUpIndicator = ActionBar.class.getMethod("setHomeAsUpIndicator", Drawable.class);
                setHomeActionContentDescription = ActionBar.class.getMethod(
                        "setHomeActionContentDescription", Integer.TYPE);
                // With both methods found, the view search is skipped.
                return;
            } catch (NoSuchMethodException e) {
                // Find the up view next to the home view instead.
            }
            // Falls back to the views: android.R.id.home is the home icon, and the up indicator is
            // looked for among its siblings.
            final View home = activity.findViewById(android.R.id.home);
            // With no home view, or a parent that is not a ViewGroup, every field stays null and
            // the setters do nothing.
            if (home == null || !(home.getParent() instanceof ViewGroup)) {
                return;
            }
            final ViewGroup parent = (ViewGroup) home.getParent();
            // Takes the first ImageView sibling that is not the home view itself, in child order.
            for (int i = 0; i < parent.getChildCount(); i++) {
                final View child = parent.getChildAt(i);
                if (child != home && child instanceof ImageView) {
                    upIndicatorView = (ImageView) child;
                    return;
                }
            }
        }
    }

    public static Drawable getThemeUpIndicator(Activity activity) {
        // THEME_ATTRS has one entry, so index 0 is homeAsUpIndicator; the result is null when the
        // theme sets none, and the array is recycled once read.
        final TypedArray a = activity.obtainStyledAttributes(THEME_ATTRS);
        final Drawable result = a.getDrawable(0);
        a.recycle();
        return result;
    }

    public static Object setActionBarUpIndicator(Object cookie, Activity activity,
                                                 Drawable drawable, int contentDescRes) {
        // A null cookie builds IndicatorInfo here; keep the returned object and pass it back, or
        // the lookup repeats on every call.
        final IndicatorInfo info = cookie != null ? (IndicatorInfo) cookie : new IndicatorInfo(activity);
        final ActionBar actionBar = activity.getActionBar();
        // The reflected methods take priority over the view fallback.
        if (info.setHomeAsUpIndicator != null) {
            if (actionBar != null) {
                // contentDescRes is boxed to Integer, and Method.invoke unboxes it for the int
                // parameter.
                invoke(info.setHomeAsUpIndicator, actionBar, drawable);
                invoke(info.setHomeActionContentDescription, actionBar, contentDescRes);
            }
        } else if (info.upIndicatorView != null) {
            info.upIndicatorView.setImageDrawable(drawable);
        }
        return info;
    }

    public static Object setActionBarDescription(Object cookie, Activity activity,
                                                 int contentDescRes) {
        final IndicatorInfo info = cookie != null ? (IndicatorInfo) cookie : new IndicatorInfo(activity);
        final ActionBar actionBar = activity.getActionBar();
        // The view fallback has no description to set, so only the reflected path acts here.
        if (info.setHomeActionContentDescription != null && actionBar != null) {
            invoke(info.setHomeActionContentDescription, actionBar, contentDescRes);
        }
        return info;
    }

    private static void invoke(Method method, ActionBar actionBar, Object arg) {
        try {
            // Any failure, whether access or an exception from the invoked method, is logged and
            // swallowed, so the caller goes on.
            method.invoke(actionBar, arg);
        } catch (Exception e) {
            AppLog.errorWithCause(Api11Helper.class, "Couldn't set the action bar up indicator", e);
        }
    }
}
