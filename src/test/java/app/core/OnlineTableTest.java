/*
 * Runs online city tables against a local server: joining public and private tables, a full
 * server-dealt round, posting a round's result and reconciling seats with table details. setUp
 * points SERVER_URL at the new server and waits for ensureLoggedIn to succeed before any test
 * runs. Tests act on the server directly through post(), which sends raw JSON to its endpoints,
 * for example to create a second user and seat it. They act on the game through onGl and poll with
 * waitFor. The start button is found by its y position of 50, which is the same lookup
 * TableCommandTest uses.
 */
package app.core;

import static app.core.GdxTestSupport.onGl;
import static app.core.GdxTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

/** Issue 5: online city tables against the game server stand-in: join, a server-run round, leave. */
public class OnlineTableTest {
	private GameServerStub server;
	private TeenPattiGame game;

	@Before
	public void setUp() throws Exception {
		server = GameServerStub.start(0);
		TeenPattiGame.SERVER_URL = server.url();
		game = TableRoundTest.startGame();
		// A one-element array so the anonymous callback can set the flag that waitFor polls;
		// onError leaves it false, so a failed login times out the wait.
		boolean[] done = new boolean[1];
		onGl(() -> {
			game.ensureLoggedIn(new AuthCallback() {
				public void onSuccess(String result) { done[0] = true; }
				public void onError(String error) { }
			});
			return null;
		});
		waitFor(() -> done[0], 15000);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Sends body as the raw POST text to server.url() plus endpoint and parses the whole reply as
	 * one JSON object, so an endpoint answering anything other than an object fails the test here.
	 */
	private JSONObject post(String endpoint, JSONObject body) throws Exception {
		HttpRequest request = HttpRequest.newBuilder(URI.create(server.url() + endpoint))
				.POST(HttpRequest.BodyPublishers.ofString(body.toString())).build();
		return new JSONObject(HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body());
	}

	/** The lobby's join of the city, as its table list does it; answers the table screen opened. */
	private TableScreen join(boolean privateMode) {
		onGl(() -> {
			TableLobbyScreen lobby = new TableLobbyScreen(game, true, TableLobbyScreen.EntryPoint.CITY, 0);
			lobby.setPrivateMode(privateMode);
			if (privateMode) {
				lobby.startGame("jaipur");
				// Checked inside the same onGl block as startGame, before the join reply can
				// arrive and clear it.
				assertTrue(lobby.busy); // until the join is answered
			} else {
				lobby.loadPlayers("jaipur");
			}
			return null;
		});
		waitFor(() -> game.getScreen() instanceof TableScreen, 10000);
		return onGl(() -> (TableScreen) game.getScreen());
	}

	private Actor startButton() {
		// Picks the first Button whose y is exactly 50; null means no start button is on the
		// stage.
		return LobbyJobsTest.find(game.stage.getRoot(), a -> a instanceof Button && a.getY() == 50);
	}

	@Test
	public void publicTableSeatsThePlayersTheServerHolds() {
		TableScreen screen = join(false);
		// Five seats are expected from the public table the server holds for the city: this player
		// and the four ids checked below.
		waitFor(() -> screen.tableState.playerManager.countSeatedPlayers() == 5, 5000);
		onGl(() -> {
			for (String id : new String[] { "1001", "1002", "1003", "1004" }) {
				assertEquals(server.user(id).getString("name"), screen.tableState.getSeatByPlayerId(id).getPlayerName());
			}
			return null;
		});
	}

	@Test
	public void serverRunRoundFromJoinToLeave() throws Exception {
		String me = onGl(() -> game.getUserId(true));
		// Creating a second user and seating it at a private jaipur table first gives this
		// player's join a table to land on, hence the 2 seated players asserted below.
		String friend = post("createuser.php", new JSONObject().put("device_id", "friend")).getString("id");
		String tableId = post("jointable.php", new JSONObject().put("userId", friend).put("city", "jaipur").put("isprivate", 1))
				.getString("id");
		TableScreen screen = join(true);
		TeenPattiTable table = screen.tableState;
		UserStack engine = table.playerManager;
		assertEquals(2, (int) onGl(() -> engine.countSeatedPlayers()));
		// The start button shows once the poll reports "waiting"; its tap asks the server to deal.
		waitFor(() -> startButton() != null, 10000);
		onGl(() -> {
			LobbyJobsTest.click(startButton(), 1, 1);
			return null;
		});
		// Waits for both RUNNING and cards on local seat 4, since the state can change before the
		// hand arrives.
		waitFor(() -> table.getState() == GameState.RUNNING && engine.getSeat(4).hasCards(), 10000);
		JSONObject dealt = post("tabledetails.php", new JSONObject().put("method", "details").put("tableId", tableId));
		// The server lists this player as player2details, yet the hand shows on local seat 4, the
		// seat that always holds the device's own player.
		assertEquals(dealt.getJSONObject("player2details").getString("player_cards"), onGl(() -> engine.getSeat(4).cardsText()));
		assertEquals(me, dealt.getString("curr_turn"));
		onGl(() -> {
			engine.seeCard();
			return null;
		});
		// Advances the tween manager by a whole second on each poll so the card flip that seeCard
		// starts finishes without waiting on real frames.
		waitFor(() -> {
			game.tweenManager.update(1);
			return engine.getSeat(4).getCards().get(0).isShown();
		}, 5000);
		onGl(() -> {
			engine.pack();
			return null;
		});
		waitFor(() -> table.getState() == GameState.FINISH, 5000);
		waitFor(() -> startButton() != null, 10000); // the next round can be started
		onGl(() -> {
			table.scheduleLeave();
			return null;
		});
		waitFor(() -> game.getScreen() instanceof TableLobbyScreen, 10000);
		assertNull(onGl(() -> startButton()));
		JSONObject left = post("tabledetails.php", new JSONObject().put("method", "details").put("tableId", tableId));
		// After the leave the server keeps only the friend, and its last_move records this
		// player's pack as id + ":pack".
		assertEquals(1, left.getInt("total_player"));
		assertEquals(me + ":pack", left.getString("last_move"));
	}
	/** Issue 24: a player seated in a running round without cards is told to wait; the hint font keeps its colour. */
	@Test
	public void waitingHintKeepsTheHintFontColour() {
		onGl(() -> {
			TableScreen screen = new TableScreen(game, "jaipur", true, true);
			screen.tableState.playerManager.getSeat(4).setPlayerId(game.getUserId(true));
			// A RUNNING round with a seat that has this player's id but no cards is the case that
			// draws the waiting hint; setting GOLD just before the frame shows the frame does not
			// leave another colour on the font.
			screen.tableState.setState(GameState.RUNNING);
			game.hintFont.setColor(Color.GOLD);
			TableRoundTest.frame(screen);
			assertEquals(Color.GOLD, game.hintFont.getColor());
			return null;
		});
	}

	@Test
	public void roundResultIsPostedToTheServer() throws Exception {
		String me = onGl(() -> game.getUserId(true));
		// The players come from the server's getPlayers reply for this user, so the table is
		// seated as the server would seat it.
		JSONObject players = post("userdetails.php", new JSONObject().put("method", "getPlayers").put("id", me).put("city", "jaipur"));
		TableScreen screen = onGl(() -> {
			TableScreen s = new TableScreen(game, "jaipur", false, true);
			s.loadPlayers(players);
			return s;
		});
		UserStack engine = screen.tableState.playerManager;
		onGl(() -> {
			TableRoundTest.frame(screen);
			// Moving showStartTime and shuffleStartTime back winds the table's timers on, so each
			// phase ends on the next frame instead of after real waiting; this is the same
			// sequence as TableRoundTest.dealRound.
			engine.showStartTime -= 6000;
			TableRoundTest.frame(screen);
			TableRoundTest.frame(screen);
			TableRoundTest.stackDeck(engine, "2C 7D 9H", "5S 5D KC", "3C 8D JH", "QH KH AH", "4C 9D TS");
			engine.shuffleStartTime -= 2000;
			for (int i = 0; i < 3; i++) {
				TableRoundTest.frame(screen);
			}
			assertEquals(GameState.RUNNING, screen.tableState.getState());
			// With seats 1 to 3 packed and seat 5 staking, a show leaves seat 4 holding QH KH AH
			// as the winner.
			engine.markPacked(1);
			engine.markPacked(2);
			engine.markPacked(3);
			engine.payStake(5);
			engine.advanceTurn();
			engine.show();
			game.tweenManager.update(1);
			TableRoundTest.frame(screen);
			engine.showStartTime -= 6000;
			TableRoundTest.frame(screen);
			return null;
		});
		long balance = onGl(() -> engine.getSeat(4).getAmount());
		// The server must record one game played, a balance equal to seat 4's chips and a won
		// amount equal to that balance less the 50000 start. For example, a 50060 balance means 60
		// won.
		waitFor(() -> server.user(me).optInt("game_played_count") == 1 && server.user(me).optLong("balance") == balance
				&& server.user(me).optLong("won_amount") == balance - 50000, 5000);
		assertEquals("achlvg01,achpg01,achwg11", server.user(me).getString("achievements"));
		waitFor(() -> LobbyJobsTest.find(game.stage.getRoot(), AchievementNotifier.class::isInstance) != null, 5000);
	}

	/** Issue 25: a seat that the server's table details leave out is emptied. */
	@Test
	public void seatLeftOutOfTheDetailsIsEmptied() throws Exception {
		String friend = post("createuser.php", new JSONObject().put("device_id", "friend")).getString("id");
		String tableId = post("jointable.php", new JSONObject().put("userId", friend).put("city", "jaipur").put("isprivate", 1))
				.getString("id");
		TableScreen screen = join(true);
		JSONObject details = post("tabledetails.php", new JSONObject().put("method", "details").put("tableId", tableId));
		// Dropping player1details, which holds the friend who joined first, makes the details look
		// as if the friend had left; loadTable must then empty that seat.
		details.remove("player1details");
		onGl(() -> {
			assertNotNull(screen.tableState.getSeatByPlayerId(friend));
			screen.loadTable(details);
			assertNull(screen.tableState.getSeatByPlayerId(friend));
			return null;
		});
	}
}
