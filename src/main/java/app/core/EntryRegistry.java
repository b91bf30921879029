/*
 * Holds sessions and events in two HashMaps keyed by each object's getId(), with lookups,
 * existence checks, event removal and event listings. The list methods return new ArrayLists, so
 * callers can change them without touching the maps; their order follows HashMap iteration.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntryRegistry {
	
	Map<String, Session2> sessions = new HashMap<String, Session2>();
	Map<String, Event> events = new HashMap<String, Event>();
	
	EntryRegistry() {
		
	}
	
	public Session2 getSession(String id) {
		return this.sessions.get(id);
	}
	
	public Event getEvent(String id) {
		return this.events.get(id);
	}
	
	public boolean hasEvent(String id) {
		return this.events.containsKey(id);
	}
	
	public boolean hasSession(String id) {
		return this.sessions.containsKey(id);
	}
	
	/**
	 * Removing an absent id does nothing.
	 */
	public void removeEvent(String id) {
		if (events.containsKey(id))
			this.events.remove(id);
	}
	
	List<String> listEventIds() {
		return new ArrayList<String>(events.keySet());
	}
	
	/**
	 * Compares each event's type with equals, so every stored event needs a non-null type; when
	 * nothing matches the result is an empty list.
	 */
	List<String> listEventIdsOfType(String type) {
		List<String> eventList = new ArrayList<String>();
		for (Event event : events.values())
			if (event.getType().equals(type))
				eventList.add(event.getId());
		return eventList;
	}
	
	List<Event> listEvents() {
		return new ArrayList<Event>(events.values());
	}
	
	/**
	 * An entry whose id is already present replaces the earlier one, here and in putEvent.
	 */
	void putSession(Session2 session) {
		this.sessions.put(session.getId(), session);
	}
	
	void putEvent(Event event) {
		this.events.put(event.getId(), event);
	}
		
}
