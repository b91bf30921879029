/*
 * Consumes every long click by returning true, so the view's own long-click handling does not run.
 */
package app.core;

import android.view.View;

import com.unity3d.ads.android.webapp.UnityAdsWebView;

public final class WebViewLongClickBlocker implements View.OnLongClickListener {
	
	final UnityAdsWebView webView;

	public WebViewLongClickBlocker(UnityAdsWebView webView) {
		this.webView = webView;
	}

	@Override
	public final boolean onLongClick(View view) {
		return true;
	}
}
