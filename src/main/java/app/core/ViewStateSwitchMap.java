/*
 * Lookup from a UnityAdsMainViewState ordinal to a small case number: WebView 1, VideoPlayer 2,
 * and any other state 0. The array length follows the enum's size. Each try catches
 * NoSuchFieldError, so a missing constant just leaves its slot at 0.
 */
package app.core;

import com.unity3d.ads.android.view.UnityAdsMainView;

public final class ViewStateSwitchMap {
	public static final int[] MAIN_VIEW_STATE_CASES = new int[UnityAdsMainView.UnityAdsMainViewState.values().length];

	static {
		try {
			MAIN_VIEW_STATE_CASES[UnityAdsMainView.UnityAdsMainViewState.WebView.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			MAIN_VIEW_STATE_CASES[UnityAdsMainView.UnityAdsMainViewState.VideoPlayer.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
	}
}
