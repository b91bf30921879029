/*
 * An immutable holder of a single session id, fixed at construction.
 */
package app.core;

/**
 * A session kept in an EntryRegistry under its id.
 */
public class Session2 {
	private final String id;

	public Session2(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
