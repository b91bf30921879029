/*
 * Checks that ViewPropertyAnimatorWrapper hands its duration, interpolator, target alpha,
 * translations and start and end actions to a real view animation. The view is set as an
 * activity's content so that it is attached. The animation is started, and then the main looper is
 * advanced past the 300 ms duration so the final values and both actions can be read.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewPropertyAnimatorWrapperTest {

    @Test
    public void viewAnimatesToTargetAlphaAndTranslation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        activity.setContentView(view);
        final StringBuilder log = new StringBuilder();
        LinearInterpolator linear = new LinearInterpolator();

        ViewPropertyAnimatorWrapper animator = new ViewPropertyAnimatorWrapper(view)
                .setDuration(300)
                .setInterpolator(linear)
                .setAlpha(0.25f)
                .setTranslationX(40f)
                .setTranslationY(-10f)
                .setWithStartAction(new Runnable() {
                    public void run() { log.append("start "); }
                })
                .setWithEndAction(new Runnable() {
                    public void run() { log.append("end"); }
                });
        assertEquals(300, animator.getDuration());
        assertEquals(linear, animator.getInterpolator());
        animator.start();

        // Right after start the alpha is still 1, so the values change only as the looper runs
        // frames.
        assertEquals(1f, view.getAlpha(), 0.001f);
        // Idling for 400 ms, longer than the 300 ms duration, lets the animation finish and run
        // its end action.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(0.25f, view.getAlpha(), 0.001f);
        assertEquals(40f, view.getTranslationX(), 0.001f);
        assertEquals(-10f, view.getTranslationY(), 0.001f);
        // The single string shows that the start action ran before the end action.
        assertEquals("start end", log.toString());
    }
}
