/*
 * Drives login, logout and balance updates between the game and a local server started for each
 * test, checking both the game's side and the server's stored user record. The server starts
 * before the game and SERVER_URL is pointed at it first, so the game's requests reach it. setUp
 * then logs in and blocks on the first reply. Every test therefore begins with a logged-in user.
 * Callbacks from the game are turned into strings on a small blocking queue, and reply() takes
 * them off one at a time.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;

/** Issue 5: joining, leaving, updating and logging out through the game server stand-in. */
public class OnlineServerTest {
	private GameServerStub server;
	private TeenPattiGame game;
	/**
	 * Holds at most 10 pending replies; the add calls in the callback throw if it is ever full.
	 */
	private final BlockingQueue<String> replies = new ArrayBlockingQueue<String>(10);
	/**
	 * Turns a success into its result, with null as "", and an error into "error " plus the
	 * message, so one queue carries both outcomes to reply().
	 */
	private final AuthCallback callback = new AuthCallback() {
		@Override
		public void onSuccess(String result) {
			replies.add(result == null ? "" : result);
		}

		@Override
		public void onError(String error) {
			replies.add("error " + error);
		}
	};

	@Before
	public void setUp() throws Exception {
		server = GameServerStub.start(0);
		TeenPattiGame.SERVER_URL = server.url();
		game = GdxTestSupport.startGame(new DesktopPlatform());
		GdxTestSupport.waitFor(() -> game.getScreen() instanceof LoginScreen, 60000);
		GdxTestSupport.onGl(() -> {
			game.ensureLoggedIn(callback);
			return null;
		});
		// Blocks until the login answers; without this a test could run before a user id exists on
		// the server.
		reply();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Waits up to 30 s for the next callback result and fails on a timeout (null) or on any "error
	 * ..." entry, so a test that calls it proves the request succeeded.
	 */
	private String reply() throws InterruptedException {
		String reply = replies.poll(30, TimeUnit.SECONDS);
		if (reply == null || reply.startsWith("error")) {
			throw new AssertionError("no reply: " + reply);
		}
		return reply;
	}

	private String userId() {
		return GdxTestSupport.onGl(() -> game.getUserId(true));
	}

	@Test
	public void logoutScreenLogsOutOnServerAndOpensLogin() throws Exception {
		String id = userId();
		// The logout is only tapped once the server reports the user active, so the later
		// assertFalse shows the logout changed the record rather than reading it before login
		// finished.
		GdxTestSupport.waitFor(() -> server.user(id).optBoolean("active"), 15000);
		GdxTestSupport.onGl(() -> {
			game.setScreen(new LogoutScreen(game));
			Gdx.input.getInputProcessor().touchDown(400, 480 - 35, 0, 0);
			return null;
		});
		GdxTestSupport.waitFor(() -> game.getScreen() instanceof LoginScreen, 30000);
		assertFalse(server.user(id).getBoolean("active"));
		assertFalse(GdxTestSupport.onGl(() -> game.isLoggedInLocal()));
	}

	@Test
	public void logoutWithTheServerUnreachableStillLogsOut() throws Exception {
		// Repointed after login, so only the logout request goes to an address with no server,
		// while local logout must still finish through the callback.
		TeenPattiGame.SERVER_URL = "http://127.0.0.1:9/";
		CountDownLatch loggedOut = new CountDownLatch(1);
		GdxTestSupport.onGl(() -> {
			game.logoutWithCallback(loggedOut::countDown);
			return null;
		});
		assertTrue(loggedOut.await(30, TimeUnit.SECONDS));
		assertFalse(GdxTestSupport.onGl(() -> game.isLoggedInLocal()));
	}

	@Test
	public void balanceUpdateIsStoredOnServerAndRead() throws Exception {
		GdxTestSupport.onGl(() -> {
			game.updateBalance(43210, true, callback);
			return null;
		});
		reply();
		// The value is checked in two places: in the server's stored record, and read back through
		// the game with getBalance(true).
		assertEquals(43210L, server.user(userId()).getLong("balance"));
		assertEquals(43210L, (long) GdxTestSupport.onGl(() -> game.getBalance(true)));
	}
}
