// Stand-in for the Unity Ads 1.x SDK's properties (the real SDK is not served).
package com.unity3d.ads.android.properties;

/**
 * This stub has only SELECTED_CAMPAIGN; the SDK's class holds many more settings.
 */
public class UnityAdsProperties {
	/** The campaign being shown, or null. */
	public static Object SELECTED_CAMPAIGN;
}
