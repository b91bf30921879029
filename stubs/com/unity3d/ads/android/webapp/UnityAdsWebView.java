// Stand-in for the Unity Ads 1.x SDK's ad web view (the real SDK is not served).
package com.unity3d.ads.android.webapp;

import android.content.Context;
import android.webkit.WebView;

public class UnityAdsWebView extends WebView {
	public UnityAdsWebView(Context context) {
		super(context);
	}
}
