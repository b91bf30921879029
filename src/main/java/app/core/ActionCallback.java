/*
 * A single action with no arguments; whoever receives it decides when it runs.
 */
package app.core;

/**
 * A deferred action handed to a popup (NoMoreVideosPopup runs it instead of opening the store).
 */
public interface ActionCallback {
	void execute();
}
