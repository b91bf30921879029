// Stand-in for the Unity Ads 1.x SDK's log (the real SDK is not served): prints to the console.
package com.unity3d.ads.android;

public class UnityAdsDeviceLog {
	public static int logLevel;

	public static void setLogLevel(int level) {
		logLevel = level;
	}

	/**
	 * This stub prints at every logLevel; the SDK checks the level before it logs.
	 */
	public static void debug(String message) {
		System.out.println("UnityAds: " + message);
	}

	public static void error(String message) {
		System.err.println("UnityAds: " + message);
	}
}
