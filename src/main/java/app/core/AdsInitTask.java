/*
 * Applies the ads log level and test-mode flag, then starts ads initialization with two values
 * taken from the wrapper and the given listener.
 */
package app.core;

import com.unity3d.ads.android.UnityAds;
import com.unity3d.ads.android.UnityAdsDeviceLog;
import com.unity3d.ads.android.unity3d.UnityAdsUnityWrapper;

public final class AdsInitTask implements Runnable {
	final UnityAdsUnityWrapper wrapper;
	final int logLevel;
	final UnityAdsUnityWrapper listener;

	public AdsInitTask(UnityAdsUnityWrapper wrapper, int logLevel,
			UnityAdsUnityWrapper listener) {

		this.wrapper = wrapper;
		this.logLevel = logLevel;
		this.listener = listener;
	}

	@Override
	public final void run() {

		// Log level and test mode are set before init is called.
		UnityAdsDeviceLog.setLogLevel(logLevel);
		UnityAds.setTestMode(UnityAdsUnityWrapper.ˊ(wrapper));
		UnityAds.init(UnityAdsUnityWrapper.ˋ(wrapper),
				UnityAdsUnityWrapper.ˎ(wrapper), listener);
	}
}
