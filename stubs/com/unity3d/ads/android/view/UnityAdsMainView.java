// Stand-in for the Unity Ads 1.x SDK's main ad view (the real SDK is not served): notes the ad it opens and its state.
package com.unity3d.ads.android.view;

import java.util.Map;

public class UnityAdsMainView {
	public enum UnityAdsMainViewState { WebView, VideoPlayer }

	public UnityAdsMainViewState state;
	public String zoneId;
	public Map<String, Object> options;

	public void openAds(String zoneId, Map<String, Object> options) {
		this.zoneId = zoneId;
		this.options = options;
		state = UnityAdsMainViewState.WebView;
	}
}
