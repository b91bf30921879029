/*
 * Drives the video playback tasks directly against a UnityAdsVideoPlayView built on the
 * Robolectric application, with a VideoHolder wrapping the same view. Each test calls a task's
 * run() on the test thread. It then reads the view's public fields, its ordered steps list and the
 * listener's text log in heard, which the @Before method wires up fresh for every test.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.unity3d.ads.android.video.UnityAdsVideoPlayView;
import com.unity3d.ads.android.webapp.UnityAdsInstrumentation;
import com.unity3d.ads.android.webapp.UnityAdsWebData.UnityAdsVideoPosition;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTaskTest {
	Application context;
	UnityAdsVideoPlayView view;
	VideoHolder holder;
	/**
	 * Each listener call appends a word and a space, so the order of callbacks can be compared as
	 * one string.
	 */
	StringBuilder heard = new StringBuilder();

	@Before
	public void makePlayer() {
		context = RuntimeEnvironment.getApplication();
		view = new UnityAdsVideoPlayView(context);
		holder = new VideoHolder(view);
		view.listener = new UnityAdsVideoPlayView.Listener() {
			public void onVideoPlaybackStarted() { heard.append("started "); }
			public void onEventPositionReached(UnityAdsVideoPosition p) { heard.append(p).append(' '); }
			public void onVideoHidden() { heard.append("hidden "); }
		};
	}

	@Test
	public void startPauseResumeAndBufferTimeout() {
		new VideoStartRunnable(view).run();
		assertTrue(view.started);
		assertTrue(view.getKeepScreenOn());

		new VideoPauseTask(view).run();
		assertTrue(view.paused);
		assertFalse(view.getKeepScreenOn());
		new VideoResumeTask(holder).run();
		assertFalse(view.paused);

		new VideoBufferTimeoutTask(holder).run();
		assertTrue(view.cancelled);
		assertFalse(view.started);
		// The start, pause, resume and timeout tasks together leave exactly these three recorded
		// steps, in this order.
		assertEquals(Arrays.asList("ˎ", "ᵔ", "ˊ"), view.steps);
	}

	@Test
	public void playbackStartIsReportedWithBufferingTimeAndStartPositionOnce() {
		new VideoStartTask(holder).run();
		assertTrue(view.bufferingStartTime > 0);
		// Moving the start time back by 300 ms makes the reported buffering duration at least 300
		// without the test having to sleep.
		view.bufferingStartTime -= 300;

		new VideoStartedTask(holder).run();
		assertEquals("started Start ", heard.toString());
		assertTrue((Long) UnityAdsInstrumentation.lastVideoPlay.get("bufferingDuration") >= 300);
		// A second started task reports playback again but not the Start position, so the position
		// event fires only once.
		new VideoStartedTask(holder).run();
		assertEquals("started Start started ", heard.toString());
	}

	@Test
	public void playbackStartWithoutAListenerReportsNothing() {
		view.listener = null;
		new VideoStartedTask(holder).run();
		// With no listener the task still records its step, and nothing is appended to heard.
		assertEquals(Arrays.asList("ᵢ"), view.steps);
	}

	@Test
	public void skipCountdownShowsTheSecondsLeft() {
		view.skipText = new TextView(context);
		view.skipLayout = new FrameLayout(context);
		view.skipLayout.setVisibility(View.GONE);
		view.skipDelaySeconds = 5;
		// Of a 5 s delay, 3.2 s have passed, leaving 1.8 s; the text below shows 2.
		holder.elapsedMs = 3200L;

		new SkipCountdownTask(holder).run();
		assertEquals("You can skip this video in 2 seconds", view.skipText.getText().toString());
		assertEquals(View.VISIBLE, view.skipLayout.getVisibility());
	}

	@Test
	public void visibilityTaskHidesOrShowsTheVideo() {
		view.videoLayout = new View(context);
		new VideoVisibilityTask(view, View.GONE, false, false).run();
		assertEquals(View.GONE, view.videoLayout.getVisibility());
		assertEquals(Arrays.asList("ﾞ"), view.steps);

		view.steps.clear();
		new VideoVisibilityTask(view, View.VISIBLE, false, false).run();
		assertEquals(View.VISIBLE, view.videoLayout.getVisibility());
		// Showing leaves two recorded steps, where hiding left one.
		assertEquals(Arrays.asList("ᐧ", "ᐨ"), view.steps);
	}

	@Test
	public void surfaceReportsHidingUntilTheVideoCompleted() {
		VideoSurfaceView surface = new VideoSurfaceView(view, context);
		surface.onWindowVisibilityChanged(View.GONE);
		// The first GONE comes before completion and reports hidden. The second comes after
		// completed is set and reports nothing, so heard holds one word.
		view.completed = true;
		surface.onWindowVisibilityChanged(View.GONE);
		assertEquals("hidden ", heard.toString());
	}
}
