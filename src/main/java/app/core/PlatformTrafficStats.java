/*
 * Static forwards to android.net.TrafficStats, so that traffic from the calling thread or from a
 * socket is counted under a chosen tag or uid. Thread settings stay on that thread until cleared.
 * A socket picks up the thread's current tag when it is tagged.
 */
package app.core;

import android.net.TrafficStats;

import java.net.Socket;
import java.net.SocketException;

/**
 * API 14 layer of TrafficStatsHelper, over android.net.TrafficStats.
 */
class PlatformTrafficStats {

	public static void clearThreadStatsTag() {
		TrafficStats.clearThreadStatsTag();
	}

	public static int getThreadStatsTag() {
		return TrafficStats.getThreadStatsTag();
	}

	public static void setThreadStatsTag(int tag) {
		TrafficStats.setThreadStatsTag(tag);
	}

	// set UId of current thread
	public static void setThreadUid(int uid) {
		TrafficStats.setThreadStatsUid(uid);
	}

	// set uid and tag of current thread
	public static void setThreadUidAndTag(int uid, int tag) {
		TrafficStats.setThreadStatsUid(uid);
		TrafficStats.setThreadStatsTag(tag);
	}

	public static void tagSocket(Socket socket) throws SocketException {
		TrafficStats.tagSocket(socket);
	}

	public static void untagSocket(Socket socket) throws SocketException {
		TrafficStats.untagSocket(socket);
	}
}
