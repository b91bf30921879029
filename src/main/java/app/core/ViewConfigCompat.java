/*
 * Returns the configuration's scaled paging touch slop unchanged, as a static helper.
 */
package app.core;

import android.view.ViewConfiguration;

class ViewConfigCompat {

    public static int getPagingTouchSlop(final ViewConfiguration configuration) {
        return configuration.getScaledPagingTouchSlop();
    }
}
