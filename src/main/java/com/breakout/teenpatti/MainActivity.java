/*
 * Android entry activity: onCreate hands a TeenPattiGame to libGDX's AndroidApplication and starts
 * video ads, after which the game calls back into the PlatformServices methods here. Most methods
 * forward to AppUtils, WifiApManager, AdManager, Billing or the Facebook Session, and hooks with
 * nothing to do only log. Toasts are posted to the UI thread, post starts its own thread, and the
 * rest run on the calling thread, with login blocking on the network. Callbacks fire on whichever
 * thread produced the result.
 */
package com.breakout.teenpatti;

import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.core.AdManager;
import app.core.AppUtils;
import app.core.AuthCallback;
import app.core.FacebookStoryTask;
import app.core.Friend;
import app.core.FriendsListener;
import app.core.FriendsRequest;
import app.core.GraphFriend;
import app.core.GraphSession;
import app.core.GraphUtils;
import app.core.InvitableFriendsRequest;
import app.core.JsonParser;
import app.core.LogoutCallback;
import app.core.Network.NetworkCallback;
import app.core.ObserverBase;
import app.core.PlatformServices;
import app.core.PostException;
import app.core.PurchaseCallback;
import app.core.ResultListener;
import app.core.TeenPattiGame;
import app.core.VideoAdCallback;
import app.core.WifiApManager;

/**
 * The game's start on a phone: runs TeenPattiGame and serves its PlatformServices with the Android
 * pieces (AppUtils, WifiApManager, JsonParser, the Facebook requests), the billing stand-in and a native
 * toast.
 */
public class MainActivity extends AndroidApplication implements PlatformServices {
	private static final String TAG = "MainActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initialize builds the GL surface and starts the game loop, with this activity as the
		// game's PlatformServices.
		initialize(new TeenPattiGame(this), new AndroidApplicationConfiguration());
		// Video ads start after initialize, with this activity as their host.
		AdManager.create(TeenPattiGame.AD_APP_ID).startVideoAds(this);
	}

	/**
	 * Android pauses the activity on its main thread; the game calls this from its GL thread when a
	 * table closes, where pausing the GL view from its own thread would hang it.
	 */
	@Override
	public void onPause() {
		// Only the main thread's looper is the main looper, so this check separates Android's call
		// from the game's. The game's call returns without doing anything.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			super.onPause();
		}
	}

	/** As onPause: only Android's own call, on the main thread, resumes the activity. */
	@Override
	public void onResume() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			super.onResume();
		}
	}

	// Sign-in, friends and the feed story through the Facebook session (the SDK's stand-in here).
	@Override
	public boolean isLoggedIn() {
		Session session = Session.getActiveSession();
		// A session that exists but is not opened, for example one still opening or already
		// closed, counts as signed out.
		return session != null && session.isOpened();
	}

	@Override
	public String getUserName() {
		// Reports the device's Google account name, which is not the Facebook name that login
		// returns.
		return AppUtils.getGoogleAccountName(this);
	}

	/** Answers with the signed-in user's name; this build opens no sign-in screen of its own. */
	@Override
	public void login(AuthCallback callback) {
		if (isLoggedIn()) {
			// executeAndWait blocks the calling thread until the "me" request returns, so the
			// caller waits for the network round trip.
			Response me = new Request(Session.getActiveSession(), "me", null, HttpMethod.GET).executeAndWait();
			callback.onSuccess(GraphUtils.getString(me.getGraphObject(), "name"));
		} else {
			callback.onError("not signed in to Facebook");
		}
	}

	@Override
	public void logout(LogoutCallback callback) {
		// Clearing the active session is all logout does, and the callback fires at once on the
		// caller's thread.
		Session.setActiveSession(null);
		callback.onLoggedOut();
	}

	@Override
	public void closeSession() {
		// Same as logout, but with no callback.
		Session.setActiveSession(null);
	}

	/** The friends who play; empty while nobody is signed in. */
	@Override
	public void getFriends(FriendsListener listener) {
		// Both friend lists go through readFriends and differ only in the request type.
		readFriends(new FriendsRequest(new GraphSession(Session.getActiveSession())), listener);
	}

	/** The friends who can be invited; empty while nobody is signed in. */
	@Override
	public void loadFriends(FriendsListener listener) {
		readFriends(new InvitableFriendsRequest(new GraphSession(Session.getActiveSession())), listener);
	}

	private void readFriends(FriendsRequest request, final FriendsListener listener) {
		// Any error gives the listener an empty list, so it cannot tell a failed request from
		// having no friends.
		request.subscribe(new ObserverBase<List<GraphFriend>>() {
			@Override
			public void onNext(List<GraphFriend> friends) {
				// Copying into a new ArrayList widens the element type from GraphFriend to Friend,
				// which a cast of the List cannot do.
				listener.onItemsReceived(new ArrayList<Friend>(friends));
			}

			@Override
			public void onError(Throwable e) {
				listener.onItemsReceived(new ArrayList<Friend>());
			}
		});
	}

	@Override
	public void shareToFeed(String name, String caption, String description, String link) {
		// Without a session the story is only logged, and the caller is told nothing.
		if (!isLoggedIn()) {
			Log.i(TAG, "not signed in, story not posted: " + name);
			return;
		}
		try {
			// name fills both of the first two story fields. The listener only logs, because
			// shareToFeed has no caller-facing result to report.
			FacebookStoryTask.buildStoryRequest(name, name, caption, description, link, null).post(new ResultListener<Integer>() {
				public void onResult(String provider, Integer status) {
					Log.i(TAG, provider + " story posted: " + status);
				}

				public void onError(PostException e) {
					Log.e(TAG, "story not posted", e);
				}
			});
		} catch (UnsupportedEncodingException e) {
			// Building the request can throw while encoding its fields; that is logged the same
			// way as a failed post.
			Log.e(TAG, "story not posted", e);
		}
	}

	@Override
	public void onUserLoaded() {
	}

	@Override
	public String getDeviceIdentifier() {
		return AppUtils.getDeviceId(this);
	}

	@Override
	public void showMessage(String text) {
		showNativeMessage(text);
	}

	@Override
	public void showNativeMessage(final String text) {
		// A toast must be made on the UI thread, so the text is posted there from whatever thread
		// the game calls on.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(MainActivity.this, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	// Banner and analytics hooks: this build has no banner or analytics service.
	@Override
	public void onShow() {
	}

	@Override
	public void onClosed() {
	}

	@Override
	public void sendAction(String action) {
		Log.i(TAG, "action " + action);
	}

	@Override
	public void sendAction(int type, String action) {
		Log.i(TAG, "action " + type + " " + action);
	}

	@Override
	public void sendEvent(String id, String label) {
		Log.i(TAG, "event " + id + ": " + label);
	}

	@Override
	public void setPlayer(String name) {
		Log.i(TAG, "player " + name);
	}

	@Override
	public void share(String message, String image, String link, String title) {
		// The link follows the message after a space: message "Join me" with link L gives "Join me
		// L"; with no link, only the message is shared.
		AppUtils.shareText(this, link == null ? message : message + " " + link, title);
	}

	/** The Wi-Fi table's Share button: invites others to install the game. */
	@Override
	public void onSessionEnd() {
		// Shares the app name followed by the store page address built from this package's name.
		AppUtils.shareText(this, getString(R.string.app_name) + " https://play.google.com/store/apps/details?id="
				+ getPackageName(), "Share");
	}

	@Override
	public void purchase(String id, PurchaseCallback callback) {
		Billing.purchase(id, callback);
	}

	@Override
	public boolean isAppInstalled(String packageName) {
		return AppUtils.isPackageInstalled(this, packageName);
	}

	@Override
	public void openApp(String packageName) {
		AppUtils.openAppPage(this, packageName);
	}

	@Override
	public void openStore(String name) {
		AppUtils.openAppStore(this, name);
	}

	@Override
	public void openChannel() {
		AppUtils.openYoutubeChannel(this);
	}

	// Video ads: no video is ready until the ad stand-in is joined.
	@Override
	public void showVideo(VideoAdCallback callback) {
		AdManager.get().showVideo(callback);
	}

	@Override
	public boolean hasVideoReady() {
		return AdManager.get().hasVideo();
	}

	@Override
	public boolean isReady() {
		// Here, being ready means only that a video ad is ready.
		return hasVideoReady();
	}

	/** The only caller asks for the numeric secret key with alphaNumeric true: a numeric keypad. */
	@Override
	public void showTextInput(Input.TextInputListener listener, String title, String text, String hint,
			boolean alphaNumeric) {
		AppUtils.showTextInputDialog(this, listener, title, text, hint, alphaNumeric, -1);
	}

	@Override
	public boolean isGoogleReachable() {
		return AppUtils.isNetworkConnected(this);
	}

	/** Joins the hotspot of the phone that hosts the Wi-Fi table. */
	@Override
	public void loadData(NetworkCallback callback) {
		// Both Wi-Fi calls run on the caller's thread and report the fixed AP_SSID on success.
		if (WifiApManager.getInstance(this).connectToAp()) {
			callback.onSuccess(WifiApManager.AP_SSID);
		} else {
			callback.onError("unable to join " + WifiApManager.AP_SSID);
		}
	}

	@Override
	public void enableHotspot(NetworkCallback callback) {
		if (WifiApManager.getInstance(this).setApEnabled(null, true)) {
			callback.onSuccess(WifiApManager.AP_SSID);
		} else {
			callback.onError("unable to start the hotspot");
		}
	}

	/** Posts data to the url on a worker thread and hands back the JSON reply (timeout in ms). */
	@Override
	public void post(final String url, final String data, final int timeout, final NetworkCallback callback) {
		// Each call starts a new thread, so the callback runs on that worker thread. A caller that
		// touches the UI must switch threads itself.
		new Thread(new Runnable() {
			public void run() {
				// A fresh parser for each request keeps getResponseText tied to this call alone.
				JsonParser parser = new JsonParser();
				JSONObject reply = parser.makeHttpRequest(url, "POST", data, timeout);
				// A null reply counts as failure, and the parser's response text becomes the error
				// message.
				if (reply != null) {
					callback.onSuccess(reply.toString());
				} else {
					callback.onError(parser.getResponseText());
				}
			}
		}).start();
	}
}
