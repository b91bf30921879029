/*
 * release only collects resources into an idle list under the lock, so several threads may return
 * resources at once.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes back closed resources and keeps them idle for reuse.
 */
public class ResourcePool {
	private final List<ReleasableResource> idle = new ArrayList<ReleasableResource>();

	public synchronized void release(ReleasableResource resource) {
		idle.add(resource);
	}
}
