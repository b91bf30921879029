// Stand-in for the phone's platform services (sign-in, billing, video ads, sharing, hotspot) on the desktop.
package app.core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import app.core.Network.NetworkCallback;

/**
 * The desktop has no store, ad network or sign-in: purchases answer unpaid, nobody is signed in and no
 * video is ready unless a test's own call says otherwise; other apps are not installed; share, store
 * and channel requests are noted; text input is a plain dialog; the hotspot is this machine's loopback.
 */
public class DesktopPlatform implements PlatformServices {
	/** Requests that went nowhere (share, store, channel, events), newest last. */
	public final List<String> notes = new ArrayList<String>();
	private final Set<String> paid = new HashSet<String>();
	private String signedInName;
	private boolean videoReady;
	private boolean networkUp = true;

	/** Test only: the next purchase of this item is paid. */
	public void markPaid(String id) {
		paid.add(id);
	}

	/** Test only: a player is signed in under this name (null signs out). */
	public void signIn(String name) {
		signedInName = name;
	}

	/** Test only: the device's network is up or down. */
	public void setNetworkUp(boolean up) {
		networkUp = up;
	}

	/** Test only: a video is ready to be shown. */
	public void setVideoReady(boolean ready) {
		videoReady = ready;
	}

	private void note(String text) {
		notes.add(text);
		System.out.println("DesktopPlatform: " + text);
	}

	@Override
	public boolean isLoggedIn() {
		return signedInName != null;
	}

	@Override
	public String getUserName() {
		return signedInName;
	}

	@Override
	public void login(AuthCallback callback) {
		if (signedInName != null) {
			callback.onSuccess(signedInName);
		} else {
			callback.onError("nobody is signed in on this device");
		}
	}

	@Override
	public void onUserLoaded() {
		note("user loaded");
	}

	@Override
	public String getDeviceIdentifier() {
		return System.getProperty("device.id", "desktop-" + System.getProperty("user.name"));
	}

	@Override
	public void logout(LogoutCallback callback) {
		signedInName = null;
		if (callback != null) {
			callback.onLoggedOut();
		}
	}

	@Override
	public void showMessage(String text) {
		note("message: " + text);
	}

	@Override
	public void showNativeMessage(final String text) {
		note("toast: " + text);
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				Toast.create(text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onClosed() {
	}

	@Override
	public void sendAction(String action) {
		note("action: " + action);
	}

	@Override
	public void sendAction(int type, String action) {
		note("action " + type + ": " + action);
	}

	@Override
	public void share(String message, String image, String link, String title) {
		// Share is only noted here, while MainActivity starts a chooser whose send intent carries
		// the message as text and the app's name as subject.
		note("share: " + title + " " + message + " " + link);
	}

	@Override
	public void purchase(String id, PurchaseCallback callback) {
		if (paid.remove(id)) {
			callback.onPurchased(id);
		} else {
			callback.onPurchaseFailed(id, "not paid");
		}
	}

	@Override
	public void setPlayer(String name) {
		note("player: " + name);
	}

	@Override
	public boolean isAppInstalled(String packageName) {
		return false;
	}

	@Override
	public void showVideo(VideoAdCallback callback) {
		if (videoReady) {
			videoReady = false;
			callback.onCompleted();
		} else {
			callback.onFailed();
		}
	}

	@Override
	public void openApp(String packageName) {
		// Only noted here; MainActivity falls back to the store's web page when no market app
		// resolves the link.
		note("open app: " + packageName);
	}

	@Override
	public boolean hasVideoReady() {
		return videoReady;
	}

	@Override
	public void sendEvent(String id, String label) {
		note("event: " + id + " " + label);
	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public void onResume() {
	}

	@Override
	public void getFriends(FriendsListener listener) {
		listener.onItemsReceived(new ArrayList<Friend>());
	}

	@Override
	public void shareToFeed(String name, String caption, String description, String link) {
		note("feed: " + name + " " + caption + " " + link);
	}

	@Override
	public void openChannel() {
		note("open channel");
	}

	@Override
	public void loadFriends(FriendsListener listener) {
		listener.onItemsReceived(new ArrayList<Friend>());
	}

	@Override
	public void openStore(String name) {
		// Only noted here; MainActivity starts a market details link for the given name.
		note("open store: " + name);
	}

	@Override
	public void onSessionEnd() {
		note("session end");
	}

	@Override
	public void showTextInput(Input.TextInputListener listener, String title, String text, String hint,
			boolean alphaNumeric) {
		askText(listener, title, text);
	}

	/** Asks for a line of text in a desktop dialog; the answer reaches the listener on the game thread. */
	public static void askText(final Input.TextInputListener listener, final String title, final String text) {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				String answer = null;
				try {
					answer = JOptionPane.showInputDialog(null, title, text);
				} catch (Exception e) {
					System.out.println("DesktopPlatform.askText() " + e);
				}
				final String result = answer;
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						if (result != null) {
							listener.input(result);
						} else {
							listener.canceled();
						}
					}
				});
			}
		}, "text input");
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public void loadData(NetworkCallback callback) {
		callback.onSuccess(LocalNetwork.getLocalAddress());
	}

	@Override
	public void closeSession() {
		note("close session");
	}

	@Override
	public void post(String id, String data, int type, NetworkCallback callback) {
		note("post: " + id + " " + data);
		callback.onError("no platform server on the desktop");
	}

	@Override
	public void enableHotspot(NetworkCallback callback) {
		// Always succeeds here with the local address, while MainActivity reports an error on
		// Android 15, where WifiApManager's reflective hotspot call fails.
		callback.onSuccess(LocalNetwork.getLocalAddress());
	}

	@Override
	public boolean isGoogleReachable() {
		return networkUp;
	}
}
