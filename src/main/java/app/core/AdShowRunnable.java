/*
 * Runnable that opens ads in the main view for the zone id and options held in its parameters,
 * then makes follow-up UnityAds calls.
 */
package app.core;

import com.unity3d.ads.android.UnityAds;
import com.unity3d.ads.android.webapp.UnityAdsWebData;

final class AdShowRunnable implements Runnable {
	
	final AdShowParams params;
	
	AdShowRunnable(AdShowParams params) {
		this.params = params;
	}
	
	@Override
	public final void run() {
		UnityAds.mainview.openAds(params.zoneId, params.options);
		// The extra call runs only when the current zone reports no offer screen.
		if (UnityAdsWebData.getZoneManager().getCurrentZone().noOfferScreen()) {
			UnityAds.ˎ();
		}

		if (UnityAds.ˏ() != null) {
			UnityAds.ˏ().onShow();
		}

	}

}
