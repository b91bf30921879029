/*
 * Callback interface passed to the platform's logout, to be called once the logout finishes.
 */
package app.core;

/**
 * Told when the player has been logged out.
 */
public interface LogoutCallback {
	void onLoggedOut();
}
