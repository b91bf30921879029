package app.core;

import android.os.Build;

import java.net.Socket;
import java.net.SocketException;

public class TrafficStatsHelper {
	// select correct delegate according platform.
	private static TrafficStatsDelegate delegate;
	static {
		// The delegate is picked once, when the class loads, and every static method below
		// forwards to it for the life of the process.
		if (Build.VERSION.SDK_INT >= 14) {
			delegate = new ModernTrafficStats();
		} else {
			delegate = new LegacyTrafficStats();
		}
	}

	// Release the tag
	public static void clearThreadStatsTag() {
		delegate.clearThreadStatsTag();
	}

	// get tag of current thread
	public static int getThreadStatsTag() {
		return delegate.getThreadStatsTag();
	}

	// set UId of current thread
	public static void setThreadUid(int uid) {
		delegate.setThreadUid(uid);
	}

	// set uid and tag of current thread
	public static void setThreadUidAndTag(int uid, int tag) {
		delegate.setThreadUidAndTag(uid, tag);
	}

	// bind tag with current thread
	public static void setThreadStatsTag(int tag) {
		delegate.setThreadStatsTag(tag);
	}

	// acknowledge that a given socket can be modified using tags
	public static void tagSocket(Socket sock) throws SocketException {
		delegate.tagSocket(sock);
	}

	// disowns a socket previously tagged with {@link #tagSocket(Socket)}
	public static void untagSocket(Socket sock) throws SocketException {
		delegate.untagSocket(sock);
	}

	// Interface responsible for handling the work
	interface TrafficStatsDelegate {
		public abstract void clearThreadStatsTag();

		public abstract int getThreadStatsTag();

		public abstract void setThreadUid(int uid);

		public abstract void setThreadUidAndTag(int uid, int tag);

		public abstract void setThreadStatsTag(int tag);

		/**
		 * Declares SocketException so callers must handle it even where the delegate never throws.
		 */
		public abstract void tagSocket(Socket sock) throws SocketException;

		public abstract void untagSocket(Socket sock) throws SocketException;
	}

	// Implements the actual work on API level 14 and above
	static class ModernTrafficStats implements TrafficStatsDelegate {
		// calls corresponding internal methods.
		@Override
		public void clearThreadStatsTag() {
			PlatformTrafficStats.clearThreadStatsTag();

		}

		@Override
		public int getThreadStatsTag() {
			return PlatformTrafficStats.getThreadStatsTag();
		}

		@Override
		public void setThreadUid(int uid) {
			PlatformTrafficStats.setThreadUid(uid);

		}

		@Override
		public void setThreadUidAndTag(int uid, int tag) {
			PlatformTrafficStats.setThreadUidAndTag(uid, tag);

		}

		@Override
		public void setThreadStatsTag(int tag) {
			PlatformTrafficStats.setThreadStatsTag(tag);
		}

		@Override
		public void tagSocket(Socket sock) throws SocketException {
			PlatformTrafficStats.tagSocket(sock);
		}

		@Override
		public void untagSocket(Socket sock) throws SocketException {
			PlatformTrafficStats.untagSocket(sock);
		}
	}

	/**
	 * Below API level 14 only the thread tag is kept; uid and socket calls do nothing and never
	 * throw.
	 */
	static class LegacyTrafficStats implements TrafficStatsDelegate {

		// empty implementation
		@Override
		public void setThreadUid(int uid) {
			// do nothing
		}

		// empty implementation
		@Override
		public void setThreadUidAndTag(int uid, int tag) {
			// do nothing
		}

		// empty implementation
		@Override
		public void tagSocket(Socket sock) {
			// do nothing
		}

		// empty implementation
		@Override
		public void untagSocket(Socket sock) {
			// do nothing
		}

		/**
		 * Each thread lazily gets its own ThreadTagState on its first get(), so a tag set on one
		 * thread is never seen by another.
		 */
		private ThreadLocal<ThreadTagState> tagHolder = new ThreadLocal<ThreadTagState>() {
			@Override
			protected ThreadTagState initialValue() {
				return createState();
			}

			// create a state for this thread
			protected ThreadTagState createState() {
				return new ThreadTagState();
			}
		};

		// reset thead tag
		@Override
		public void clearThreadStatsTag() {
			// -1 is the untagged value, the same one a thread starts with before any tag is set.
			tagHolder.get().tag = -1;
		}

		// get threads tag
		@Override
		public int getThreadStatsTag() {
			return tagHolder.get().tag;
		}

		// set threads tag
		@Override
		public void setThreadStatsTag(int tag) {
			tagHolder.get().tag = tag;
		}

		// holds the current thread's tag
		static class ThreadTagState {
			public int tag = -1;

			/**
			 * Private, so instances come only from the holder's createState.
			 */
			private ThreadTagState() {
			}
		}
	}
}
