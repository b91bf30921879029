// Stand-in for the support library's DrawerLayout (served only as an AAR): a plain ViewGroup keeping open/closed state per gravity, with the members DrawerToggle calls, named as called.
package android.support.v4.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

public class DrawerLayout extends ViewGroup {

    /** Told when a drawer moves, opens or closes. */
    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }

    private final Set<Integer> openGravities = new HashSet<Integer>();

    public DrawerLayout(Context context) {
        super(context);
    }

    /** Whether the drawer at this gravity is open. */
    public boolean isDrawerOpen(int gravity) {
        return openGravities.contains(gravity);
    }

    /** Whether the drawer at this gravity shows; with no slide animation, the same as open. */
    public boolean isDrawerVisible(int gravity) {
        return isDrawerOpen(gravity);
    }

    /** Closes the drawer at this gravity. */
    public void closeDrawer(int gravity) {
        openGravities.remove(gravity);
    }

    /** Opens the drawer at this gravity. */
    public void openDrawer(int gravity) {
        openGravities.add(gravity);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
