/*
 * End-to-end tests of the game's start, run on the headless libGDX loop from GdxTestSupport. The
 * loading screen gives way to the login screen, and back opens the exit dialog. The guest and
 * offline buttons lead either to a connection dialog or to the lobby. Game state is only read or
 * changed inside onGl, on the loop thread. Where a server is needed, a local GameServerStub
 * answers the game's requests and tearDown stops it.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** Issue 2: the start, the login screen's buttons and back key. */
public class GameStartTest {
	private GameServerStub server;

	@After
	public void tearDown() {
		// Only a test that left a server running still holds it here; the connection test sets the
		// field to null after stopping its own.
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Right after startGame, the first screen must be the loading screen. The login screen is then
	 * awaited for up to a minute.
	 */
	private TeenPattiGame startAtLogin() {
		TeenPattiGame game = GdxTestSupport.startGame(new DesktopPlatform());
		assertTrue(GdxTestSupport.onGl(() -> game.getScreen() instanceof LoadingScreen));
		GdxTestSupport.waitFor(() -> game.getScreen() instanceof LoginScreen, 60000);
		return game;
	}

	/** A tap at world (x, y) through the game's input processor (screen y points down). */
	private static void tap(int x, int y) {
		GdxTestSupport.onGl(() -> {
			// The processor takes screen coordinates with y pointing down on a 480-high screen, so
			// world y 50 becomes 430. touchDown then touchUp makes one tap; the touchUp result is
			// returned only so the lambda is a Callable.
			Gdx.input.getInputProcessor().touchDown(x, 480 - y, 0, 0);
			return Gdx.input.getInputProcessor().touchUp(x, 480 - y, 0, 0);
		});
	}

	/** Spies on the lobby header fonts and checks that name, level and balance are drawn. */
	private static void assertHeaderShows(TeenPattiGame game, String name, int level, long balance) {
		BitmapFont[] fonts = GdxTestSupport.onGl(() -> {
			// The fonts are swapped for Mockito spies on the loop thread, so later frames draw
			// through them and their draw calls can be verified.
			game.bebasFont25 = spy(game.bebasFont25);
			game.kingRichardSmall = spy(game.kingRichardSmall);
			game.kingRichardFont20 = spy(game.kingRichardFont20);
			return new BitmapFont[] { game.bebasFont25, game.kingRichardSmall, game.kingRichardFont20 };
		});
		// Each empty task waits for one pass of the loop. After the second returns, at least one
		// frame has rendered with the spies in place.
		GdxTestSupport.onGl(() -> null);
		GdxTestSupport.onGl(() -> null);
		verify(fonts[0], atLeastOnce()).draw(any(Batch.class), eq(name), anyFloat(), anyFloat());
		verify(fonts[1], atLeastOnce()).draw(any(Batch.class), eq("Lv " + level), anyFloat(), anyFloat());
		// The balance is expected in exactly the text GameUtils.formatPlain gives for it.
		verify(fonts[2], atLeastOnce()).draw(any(Batch.class), eq(GameUtils.formatPlain(balance)), anyFloat(),
				anyFloat());
	}

	/** Call on the loop thread. */
	private static boolean shown(TeenPattiGame game, Class<?> type) {
		// The stage's actor list belongs to the loop thread, hence the rule above.
		for (Actor actor : game.stage.getActors()) {
			if (type.isInstance(actor) && actor.isVisible()) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void startShowsLoadingThenLoginAndBackOpensExitDialog() {
		TeenPattiGame game = startAtLogin();
		GdxTestSupport.onGl(() -> Gdx.input.getInputProcessor().keyUp(Keys.BACK));
		assertTrue(GdxTestSupport.onGl(() -> shown(game, ExitDialog.class)));
	}

	@Test
	public void guestWithServerDownStaysOnLoginAndShowsConnectionDialog() throws Exception {
		// Starting and then stopping a server on port 0 yields a local URL where nothing listens,
		// so the guest login cannot connect.
		server = GameServerStub.start(0);
		server.stop();
		TeenPattiGame.SERVER_URL = server.url();
		// Clearing the field keeps tearDown from stopping the server a second time.
		server = null;
		TeenPattiGame game = startAtLogin();
		// (270, 50) is the world point the tests use for the guest button; the offline test taps
		// (520, 50).
		tap(270, 50);
		GdxTestSupport.waitFor(() -> shown(game, HotspotDialog.class), 30000);
		assertTrue(GdxTestSupport.onGl(() -> game.getScreen() instanceof LoginScreen && !game.isLoggedInLocal()));
	}

	@Test
	public void offlineOpensLobbyWithPlayerFromPreferences() {
		TeenPattiGame game = startAtLogin();
		GdxTestSupport.onGl(() -> {
			// The offline player values are stored before the tap so the lobby finds them when it
			// opens.
			game.preferences.putString("offline_name", "Tester");
			game.preferences.putInteger("my_offline_points", 30);
			game.preferences.putLong("offline_balance_amount", 12345);
			return null;
		});
		tap(520, 50);
		GdxTestSupport.waitFor(() -> game.getScreen() instanceof TableLobbyScreen, 15000);
		assertFalse(GdxTestSupport.onGl(() -> game.isLoggedInLocal()));
		// The header is expected to show level 3 for 30 offline points, and the balance 12345 as
		// formatPlain prints it.
		assertHeaderShows(game, "Tester", 3, 12345);
	}

	@Test
	public void guestCreatesUserOnServerAndOpensLobbyOnline() throws Exception {
		server = GameServerStub.start(0);
		TeenPattiGame.SERVER_URL = server.url();
		TeenPattiGame game = startAtLogin();
		GdxTestSupport.onGl(() -> {
			// A local balance of 777 is stored so the check below shows that the new server user
			// got 50000, not the local amount.
			game.preferences.putLong("offline_balance_amount", 777);
			return null;
		});
		tap(270, 50);
		GdxTestSupport.waitFor(() -> game.getScreen() instanceof TableLobbyScreen, 30000);
		String id = GdxTestSupport.onGl(() -> game.getUserId(true));
		JSONObject stored = server.user(id);
		assertNotNull(stored);
		assertEquals(50000L, stored.getLong("balance"));
		String name = stored.getString("name");
		// The header shows the first six characters of the stored name followed by "...", so the
		// test expects a name of at least six characters.
		assertHeaderShows(game, name.substring(0, 6) + "...", stored.getInt("level"), stored.getLong("balance"));
	}
}
