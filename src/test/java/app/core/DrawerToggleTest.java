/*
 * Drives DrawerToggle against a real DrawerLayout: the home item opens and closes the START
 * drawer, the content description follows the drawer state, and other items or a disabled
 * indicator are not consumed. One host supplies its own DrawerIndicator and records the
 * description it is given; the other is a plain Activity without that interface.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DrawerToggleTest {

    /** An activity that draws the indicator itself and notes the description shown. */
    public static class HostActivity extends Activity implements DrawerToggle.DrawerToggleHost {
        /**
         * -1 means the indicator was never called, so any resource id seen here was set by the
         * toggle.
         */
        int description = -1;

        public DrawerToggle.DrawerIndicator getDrawerToggleDelegate() {
            return new DrawerToggle.DrawerIndicator() {
                public Drawable getThemeUpIndicator() { return null; }
                public void setActionBarUpIndicator(Drawable upDrawable, int contentDescRes) {
                    description = contentDescRes;
                }
                public void setActionBarDescription(int contentDescRes) {
                    description = contentDescRes;
                }
            };
        }
    }

    /** A drawer layout with one drawer on the START edge; never laid out, it opens and closes at once. */
    private static DrawerLayout drawerLayout(Activity activity) {
        DrawerLayout drawer = new DrawerLayout(activity);
        // The START gravity in the LayoutParams makes this child the drawer that
        // isDrawerOpen(START) reports on.
        drawer.addView(new View(activity), new DrawerLayout.LayoutParams(100, 100, GravityCompat.START));
        return drawer;
    }

    @Test
    public void homeItemOpensAndClosesTheDrawer() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        DrawerLayout drawer = drawerLayout(activity);
        DrawerToggle toggle = new DrawerToggle(activity, drawer, android.R.drawable.ic_menu_more,
                android.R.string.ok, android.R.string.cancel);
        // With the drawer closed, syncState shows the first description passed in,
        // android.R.string.ok.
        toggle.syncState();
        assertEquals(android.R.string.ok, activity.description);

        RoboMenuItem home = new RoboMenuItem(android.R.id.home);
        assertTrue(toggle.onOptionsItemSelected(home));
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The toggle is not registered as the drawer's listener here, so the opened callback is
        // delivered by hand. After it, the description becomes the second one, cancel.
        toggle.onDrawerOpened(drawer);
        assertEquals(android.R.string.cancel, activity.description);

        assertTrue(toggle.onOptionsItemSelected(home));
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // An item other than home returns false and leaves the drawer alone.
        assertFalse(toggle.onOptionsItemSelected(new RoboMenuItem(android.R.id.edit)));
        // With the indicator disabled, even home is not consumed and the drawer stays closed.
        toggle.setDrawerIndicatorEnabled(false);
        assertFalse(toggle.onOptionsItemSelected(home));
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void plainActivityGoesThroughTheActionBar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DrawerLayout drawer = drawerLayout(activity);
        DrawerToggle toggle = new DrawerToggle(activity, drawer, android.R.drawable.ic_menu_more,
                android.R.string.ok, android.R.string.cancel);
        // The drawer is opened first, so the home tap that follows is expected to close it.
        drawer.openDrawer(GravityCompat.START);
        toggle.syncState();
        assertTrue(toggle.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        // The toggle still handles home with a host that does not implement DrawerToggleHost.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }
}
