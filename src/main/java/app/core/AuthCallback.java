/*
 * A two-outcome callback; FriendPickerPopup handles both outcomes with the same leave path.
 */
package app.core;

/**
 * Result of a sign-in or server request: a reply string, or an error message.
 */
public interface AuthCallback {
	void onSuccess(String result);

	void onError(String error);
}
