/*
 * Robolectric tests that run the ad SDK's init, ready, show and dismiss tasks directly and check
 * the static UnityAds state and wrapper fields they change. initAds runs before each test, so
 * every test starts from a wrapper set up with game id game-1, test mode on and log level 3.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.unity3d.ads.android.UnityAds;
import com.unity3d.ads.android.UnityAdsDeviceLog;
import com.unity3d.ads.android.unity3d.UnityAdsUnityWrapper;
import com.unity3d.ads.android.view.UnityAdsMainView.UnityAdsMainViewState;
import com.unity3d.ads.android.webapp.UnityAdsWebData;
import com.unity3d.ads.android.webapp.UnityAdsWebView;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTaskTest {
	UnityAdsUnityWrapper host;

	@Before
	public void initAds() {
		host = new UnityAdsUnityWrapper("activity", "game-1", true);
		// The 3 passed here becomes the device log level that the first test asserts.
		new AdsInitTask(host, 3, host).run();
	}

	@Test
	public void initSetsLogAndTestModeThenReadyIsAnnouncedOnce() {
		assertEquals(3, UnityAdsDeviceLog.logLevel);
		assertTrue(UnityAds.testMode);
		assertEquals("game-1", UnityAds.gameId);
		assertSame(host, UnityAds.ˏ());
		assertFalse(UnityAds.ᐝ());

		// The first ready task marks the fetch as complete on the wrapper. After the flag is
		// cleared, a second run leaves it false, showing readiness is announced once.
		new UnityAdsReadyTask().run();
		assertTrue(host.fetchCompleted);
		assertTrue(UnityAds.ᐝ());
		host.fetchCompleted = false;
		new UnityAdsReadyTask().run();
		assertFalse(host.fetchCompleted);
	}

	@Test
	public void showOpensTheZoneAndTellsTheListener() {
		// With noOfferScreen set, the show ends in the VideoPlayer state asserted below; it is
		// reset right after so the zone's flag is back to false.
		UnityAdsWebData.getZoneManager().getCurrentZone().noOfferScreen = true;
		new AdShowRunnable(new AdShowParams("rewardedVideo", Collections.<String, Object>emptyMap())).run();
		UnityAdsWebData.getZoneManager().getCurrentZone().noOfferScreen = false;

		assertEquals("rewardedVideo", UnityAds.mainview.zoneId);
		assertEquals(UnityAdsMainViewState.VideoPlayer, UnityAds.mainview.state);
		// The switch map sends the VideoPlayer ordinal to case 2, and the show is counted once on
		// the wrapper.
		assertEquals(2, ViewStateSwitchMap.MAIN_VIEW_STATE_CASES[UnityAds.mainview.state.ordinal()]);
		assertEquals(1, host.shows);
	}

	@Test
	public void dismissClosesTheDialogAndLongClicksAreEaten() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Dialog dialog = new Dialog(activity);
		dialog.show();
		UnityAds.dialog = dialog;
		// The negative button dismisses the dialog held in the static UnityAds.dialog field set
		// just above.
		new AdsDismissListener(new UnityAds()).onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());

		UnityAdsWebView webView = new UnityAdsWebView(activity);
		// Returning true consumes the long click, so the web view's own long-click handling never
		// runs.
		assertTrue(new WebViewLongClickBlocker(webView).onLongClick(webView));
	}
}
