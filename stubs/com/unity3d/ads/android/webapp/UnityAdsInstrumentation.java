// Stand-in for the Unity Ads 1.x SDK's analytics (the real SDK is not served): keeps the last video-play report.
package com.unity3d.ads.android.webapp;

import java.util.Map;

public class UnityAdsInstrumentation {
	public static Object lastCampaign;
	public static Map<String, Object> lastVideoPlay;

	public static void gaInstrumentationVideoPlay(Object campaign, Map<String, Object> values) {
		lastCampaign = campaign;
		lastVideoPlay = values;
	}
}
