/*
 * Runs two LocalNetwork instances, a host and a client, over loopback and checks what they report
 * through ConnectionListener callbacks. Each callback is stored as one line in an Events queue.
 * Tests block on expect until a named line arrives, consuming any lines before it.
 * LocalNetwork.port is static, so tests pick a free port by opening and closing a ServerSocket on
 * port 0. tearDown disconnects both sides and stops the server between tests.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/** Issue 6: a host and a client on loopback pass lines both ways. */
public class LanTest {
	/** Records every event as a line. */
	static class Events extends LinkedBlockingQueue<String> implements ConnectionListener {
		/**
		 * A message keeps its full text after the "message " prefix, so tests can match the exact
		 * payload.
		 */
		public void onServerMessage(String message) { add("message " + message); }
		public void onNavigateToTable() { add("navigate"); }
		public void onNetworkError(Exception e) { add("network error"); }
		public void onClientConnected(InetAddress address) { add("connected"); }
		public void onClientDisconnected(InetAddress address) { add("disconnected"); }
		public void onServerStopped() { add("stopped"); }
		public void onServerError(Exception e) { add("server error"); }
		public void onGameEnded() { add("ended"); }
		public void onClientReady(InetAddress address) { add("ready"); }

		/**
		 * Fails the test when the event does not arrive, giving each wait 10 seconds.
		 */
		void expect(String event) throws InterruptedException {
			assertTrue("no " + event, expect(event, 10000));
		}

		/**
		 * The timeout applies to every poll, not the whole search, so a stream of other events can
		 * stretch the wait. Non-matching events are removed and lost. The method gives false only
		 * after one poll waits ms with nothing arriving.
		 */
		boolean expect(String event, long ms) throws InterruptedException {
			for (String e = poll(ms, TimeUnit.MILLISECONDS); e != null; e = poll(ms, TimeUnit.MILLISECONDS)) {
				if (event.equals(e)) {
					return true;
				}
			}
			return false;
		}
	}

	private final Events hostEvents = new Events();
	private final Events clientEvents = new Events();
	private final LocalNetwork host = new LocalNetwork(hostEvents);
	private final LocalNetwork client = new LocalNetwork(clientEvents);

	@After
	public void tearDown() {
		client.disconnect();
		host.disconnect();
		host.stopServer();
	}

	@Test
	public void hostAndClientPassLinesBothWays() throws Exception {
		// Only the number is kept; the socket closes at once so the host can bind that port
		// itself.
		try (ServerSocket free = new ServerSocket(0)) {
			LocalNetwork.port = free.getLocalPort();
		}
		assertEquals("127.0.0.1", LocalNetwork.getLocalAddress());
		host.startHost();
		hostEvents.expect("navigate");
		// The host also joins its own server as a player before the separate client joins.
		host.joinHost(LocalNetwork.getLocalAddress());
		hostEvents.expect("ready");
		client.joinHost(LocalNetwork.getLocalAddress());
		clientEvents.expect("ready");

		// The host relays to a player only once that player's ClientThread has registered.
		String join = "command = joinTable,senderId = 2";
		boolean relayed = false;
		// Up to 50 sends of 200 ms each give about ten seconds for the host's side to register the
		// client.
		for (int i = 0; i < 50 && !relayed; i++) {
			client.sendMessage(join);
			relayed = hostEvents.expect("message " + join, 200);
		}
		assertTrue(relayed);
		// The client gets its own line back, relayed by the host.
		clientEvents.expect("message " + join);
		host.sendMessage("get_table");
		clientEvents.expect("message get_table");

		client.disconnect();
		hostEvents.expect("disconnected");
		host.stopServer();
		hostEvents.expect("stopped");
	}

	/** Issue 13: the setting when one is given, else the Wi-Fi interface's address or none. */
	@Test
	public void localAddressIsTheSettingElseTheWifiInterfaces() throws Exception {
		// The earlier value is restored in finally; if none was set, the property is left cleared.
		String setting = System.getProperty("lan.address");
		try {
			System.setProperty("lan.address", "10.0.0.7");
			assertEquals("10.0.0.7", LocalNetwork.getLocalAddress());
			System.clearProperty("lan.address");
			String address = LocalNetwork.getLocalAddress();
			// Without the setting, either no address or one whose interface display name contains
			// "wlan" passes.
			assertTrue(address, address == null
					|| NetworkInterface.getByInetAddress(InetAddress.getByName(address)).getDisplayName().contains("wlan"));
		} finally {
			if (setting != null) {
				System.setProperty("lan.address", setting);
			}
		}
	}

	/** Issue 17: the host listens on its own address, so another instance's host on the same port leaves it be. */
	@Test
	public void hostListensBesideAnotherAddressOnTheSamePort() throws Exception {
		try (ServerSocket other = new ServerSocket()) {
			other.bind(new InetSocketAddress("127.0.0.2", 0));
			LocalNetwork.port = other.getLocalPort();
			host.startHost();
			// poll rather than expect, so "navigate" must be the very first event; a server error
			// arriving first fails the test.
			assertEquals("navigate", hostEvents.poll(10, TimeUnit.SECONDS));
		}
	}

	/** Issue 25: a player whose connection resets has left the table. */
	@Test
	public void hostIsToldOfAPlayerWhoseConnectionResets() throws Exception {
		try (ServerSocket free = new ServerSocket(0)) {
			LocalNetwork.port = free.getLocalPort();
		}
		host.startHost();
		hostEvents.expect("navigate");
		// A raw Socket stands in for the player, so the host only sees a connection and no join.
		Socket player = new Socket(LocalNetwork.getLocalAddress(), LocalNetwork.port);
		hostEvents.expect("connected");
		// Linger on with a zero timeout makes close send a TCP reset instead of a normal shutdown.
		player.setSoLinger(true, 0);
		player.close();
		hostEvents.expect("disconnected");
	}
}
