/*
 * Callback with a result of type AccessibilityHelper.AccessibilityDelegate or an error message.
 */
package app.core;

public interface InviteCallback extends BaseCallback {
	void onResult(AccessibilityHelper.AccessibilityDelegate result);
	void onError(String error);
}
