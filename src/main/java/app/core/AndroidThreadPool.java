/*
 * Builds one shared executor on the first call and then returns it; synchronized, so concurrent
 * first calls get the same pool.
 */
package app.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The background pool used on Android: sized by the processor count, its idle threads time out.
 */
final class AndroidThreadPool {
	private static final int CPUS = Runtime.getRuntime().availableProcessors();
	private static ExecutorService pool;

	private AndroidThreadPool() {}

	static synchronized ExecutorService getThreadPool() {
		if (pool == null) {
			// With 4 processors this gives 5 core threads and at most 9. allowCoreThreadTimeOut
			// lets even core threads end after 1 idle second.
			ThreadPoolExecutor executor = new ThreadPoolExecutor(CPUS + 1, CPUS * 2 + 1, 1L,
					TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
			executor.allowCoreThreadTimeOut(true);
			pool = executor;
		}
		return pool;
	}
}
