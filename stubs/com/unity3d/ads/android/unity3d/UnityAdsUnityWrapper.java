// Stand-in for the Unity Ads 1.x SDK's host wrapper and listener (the real SDK is not served).
package com.unity3d.ads.android.unity3d;

/** Holds the init settings and hears the SDK's events; a host may subclass it to act on them. */
public class UnityAdsUnityWrapper {
	public Object activity;
	public String gameId;
	public boolean testMode;
	public boolean fetchCompleted;
	public int shows;

	public UnityAdsUnityWrapper(Object activity, String gameId, boolean testMode) {
		this.activity = activity;
		this.gameId = gameId;
		this.testMode = testMode;
	}

	public static boolean ˊ(UnityAdsUnityWrapper w) {
		return w.testMode;
	}

	public static Object ˋ(UnityAdsUnityWrapper w) {
		return w.activity;
	}

	public static String ˎ(UnityAdsUnityWrapper w) {
		return w.gameId;
	}

	/**
	 * This stub only sets a flag; the SDK's wrapper passes the event on to the Unity game.
	 */
	public void onFetchCompleted() {
		fetchCompleted = true;
	}

	public void onShow() {
		shows++;
	}

	/** The SDK's event when a video ends (watched to the end, or skipped). */
	public void onVideoCompleted(String rewardItemKey, boolean skipped) {
	}
}
