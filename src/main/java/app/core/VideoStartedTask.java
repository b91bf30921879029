/*
 * Runnable that first calls UnityAdsVideoPlayView.ᵢ on the holder's view, and does the rest only
 * when ˉ returns false. If ᐝ gives a non-null result, it calls ⁱ, then onVideoPlaybackStarted on
 * that result. It next passes the current time to ˊ and to ˋ and sends bufferingDuration, which is
 * ﹶ minus ᵎ, to instrumentation for the selected campaign.
 */
package app.core;

import com.unity3d.ads.android.properties.UnityAdsProperties;
import com.unity3d.ads.android.video.UnityAdsVideoPlayView;
import com.unity3d.ads.android.webapp.UnityAdsInstrumentation;
import com.unity3d.ads.android.webapp.UnityAdsWebData.UnityAdsVideoPosition;

import java.util.HashMap;
import java.util.Map;

final class VideoStartedTask implements Runnable {
	final VideoHolder holder;

	VideoStartedTask(VideoHolder holder) {
		this.holder = holder;
	}

	public final void run() {
		UnityAdsVideoPlayView.ᵢ(this.holder.videoView);
		if (!UnityAdsVideoPlayView.ˉ(this.holder.videoView)) {
			if (UnityAdsVideoPlayView.ᐝ(this.holder.videoView) != null) {
				UnityAdsVideoPlayView.ⁱ(this.holder.videoView);
				UnityAdsVideoPlayView.ᐝ(this.holder.videoView).onVideoPlaybackStarted();
				UnityAdsVideoPlayView.ˊ(this.holder.videoView, System.currentTimeMillis());
				UnityAdsVideoPlayView.ˋ(this.holder.videoView, System.currentTimeMillis());
				// Boxed into the map as a Long under the key bufferingDuration, the only entry
				// sent.
				long bufferingDuration = UnityAdsVideoPlayView.ﹶ(this.holder.videoView) - UnityAdsVideoPlayView.ᵎ(this.holder.videoView);
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("bufferingDuration", bufferingDuration);
				UnityAdsInstrumentation.gaInstrumentationVideoPlay(UnityAdsProperties.SELECTED_CAMPAIGN, data);
			}

			// With a listener set, the key guards this block, so Start is reported once per view's map.
			if (UnityAdsVideoPlayView.ᐝ(this.holder.videoView) != null && !UnityAdsVideoPlayView.ᴵ(this.holder.videoView).containsKey(UnityAdsVideoPosition.Start)) {
				UnityAdsVideoPlayView.ᴵ(this.holder.videoView).put(UnityAdsVideoPosition.Start, true);
				UnityAdsVideoPlayView.ᐝ(this.holder.videoView).onEventPositionReached(UnityAdsVideoPosition.Start);
			}
		}
	}
}
