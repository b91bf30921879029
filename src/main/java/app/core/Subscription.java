/*
 * State shared between an observer and its source: the volatile flags make cancel visible across
 * threads, and request and getCount are synchronized so that concurrent increments are not lost.
 */
package app.core;

/**
 * The link between an ObserverBase and the source it observes: counts the requests made, and
 * tells whether the source completed or the observer cancelled.
 */
public class Subscription<T> {
	private volatile boolean completed;
	private volatile boolean unsubscribed;
	private int count;

	public boolean isCompleted() {
		return completed;
	}

	public boolean isUnsubscribed() {
		return unsubscribed;
	}

	public void cancel() {
		unsubscribed = true;
	}

	public synchronized void request() {
		count++;
	}

	public synchronized int getCount() {
		return count;
	}
}
