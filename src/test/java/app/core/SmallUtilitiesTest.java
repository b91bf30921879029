/*
 * Exercises small helpers: EntryRegistry keyed by id, a ReleasableResource that returns to its
 * ResourcePool exactly once, the direct executor's nesting limit, and short amount formatting.
 * CountingPool wraps release so the test can count how often a resource hands itself back.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class SmallUtilitiesTest {
	/**
	 * Counts every release call before passing it on, so a double return would show as 2.
	 */
	static class CountingPool extends ResourcePool {
		int released;

		@Override
		public synchronized void release(ReleasableResource resource) {
			released++;
			super.release(resource);
		}
	}

	@Test
	public void registryKeepsEntriesByIdAndListsEventsByType() {
		EntryRegistry registry = new EntryRegistry();
		registry.putSession(new Session2("s1"));
		registry.putEvent(new Event("e1", "click"));
		registry.putEvent(new Event("e2", "view"));
		// Putting a second event under "e1" replaces the first, so two events remain and e1's type
		// becomes "view".
		registry.putEvent(new Event("e1", "view"));

		assertTrue(registry.hasSession("s1"));
		assertEquals("s1", registry.getSession("s1").getId());
		assertEquals("view", registry.getEvent("e1").getType());
		assertEquals(2, registry.listEvents().size());
		List<String> views = registry.listEventIdsOfType("view");
		// Sorted before comparing because the order of the listed ids is not relied on.
		Collections.sort(views);
		assertEquals(Arrays.asList("e1", "e2"), views);
		registry.removeEvent("e2");
		assertFalse(registry.hasEvent("e2"));
	}

	@Test
	public void resourceReturnsToItsPoolOnce() {
		CountingPool pool = new CountingPool();
		int[] ran = {0};
		ReleasableResource resource = new ReleasableResource(pool, () -> ran[0]++);

		resource.runAndClose();
		// The close after runAndClose must neither rerun the task nor release again, and a later
		// runAndClose throws IllegalStateException.
		resource.close();

		assertEquals(1, ran[0]);
		assertEquals(1, pool.released);
		assertThrows(IllegalStateException.class, resource::runAndClose);
	}

	@Test
	public void directExecutorRunsInlineUpTo15LevelsThenUsesThePool() throws Exception {
		Executor executor = AsyncExecutors.getDirectExecutor();
		// Indexes 1 to 16 hold each depth's thread; index 0 is reused at the end for the check
		// that runs after the chain.
		Thread[] ranOn = new Thread[17];
		CountDownLatch deepest = new CountDownLatch(1);
		// Each task records its thread and submits the next depth, up to 16. Depths 1 to 15 must
		// run on the calling thread, nested inside each other, and depth 16 on another thread.
		class Nested implements Runnable {
			final int depth;

			Nested(int depth) {
				this.depth = depth;
			}

			public void run() {
				ranOn[depth] = Thread.currentThread();
				if (depth < 16)
					executor.execute(new Nested(depth + 1));
				else
					deepest.countDown();
			}
		}

		executor.execute(new Nested(1));

		// Waits for depth 16, which runs off the caller's thread and so may finish after execute
		// returns.
		assertTrue(deepest.await(5, TimeUnit.SECONDS));
		assertSame(Thread.currentThread(), ranOn[15]);
		assertNotSame(Thread.currentThread(), ranOn[16]);
		// The count went back down: a new task runs inline again.
		executor.execute(() -> ranOn[0] = Thread.currentThread());
		assertSame(Thread.currentThread(), ranOn[0]);
	}

	@Test
	public void shortAmountOfATrillionTakesTheTSuffix() {
		// 1234000000000 is 1.234 trillion, shown with one decimal and the t suffix.
		assertEquals("1.2t", GameUtils.formatShort(1234000000000L));
	}
}
