/*
 * Bundles the fixed video view with two fields that change during the play: skipped starts false
 * and elapsedMs starts at zero milliseconds, until a task updates them.
 */
package app.core;

import com.unity3d.ads.android.video.UnityAdsVideoPlayView;

/**
 * The state of one video play that the player's posted tasks share: the view, whether the video
 * was skipped, and the time played so far.
 */
final class VideoHolder {
	final UnityAdsVideoPlayView videoView;
	boolean skipped;
	Long elapsedMs = 0L;

	VideoHolder(UnityAdsVideoPlayView videoView) {
		this.videoView = videoView;
	}
}
