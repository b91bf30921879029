// Stand-in for the Unity Ads 1.x SDK's web data (the real SDK is not served): the zones and the video positions.
package com.unity3d.ads.android.webapp;

public class UnityAdsWebData {
	private static final ZoneManager zoneManager = new ZoneManager();

	public enum UnityAdsVideoPosition { Start }

	public static ZoneManager getZoneManager() {
		return zoneManager;
	}

	public static class ZoneManager {
		public Zone currentZone = new Zone();

		public Zone getCurrentZone() {
			return currentZone;
		}
	}

	public static class Zone {
		public boolean noOfferScreen;

		public boolean noOfferScreen() {
			return noOfferScreen;
		}
	}
}
