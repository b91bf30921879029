/*
 * Holds a static init hook that does nothing; no instance can be made.
 */
package app.core;

/**
 * One-time setup at start, before sounds and screens are made. This build needs none.
 */
public final class GameSetup {
	private GameSetup() {
	}

	public static void init() {
	}
}
