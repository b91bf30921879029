/*
 * Wraps one named libGDX Preferences store. Every put and remove flushes at once, so no write
 * waits for a later save. The int and long getters each fall back to the other type's read when
 * the stored value has the other type.
 */
package app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * The game's saved settings and offline progress (libGDX preferences). Every write is saved at once.
 * A number written as int can be read as long and the other way round.
 */
public class GamePreferences {
	private final Preferences preferences;

	public GamePreferences(String name) {
		preferences = Gdx.app.getPreferences(name);
	}

	public boolean contains(String key) {
		return preferences.contains(key);
	}

	public int getInteger(String key) {
		return getInteger(key, 0);
	}

	public int getInteger(String key, int defValue) {
		try {
			return preferences.getInteger(key, defValue);
		} catch (RuntimeException e) {
			return (int) preferences.getLong(key, defValue);
		}
	}

	public long getLong(String key) {
		return getLong(key, 0);
	}

	public long getLong(String key, long defValue) {
		try {
			return preferences.getLong(key, defValue);
		} catch (ClassCastException e) {
			// The long default is narrowed before use, so a default beyond int range comes back
			// truncated.
			return preferences.getInteger(key, (int) defValue);
		}
	}

	/** @return the value, or null when the key is absent */
	public String getString(String key) {
		// Checks for the key first, so an absent key gives null rather than the store's own
		// default string.
		return preferences.contains(key) ? preferences.getString(key) : null;
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void putInteger(String key, int value) {
		preferences.putInteger(key, value);
		// Flushing after every write costs one save per put, but no value is lost if the app stops
		// between writes.
		flush();
	}

	public void putLong(String key, long value) {
		preferences.putLong(key, value);
		flush();
	}

	public void putString(String key, String value) {
		preferences.putString(key, value);
		flush();
	}

	public void putBoolean(String key, boolean value) {
		preferences.putBoolean(key, value);
		flush();
	}

	public void remove(String key) {
		preferences.remove(key);
		flush();
	}

	public void flush() {
		preferences.flush();
	}
}
