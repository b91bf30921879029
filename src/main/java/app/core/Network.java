/*
 * Sends a JSON POST on a fresh daemon thread and reports back through a callback on the libGDX
 * render thread. post starts the thread, send does the blocking HTTP exchange and returns the body
 * or throws, and deliver queues the outcome with Gdx.app.postRunnable. Because of that queueing,
 * callbacks can touch game state without locking. Calls may overlap, since each gets its own
 * thread and connection.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.badlogic.gdx.Gdx;

/**
 * Posts JSON strings to the game server over HTTP on a worker thread; replies arrive on the game's thread.
 */
public class Network {
	/** Receives the reply body, or an error message on failure or timeout. */
	public interface NetworkCallback {
		void onSuccess(String body);

		void onError(String error);
	}

	/**
	 * Milliseconds, applied separately to connecting and to each read, so one request can take
	 * longer than this in total.
	 */
	public static final int DEFAULT_TIMEOUT = 15000;

	public Network(TeenPattiGame game) {
	}

	public void post(String url, String jsonBody, NetworkCallback callback) {
		post(url, jsonBody, DEFAULT_TIMEOUT, callback);
	}

	public void post(final String url, final String jsonBody, final int timeoutMs, final NetworkCallback callback) {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				String reply = null;
				String error = null;
				try {
					reply = send(url, jsonBody, timeoutMs);
				} catch (Exception e) {
					// Any failure, including a non-2xx status, reaches the callback as the
					// exception's toString, e.g. "java.io.IOException: HTTP 404".
					error = e.toString();
				}
				deliver(callback, reply, error);
			}
		}, "Network");
		// A daemon thread, so a pending request never keeps the process alive at exit.
		thread.setDaemon(true);
		thread.start();
	}

	/** Hands the outcome to the callback on the game's thread, where the game's state lives. */
	private static void deliver(final NetworkCallback callback, final String reply, final String error) {
		if (callback == null) {
			return;
		}
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				if (error != null) {
					callback.onError(error);
				} else {
					callback.onSuccess(reply);
				}
			}
		});
	}

	private static String send(String url, String jsonBody, int timeoutMs) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(timeoutMs);
			connection.setReadTimeout(timeoutMs);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			// A null body is sent as an empty one.
			byte[] body = (jsonBody == null ? "" : jsonBody).getBytes(StandardCharsets.UTF_8);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body);
			}
			int code = connection.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new java.io.IOException("HTTP " + code);
			}
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				byte[] chunk = new byte[4096];
				// read returns -1 at the end of the stream, which ends the loop.
				for (int n; (n = in.read(chunk)) > 0;) {
					buffer.write(chunk, 0, n);
				}
				return buffer.toString("UTF-8");
			}
		} finally {
			connection.disconnect();
		}
	}
}
