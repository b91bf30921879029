/*
 * Abstraction over the host device that the shared game code calls for anything outside libGDX. It
 * covers sign-in and logout, purchases, video ads, sharing, friends, app and store links,
 * analytics events, text input, server posts and connectivity checks. Results that arrive later
 * come back through the callback or listener each method takes, so each platform supplies its own
 * implementation.
 */
package app.core;

import com.badlogic.gdx.Input;

import app.core.Network.NetworkCallback;

/**
 * Services of the device that runs the game (sign-in, purchases, video ads, sharing, hotspot, text input).
 */
public interface PlatformServices {
	boolean isLoggedIn();

	String getUserName();

	void login(AuthCallback callback);

	void onUserLoaded();

	String getDeviceIdentifier();

	void logout(LogoutCallback callback);

	void showMessage(String text);

	void showNativeMessage(String text);

	void onPause();

	void onShow();

	void onClosed();

	void sendAction(String action);

	void sendAction(int type, String action);

	void share(String message, String image, String link, String title);

	void purchase(String id, PurchaseCallback callback);

	void setPlayer(String name);

	boolean isAppInstalled(String packageName);

	void showVideo(VideoAdCallback callback);

	void openApp(String packageName);

	boolean hasVideoReady();

	void sendEvent(String id, String label);

	boolean isReady();

	void onResume();

	void getFriends(FriendsListener listener);

	void shareToFeed(String name, String caption, String description, String link);

	void openChannel();

	void loadFriends(FriendsListener listener);

	void openStore(String name);

	void onSessionEnd();

	void showTextInput(Input.TextInputListener listener, String title, String text, String hint, boolean alphaNumeric);

	void loadData(NetworkCallback callback);

	void closeSession();

	void post(String id, String data, int type, NetworkCallback callback);

	void enableHotspot(NetworkCallback callback);

	boolean isGoogleReachable();
}
