package app.core;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

/**
 * API 18 layer of DrawerToggle: the ActionBar sets the up indicator itself. The cookie is passed
 * through unchanged.
 */
class Api18Helper {

    private static final int[] THEME_ATTRS = new int[] { android.R.attr.homeAsUpIndicator };

    /**
     * The theme's homeAsUpIndicator, or null.
     */
    public static Drawable getThemeUpIndicator(Activity activity) {
        final TypedArray a = activity.obtainStyledAttributes(THEME_ATTRS);
        final Drawable result = a.getDrawable(0);
        a.recycle();
        return result;
    }

    public static Object setActionBarUpIndicator(Object cookie, Activity activity,
                                                 Drawable drawable, int contentDescRes) {
        final ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(drawable);
            actionBar.setHomeActionContentDescription(contentDescRes);
        }
        return cookie;
    }

    public static Object setActionBarDescription(Object cookie, Activity activity,
                                                 int contentDescRes) {
        final ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.setHomeActionContentDescription(contentDescRes);
        }
        return cookie;
    }
}
