// Stand-in for the Unity Ads 1.x SDK's video player view (the real SDK is not served): plays nothing, holds the player's state.
package com.unity3d.ads.android.video;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.unity3d.ads.android.webapp.UnityAdsWebData.UnityAdsVideoPosition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This stub plays no video and shows nothing, unlike the SDK's view, which plays the ad's video;
 * here only flags and times change, and calls are logged in steps.
 */
public class UnityAdsVideoPlayView extends FrameLayout {
	/** Hears the player's events. */
	public interface Listener {
		void onVideoPlaybackStarted();

		void onEventPositionReached(UnityAdsVideoPosition position);

		void onVideoHidden();
	}

	/** The player that ˋ hands out; it drives the view's started and paused state. */
	public final class Player {
		/**
		 * Only flags change in this stub; the SDK's player starts playing the video.
		 */
		public void start() {
			started = true;
			paused = false;
		}

		public void pause() {
			paused = true;
		}
	}

	public boolean started;
	public boolean paused;
	public boolean cancelled;
	public boolean startReported;
	public boolean completed;
	public int skipDelaySeconds;
	public long bufferingStartTime;
	public long playStartTime;
	public long positionTime;
	public Listener listener;
	public TextView skipText;
	public View skipLayout;
	public View videoLayout;
	public final Map<UnityAdsVideoPosition, Boolean> sentPositions = new HashMap<UnityAdsVideoPosition, Boolean>();
	/** The SDK's own steps called on this view, in order. */
	public final List<String> steps = new ArrayList<String>();
	private final Player player = new Player();

	public UnityAdsVideoPlayView(Context context) {
		super(context);
	}

	public static Player ˋ(UnityAdsVideoPlayView v) {
		return v.player;
	}

	public static TextView ٴ(UnityAdsVideoPlayView v) {
		return v.skipText;
	}

	public static View ـ(UnityAdsVideoPlayView v) {
		return v.skipLayout;
	}

	public static View ˑ(UnityAdsVideoPlayView v) {
		return v.videoLayout;
	}

	public static int י(UnityAdsVideoPlayView v) {
		return v.skipDelaySeconds;
	}

	public static Listener ᐝ(UnityAdsVideoPlayView v) {
		return v.listener;
	}

	public static boolean ˉ(UnityAdsVideoPlayView v) {
		return v.startReported;
	}

	public static boolean ˏ(UnityAdsVideoPlayView v) {
		return v.completed;
	}

	public static Map<UnityAdsVideoPosition, Boolean> ᴵ(UnityAdsVideoPlayView v) {
		return v.sentPositions;
	}

	public static long ﹶ(UnityAdsVideoPlayView v) {
		return v.playStartTime;
	}

	public static long ᵎ(UnityAdsVideoPlayView v) {
		return v.bufferingStartTime;
	}

	public static void ˊ(UnityAdsVideoPlayView v, long time) {
		v.playStartTime = time;
	}

	public static void ˋ(UnityAdsVideoPlayView v, long time) {
		v.positionTime = time;
	}

	/** Cancels the play. */
	public static void ˊ(UnityAdsVideoPlayView v) {
		v.steps.add("ˊ");
		v.started = false;
		v.cancelled = true;
	}

	/** Resumes the play. */
	public static void ᵔ(UnityAdsVideoPlayView v) {
		v.steps.add("ᵔ");
		v.paused = false;
	}

	/** Begins loading the video: buffering starts now. */
	public static void ﾞ(UnityAdsVideoPlayView v) {
		v.steps.add("ﾞ");
		v.bufferingStartTime = System.currentTimeMillis();
	}

	public static void ˎ(UnityAdsVideoPlayView v) {
		v.steps.add("ˎ");
	}

	public static void ᵢ(UnityAdsVideoPlayView v) {
		v.steps.add("ᵢ");
	}

	public static void ⁱ(UnityAdsVideoPlayView v) {
		v.steps.add("ⁱ");
	}

	public static void ᐧ(UnityAdsVideoPlayView v) {
		v.steps.add("ᐧ");
	}

	public static void ᐨ(UnityAdsVideoPlayView v) {
		v.steps.add("ᐨ");
	}

	public static void ﹳ(UnityAdsVideoPlayView v) {
		v.steps.add("ﹳ");
	}
}
