/*
 * Keeps one shared set of executors, created once when the class loads. It holds a general thread
 * pool, a single-thread scheduler and a direct executor that runs tasks on the calling thread. The
 * pool is a cached thread pool unless the runtime name says Android, in which case
 * AndroidThreadPool supplies it. The direct executor counts nesting on each thread, and once a
 * thread is too deep it sends further tasks to the thread pool.
 */
package app.core;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

final class AsyncExecutors {
	private static final AsyncExecutors INSTANCE = new AsyncExecutors();
    private final ExecutorService threadPool;
    private final ScheduledExecutorService scheduler;
    private final Executor directExecutor;
    
    /**
     * A missing property counts as not Android. Lowercasing with Locale.US keeps the substring
     * test from depending on the device's default locale.
     */
    private static boolean isAndroidRuntime() {
        String runtime = System.getProperty("java.runtime.name");
        if (runtime == null) {
            return false;
        }
        runtime = runtime.toLowerCase(Locale.US);
        return runtime.contains("android");
    }
    
    private AsyncExecutors() {
        threadPool = (!isAndroidRuntime() ? Executors.newCachedThreadPool() : AndroidThreadPool.getThreadPool());
        scheduler = Executors.newSingleThreadScheduledExecutor();
        directExecutor = new DepthLimitedExecutor();
    }
	
    public static ExecutorService getThreadPool() {
        return INSTANCE.threadPool;
    }
    
    static ScheduledExecutorService getScheduler() {
        return INSTANCE.scheduler;
    }

    static Executor getDirectExecutor() {
        return INSTANCE.directExecutor;
    }
    
    static class DepthLimitedExecutor implements Executor {
        private static final int MAX_DEPTH = 15;

        /**
         * Each thread keeps its own nesting count. An absent value means depth zero.
         */
        private ThreadLocal<Integer> depth = new ThreadLocal<Integer>();

        private DepthLimitedExecutor() {}

        private int enter() {
            Integer currentDepth = depth.get();
            currentDepth = currentDepth == null ? 0 : currentDepth;

            depth.set(++currentDepth);
            return currentDepth;
        }

        private int exit() {
            Integer currentDepth = depth.get();
            currentDepth = currentDepth == null ? 0 : currentDepth;

            depth.set(--currentDepth);
            // The entry is removed at zero so an idle thread does not keep a stale value.
            if (currentDepth == 0) {
                depth.remove();
            }
            return currentDepth;
        }

        @Override
        public void execute(Runnable command) {
            int currentDepth = enter();
            try {
                // With MAX_DEPTH 15, a thread's fifteenth nested call still runs inline, but the
                // sixteenth sees depth 16 and goes to the pool.
                if (currentDepth <= MAX_DEPTH) {
                    command.run();
                } else {
                    // Before calling run, we increment the depth.  If we hit MAX_DEPTH, this will make it so that
                    // any nested calls run in a threadpool.
                    getThreadPool().execute(command);
                }
            } finally {
                // This runs in finally so the count unwinds even when the command throws.
                exit();
            }
        }
    }
}
