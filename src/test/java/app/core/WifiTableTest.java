/*
 * Runs the real game through GdxTestSupport, where onGl runs a block and hands back its value and
 * waitFor waits for a condition. Each test starts a fresh game and gives LocalNetwork a free port.
 * One test hosts a Wi-Fi table, leaves it and hosts again; the other plays a Wi-Fi round up to the
 * boot collection, leaves, and checks the stored balance.
 */
package app.core;

import static app.core.GdxTestSupport.onGl;
import static app.core.GdxTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;

/** Issue 13: a Wi-Fi table hosted again after leaving, and a Wi-Fi result in the stored balance. */
public class WifiTableTest {
	private TeenPattiGame game;

	@Before
	public void setUp() throws Exception {
		game = TableRoundTest.startGame();
		// Port 0 makes the system choose a free port. The socket is closed again before the game
		// binds that port, so runs do not collide on a fixed one.
		try (ServerSocket free = new ServerSocket(0)) {
			LocalNetwork.port = free.getLocalPort();
		}
	}

	/** Creates a table from the Wi-Fi lobby, as its Create New Table does; returns it once open. */
	private TableScreen host() {
		onGl(() -> {
			game.setScreen(new TableLobbyScreen(game, false, TableLobbyScreen.EntryPoint.WIFI, 0));
			game.startLocalServer();
			return null;
		});
		// The switch to a TableScreen happens only after the server starts, so the screen is read
		// once waitFor sees it.
		waitFor(() -> game.getScreen() instanceof TableScreen, 10000);
		return onGl(() -> (TableScreen) game.getScreen());
	}

	@Test
	public void hostingAgainAfterLeavingKeepsTheHostSeated() throws Exception {
		TableScreen first = host();
		// The pauses give the server and network work time to settle between leaving and hosting
		// again.
		Thread.sleep(500);
		onGl(() -> {
			first.returnToLobby();
			return null;
		});
		Thread.sleep(500);
		TableScreen second = host();
		Thread.sleep(1000);
		onGl(() -> {
			// The host's seat is looked up by its local address; null would mean the second
			// hosting left the host unseated.
			assertNotNull(second.tableState.getSeatByPlayerId(game.getLocalAddress()));
			return null;
		});
	}

	@Test
	public void leavingAWifiRoundKeepsItsResult() {
		onGl(() -> {
			long start = game.getBalance(false);
			TableScreen host = new TableScreen(game, "jaipur", true, false);
			host.setHost(true);
			game.setScreen(host);
			host.handleCommand("command = joinTable,senderId = peer2,name = Ravi,id = peer2,amount = 5000,imageId = Anime_Boy/1.png");
			UserStack engine = host.tableState.playerManager;
			engine.collectCards();
			engine.startShuffle();
			engine.distributeCards();
			engine.collectBootAmount();
			host.returnToLobby();
			// The only chips moved are the boot collected before leaving, so the stored balance
			// ends 10 below where it started.
			assertEquals(start - 10, game.getBalance(false));
			return null;
		});
	}
}
