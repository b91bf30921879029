/*
 * Checks two Android scrolling helpers under Robolectric. One is AutoScroller, which keeps a list
 * scrolling while a touch rests near its edge and ramps the scroll down after the finger lifts.
 * The other is CompatScroller, whose fling and startScroll positions must advance steadily to
 * their end values. The first test moves the main looper forward in 16 ms steps to stand for
 * frames. The second reads positions between SystemClock.sleep calls.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScrollingTest {

    /**
     * Down time and event time are the same instant, which is enough for single-point synthetic
     * events.
     */
    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void listScrollsWhileTouchSitsAtItsEdge() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ListView list = new ListView(activity);
        String[] rows = new String[200];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = "Row " + i;
        }
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        // Only three hooks are supplied: vertical scrolling maps to the ListView's canScrollList
        // and scrollListBy, and horizontal scrolling is always refused.
        AutoScroller scroller = new AutoScroller(list) {
            @Override
            public boolean canScrollVertically(int direction) {
                return list.canScrollList(direction);
            }

            @Override
            public boolean canScrollHorizontally(int direction) {
                return false;
            }

            @Override
            public void scrollBy(int dx, int dy) {
                list.scrollListBy(dy);
            }
        };
        // An activation delay of 0 lets scrolling start at once, so the 60 frames below all count.
        scroller.setEnabled(true).setExclusive(true).setActivationDelay(0);
        list.setOnTouchListener(scroller);

        // Two pixels above the bottom keeps the touch inside the list's bottom edge zone.
        float bottom = list.getHeight() - 2;
        assertTrue(scroller.onTouch(list, touch(MotionEvent.ACTION_DOWN, 10, bottom)));
        // Sixty 16 ms looper steps, about one second, each followed by a MOVE at the same point so
        // the touch stays held at the edge.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            scroller.onTouch(list, touch(MotionEvent.ACTION_MOVE, 10, bottom));
        }
        int first = list.getFirstVisiblePosition();
        assertTrue("first visible row " + first, first > 0);

        // Lifting the finger ramps the scroll down and stops it.
        scroller.onTouch(list, touch(MotionEvent.ACTION_UP, 10, bottom));
        // Two seconds lets the ramp-down finish; the position is then read again after one more
        // second to show nothing moves any more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        int stopped = list.getFirstVisiblePosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(stopped, list.getFirstVisiblePosition());
        // A touch in the middle does not scroll.
        assertFalse(scroller.onTouch(list, touch(MotionEvent.ACTION_DOWN, 10, list.getHeight() / 2f)));
    }

    @Test
    public void flingPositionsRunToTheFinalOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        CompatScroller scroller = CompatScroller.create(activity);
        // Starts at 0 with a y velocity of 3000 and a maxY of 100000 far beyond where the fling
        // ends, so finalY is set by the fling alone.
        scroller.fling(0, 0, 0, 3000, 0, 0, 0, 100000);
        int finalY = scroller.getFinalY();
        assertTrue(finalY > 0);

        int last = 0;
        SystemClock.sleep(50);
        assertTrue(scroller.computeScrollOffset());
        assertTrue(scroller.getCurrY() > 0 && scroller.getCurrY() < finalY);
        assertTrue(scroller.getCurrVelocity() > 0);
        // Each step must not go backwards, and the loop ends when computeScrollOffset reports the
        // fling finished, at which point currY must equal the finalY announced at the start.
        while (scroller.computeScrollOffset()) {
            assertTrue(scroller.getCurrY() >= last);
            last = scroller.getCurrY();
            SystemClock.sleep(16);
        }
        assertEquals(finalY, scroller.getCurrY());
        assertTrue(scroller.isFinished());

        // A fling past the bound stops at it.
        scroller.fling(0, 0, 0, 3000, 0, 0, 0, 40);
        assertEquals(40, scroller.getFinalY());
        // A 100 pixel x scroll over 200 ms, read after 250 ms, must report its full distance.
        scroller.startScroll(0, 0, 100, 0, 200);
        SystemClock.sleep(250);
        scroller.computeScrollOffset();
        assertEquals(100, scroller.getCurrX());
    }
}
