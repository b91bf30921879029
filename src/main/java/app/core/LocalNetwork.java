/*
 * Runs both ends of a LAN table over lines of TCP text. listen binds a ServerSocket and starts a
 * daemon thread that accepts clients into a fixed array of ClientThread slots. joinHost starts
 * another daemon thread that connects to a host, stores the socket as the single peer and reads
 * lines until the stream ends. sendMessage and disconnect work on that peer under the instance
 * lock. Events that change the table are posted to the libGDX thread.
 */
package app.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Collections;

import com.badlogic.gdx.Gdx;

/**
 * The local network game over TCP. The host listens on {@link #port} and relays each line to every
 * client through a {@link ClientThread}; a player (the host included) joins as a client of the
 * host's address. Events go to the {@link ConnectionListener}.
 */
public class LocalNetwork {
	/**
	 * Length of the clients array; a connection arriving when all ten slots are taken is refused
	 * and closed.
	 */
	public static final int MAX_CLIENTS = 10;

	/** Protocol version of the local network game. */
	public static int version;

	/** Port of the host; the setting {@code lan.port}. */
	public static int port = Integer.getInteger("lan.port", 7878);

	private final ConnectionListener listener;
	/**
	 * Shared with every ClientThread; accept and stopServer lock on the array itself while
	 * scanning it, and a null slot is free.
	 */
	private final ClientThread[] clients = new ClientThread[MAX_CLIENTS];
	private ServerSocket serverSocket;
	/**
	 * The link to a host opened by connect. It is set or cleared only under this object's lock,
	 * and connect compares it to tell a dropped link from a deliberate leave.
	 */
	private Socket peer;
	private PrintStream peerOutput;

	public LocalNetwork(ConnectionListener listener) {
		this.listener = listener;
	}

	/**
	 * @return this device's LAN address, or null when it has none: the setting {@code lan.address} when
	 *         one is given, else the IPv4 address of the Wi-Fi interface ("wlan")
	 */
	public static String getLocalAddress() {
		// A set property wins over the interface scan, so a fixed address can be forced.
		String address = System.getProperty("lan.address");
		if (address != null) {
			return address;
		}
		try {
			for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				// Matched by display name; the first IPv4 address of the first matching interface
				// wins, and a device with no such interface gets null.
				if (intf.getDisplayName().contains("wlan")) {
					for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
						if (addr instanceof Inet4Address) {
							return addr.getHostAddress();
						}
					}
				}
			}
		} catch (SocketException e) {
			System.out.println("LocalNetwork.getLocalAddress()  " + e.getMessage());
		}
		return null;
	}

	/**
	 * Starts the host and, once it listens on this device's address (every address when it has none),
	 * tells the listener to open the table.
	 */
	public void startHost() {
		if (listen(true)) {
			listener.onNavigateToTable();
		}
	}

	/**
	 * Starts the host if it is not running. A player who leaves a table comes here on the way to the
	 * lobby, so the player's connection to that table's host is closed first.
	 */
	public void startServer() {
		disconnect();
		listen(false);
	}

	private synchronized boolean listen(boolean report) {
		// Already listening: nothing restarts, and true lets startHost still open the table.
		if (serverSocket != null && !serverSocket.isClosed()) {
			return true;
		}
		try {
			final ServerSocket socket = new ServerSocket();
			// Address reuse must be set before bind, so a restarted host can rebind a port the old
			// socket still holds.
			socket.setReuseAddress(true);
			String address = getLocalAddress();
			// With no LAN address, the socket binds every local address on the port.
			socket.bind(address == null ? new InetSocketAddress(port) : new InetSocketAddress(address, port));
			// Stored only after bind succeeds, so a failed bind leaves serverSocket null and the
			// next call tries again.
			serverSocket = socket;
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					accept(socket);
				}
			}, "LocalNetwork-host");
			thread.setDaemon(true);
			thread.start();
			return true;
		} catch (IOException e) {
			System.out.println("LocalNetwork.listen()  " + e.getMessage());
			// startServer passes false, so its failures are only logged.
			if (report) {
				listener.onServerError(e);
			}
			return false;
		}
	}

	private void accept(ServerSocket socket) {
		// The loop ends when stopServer closes the socket; the pending accept then throws, and the
		// isClosed check below keeps that from being reported.
		while (!socket.isClosed()) {
			try {
				Socket client = socket.accept();
				ClientThread thread = new ClientThread(client, clients, this);
				boolean placed = false;
				// The lock is held only for the slot scan, never while the thread starts or the
				// listener runs.
				synchronized (clients) {
					for (int i = 0; i < clients.length && !placed; i++) {
						if (clients[i] == null) {
							clients[i] = thread;
							placed = true;
						}
					}
				}
				if (!placed) {
					new PrintStream(client.getOutputStream()).println("Server too busy. Try later.");
					client.close();
					continue;
				}
				thread.setDaemon(true);
				thread.start();
				// Reported on the accept thread, not posted to the game thread as disconnections
				// are.
				listener.onClientConnected(client.getInetAddress());
			} catch (IOException e) {
				if (!socket.isClosed()) {
					listener.onServerError(e);
				}
			}
		}
	}

	/** Tells every client that the table is closed, then stops the host. */
	public synchronized void stopServer() {
		if (serverSocket == null) {
			return;
		}
		synchronized (clients) {
			for (int i = 0; i < clients.length; i++) {
				// Clients without an output stream get no shutdown notice.
				if (clients[i] != null && clients[i].getOutput() != null) {
					clients[i].getOutput().println("shutdown");
				}
			}
		}
		try {
			serverSocket.close();
		} catch (IOException e) {
			System.out.println("LocalNetwork.stopServer()  " + e.getMessage());
		}
		// Cleared so a later listen makes a fresh socket; the accept loop sees the closed socket
		// and exits.
		serverSocket = null;
		// Called on the caller's thread, not posted.
		listener.onServerStopped();
	}

	/** Joins the host at the given address; lines from the host reach the listener. */
	public void joinHost(final String address) {
		// Any earlier host link is dropped first, so only one peer exists at a time.
		disconnect();
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				connect(address);
			}
		}, "LocalNetwork-client");
		thread.setDaemon(true);
		thread.start();
	}

	private void connect(String address) {
		Socket socket = new Socket();
		BufferedReader input;
		String localAddress = getLocalAddress();
		try {
			if (localAddress != null) {
				// Binding to the LAN address with port 0 lets the system pick a free port while
				// the connection leaves through the Wi-Fi interface.
				socket.bind(new InetSocketAddress(localAddress, 0));
			}
			// The connect gives up after 5000 ms; trim removes spaces around a typed address.
			socket.connect(new InetSocketAddress(address.trim(), port), 5000);
			input = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			// peer and peerOutput are set together under the lock, so sendMessage never sees one
			// without the other; the stream flushes each println.
			synchronized (this) {
				peer = socket;
				peerOutput = new PrintStream(socket.getOutputStream(), true, "UTF-8");
			}
		} catch (IOException e) {
			// A failed connect is reported from this background thread and leaves peer unset.
			listener.onNetworkError(e);
			return;
		}
		listener.onClientReady(socket.getInetAddress());
		try {
			// Blocks until the host ends the stream (null) or the socket is closed; a close throws
			// and ends the loop the same way.
			for (String line; (line = input.readLine()) != null;) {
				listener.onServerMessage(line);
			}
		} catch (IOException e) {
			System.out.println("LocalNetwork.connect()  " + e.getMessage());
		}
		boolean dropped;
		synchronized (this) {
			// peer still equals this socket only if nobody disconnected or joined another host
			// meanwhile. After disconnect() it is null, and after a new join it is a newer socket,
			// so a deliberate leave never raises onGameEnded.
			dropped = peer == socket;
			if (dropped) {
				peer = null;
				peerOutput = null;
			}
		}
		if (dropped) {
			onGameThread(new Runnable() {

				@Override
				public void run() {
					listener.onGameEnded();
				}
			});
		}
	}

	/** Sends one line to the host, which relays it to every player. */
	public synchronized void sendMessage(String message) {
		// Before joining or after leaving, the line is logged and dropped.
		if (peerOutput != null) {
			peerOutput.println(message);
		} else {
			System.out.println("LocalNetwork.sendMessage() not connected: " + message);
		}
	}

	/** Leaves the host. */
	public void disconnect() {
		Socket socket;
		synchronized (this) {
			socket = peer;
			if (peerOutput != null) {
				// The farewell line goes out while the stream is still open, before the socket
				// closes below.
				peerOutput.println("@Disconnect");
			}
			// Cleared before closing, so the reading thread in connect finds peer changed and
			// skips onGameEnded.
			peer = null;
			peerOutput = null;
		}
		if (socket != null) {
			try {
				// Closed outside the lock; closing makes the blocked readLine in connect throw and
				// end.
				socket.close();
			} catch (IOException e) {
				System.out.println("LocalNetwork.disconnect()  " + e.getMessage());
			}
		}
	}

	/** Called by a {@link ClientThread} when its player has left. */
	public void onClientDisconnected(final InetAddress address) {
		onGameThread(new Runnable() {

			@Override
			public void run() {
				listener.onClientDisconnected(address);
			}
		});
	}

	/** Runs an event that changes the table on the game's thread (at once when no game runs). */
	private static void onGameThread(Runnable event) {
		// When no libGDX application exists, the event runs at once on the calling thread.
		if (Gdx.app != null) {
			Gdx.app.postRunnable(event);
		} else {
			event.run();
		}
	}
}
