/*
 * An immutable pair of id and type, set once in the constructor and only read after.
 */
package app.core;

/**
 * An event kept in an EntryRegistry under its id, listed by its type.
 */
public class Event {
	private final String id;
	private final String type;

	public Event(String id, String type) {
		this.id = id;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}
}
