/*
 * Mirrors Api11Helper's static signatures, so one caller can use either class in the same way.
 * Here the public ActionBar setters are called directly, and no lookup state is kept.
 */
package app.core;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.Drawable;

/**
 * API 18 layer of DrawerToggle: the ActionBar sets the up indicator itself. The cookie is passed
 * through unchanged.
 */
class Api18Helper {

    /**
     * The theme's homeAsUpIndicator, or null.
     */
    public static Drawable getThemeUpIndicator(Activity activity) {
        // Reading the theme attribute is the same at both levels, so it reuses Api11Helper.
        return Api11Helper.getThemeUpIndicator(activity);
    }

    public static Object setActionBarUpIndicator(Object cookie, Activity activity,
                                                 Drawable drawable, int contentDescRes) {
        final ActionBar actionBar = activity.getActionBar();
        // An activity with no action bar is left unchanged, with no error.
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
