/*
 * Runnable that, when run, passes the holder's video view to UnityAdsVideoPlayView.ᵔ.
 */
package app.core;

import com.unity3d.ads.android.video.UnityAdsVideoPlayView;

final class VideoResumeTask implements Runnable {
	final VideoHolder holder;

	VideoResumeTask(VideoHolder holder) {
		this.holder = holder;
	}

	public final void run() {
		UnityAdsVideoPlayView.ᵔ(this.holder.videoView);
	}
}
