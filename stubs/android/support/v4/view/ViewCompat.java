// Stand-in for the support library's ViewCompat (served only as an AAR): the constant DrawerToggle uses.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static final int LAYOUT_DIRECTION_RTL = View.LAYOUT_DIRECTION_RTL;
}
