package app.core;

import java.io.Closeable;

/**
 * A resource that is handed back to its pool when closed.
 *
 * @see ResourcePool
 */
public class ReleasableResource implements Closeable {

	private boolean closed;
	private final Object lock = new Object();
	private ResourcePool pool;
	private Runnable releaseAction;

	ReleasableResource(ResourcePool pool, Runnable releaseAction) {
		this.pool = pool;
		this.releaseAction = releaseAction;
	}

	@Override
	public void close() {
		synchronized (lock) {
			// Later calls return at once, so the pool gets this resource back at most once.
			if (!closed) {
				closed = true;
				pool.release(this);
				pool = null;
				releaseAction = null;
			}
		}
	}

	// fails if already closed, otherwise runs the action and closes the resource.
	void runAndClose() {
		// close() takes the same lock again, which Java allows; if the action throws, the resource
		// stays open.
		synchronized (lock) {
			checkNotClosed();
			releaseAction.run();
			close();
		}
	}

	// raises an error if the resource has already been closed.
	private void checkNotClosed() {
		if (closed) {
			throw new IllegalStateException("Object already closed");
		}
	}
}
