// Stand-in for the Unity Ads 1.x SDK entry point (the real SDK is not served): holds the state its callers read and write.
package com.unity3d.ads.android;

import android.app.Dialog;

import com.unity3d.ads.android.unity3d.UnityAdsUnityWrapper;
import com.unity3d.ads.android.view.UnityAdsMainView;

public class UnityAds {
	/** The ad view, made by init. */
	public static UnityAdsMainView mainview;
	/** The SDK's open dialog, if any. */
	public static Dialog dialog;
	public static boolean testMode;
	public static Object activity;
	public static String gameId;
	/** Set once ads were announced ready; nothing fetches ads here, so only a test makes them ready. */
	public static boolean ready;
	private static UnityAdsUnityWrapper listener;

	public static void setTestMode(boolean on) {
		testMode = on;
	}

	/**
	 * This stub fetches no ads, so ready stays false and the listener hears no fetch event; the
	 * SDK's init starts fetching campaigns.
	 */
	public static void init(Object activity, String gameId, UnityAdsUnityWrapper listener) {
		UnityAds.activity = activity;
		UnityAds.gameId = gameId;
		UnityAds.listener = listener;
		mainview = new UnityAdsMainView();
		ready = false;
	}

	/** The listener given to init, or null. */
	public static UnityAdsUnityWrapper ˏ() {
		return listener;
	}

	/** Whether ads were announced ready. */
	public static boolean ᐝ() {
		return ready;
	}

	/** Marks ads as announced ready. */
	public static void ʻ() {
		ready = true;
	}

	/** Skips the offer screen and goes to the video player. */
	public static void ˎ() {
		mainview.state = UnityAdsMainView.UnityAdsMainViewState.VideoPlayer;
	}

	public static Dialog ˊ() {
		return dialog;
	}
}
