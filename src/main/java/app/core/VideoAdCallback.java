/*
 * Callbacks that report how one rewarded video ad ended: completed, failed or closed.
 */
package app.core;

/**
 * Outcome of a rewarded video ad.
 */
public interface VideoAdCallback {
	void onCompleted();

	void onFailed();

	void onClosed();
}
