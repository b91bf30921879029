/*
 * A singleton. create replaces the instance with one that holds the app id, and get makes one with
 * a null id only when none exists. startVideoAds wraps the video SDK, and showVideo parks its
 * callback in a static field. The wrapper's completion event takes that field and clears it, so
 * each callback fires at most once. Only one callback is held, so a second showVideo before
 * completion replaces the first.
 */
package app.core;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.unity3d.ads.android.UnityAds;
import com.unity3d.ads.android.unity3d.UnityAdsUnityWrapper;

/**
 * Hook for banner ads and, on the phone, rewarded videos through the video-ad SDK. This build has no
 * banner network, so no banner is ever shown.
 */
public class AdManager {
	/** Told when a banner closes or fails. */
	public interface AdListener {
		void onClosed();

		void onFailed(String reason);
	}

	private static AdManager instance;

	private final String appId;
	private boolean started;
	private static VideoAdCallback videoCallback;

	private AdManager(String appId) {
		this.appId = appId;
	}

	public static AdManager create(String appId) {
		instance = new AdManager(appId);
		return instance;
	}

	public static AdManager get() {
		if (instance == null) {
			instance = new AdManager(null);
		}
		return instance;
	}

	public void start() {
		started = true;
	}

	/**
	 * Shows a banner with the given close button.
	 *
	 * @return false when no ad is available (always here)
	 */
	public boolean showBanner(Sprite close, Stage stage, AdListener listener) {
		return false;
	}

	/** Starts the video-ad SDK for the phone's activity; its end-of-video event reaches the waiting callback. */
	public void startVideoAds(Object activity) {
		// appId is whatever create stored; with get's fallback instance it is null.
		UnityAdsUnityWrapper wrapper = new UnityAdsUnityWrapper(activity, appId, false) {
			@Override
			public void onVideoCompleted(String rewardItemKey, boolean skipped) {
				// The callback is read and cleared before it is called, so a repeated completion
				// event finds null and does nothing.
				VideoAdCallback callback = videoCallback;
				videoCallback = null;
				if (callback != null) {
					if (skipped) {
						callback.onClosed();
					} else {
						callback.onCompleted();
					}
				}
			}
		};
		new AdsInitTask(wrapper, 0, wrapper).run();
	}

	public boolean hasVideo() {
		// False whenever the SDK's mainview is null; the other check is reached only when mainview
		// is set.
		return UnityAds.mainview != null && UnityAds.ᐝ();
	}

	/** Opens a rewarded video, or fails at once when none is ready. */
	public void showVideo(VideoAdCallback callback) {
		// With no video ready, the callback fails at once and the stored callback is left
		// untouched.
		if (!hasVideo()) {
			callback.onFailed();
			return;
		}
		// The callback is stored before the show starts, so a completion that arrives during the
		// show still finds it.
		videoCallback = callback;
		new AdShowRunnable(new AdShowParams("rewardedVideo", null)).run();
	}
}
