/*
 * Applies a server's table JSON to an offline TableScreen with UserStack.applyTableJson and checks
 * the result. The reply seats players by their server positions and deals their hands. It also
 * sets the pot, stakes and the turn, and it shows a hand the reply marks as seen. The device's own
 * player is on local seat 4 whatever its server position, and the second half applies a changed
 * reply to the same table.
 */
package app.core;

import static app.core.GdxTestSupport.onGl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

/** Issue 5, table side: a server's table reply seats the players, deals and turns the seats. */
public class TableLoadTest {

	/**
	 * Builds one seat's JSON with a fixed balance of 990 and has_packed always false; cards and
	 * seen come from the caller.
	 */
	private static JSONObject player(String id, String name, String cards, boolean seen) throws Exception {
		return new JSONObject().put("id", id).put("name", name).put("balance", 990).put("img_url", "Anime_Boy/1.png")
				.put("player_cards", cards).put("has_seen", seen).put("has_packed", false);
	}

	@Test
	public void serverReplyIsApplied() {
		TeenPattiGame game = TableRoundTest.startGame();
		onGl(() -> {
			TableScreen screen = new TableScreen(game, "jaipur", false, false);
			UserStack engine = screen.tableState.playerManager;
			String me = engine.getSeat(4).getPlayerId();
			JSONObject reply = new JSONObject().put("tableId", "t1").put("boot_amount", 10).put("blind_amount", 10)
					.put("chaal_amount", 20).put("chaal_limit", 1280).put("potlimit", 0).put("city", "jaipur")
					.put("game_type", "teenpatti").put("state", "running").put("curr_turn", "u2").put("dealerId", "u2")
					.put("pot", 50).put("player1details", player("u2", "Asha", "2C 3D 4H", false))
					.put("player2details", player(me, "Me", "AS KS QS", true)).put("player3details", "null")
					.put("player4details", "null").put("player5details", "null");
			engine.applyTableJson(reply);
			TeenPattiTable table = screen.tableState;
			assertEquals(GameState.RUNNING, table.getState());
			assertEquals(50, table.potAmount);
			assertEquals(20, table.chaalAmount);
			PlayerSeat mine = engine.getSeat(4);
			// The reply puts this player in player2details, so seat 4 reports global position 2
			// while Asha on player1details reports 1.
			assertEquals(2, mine.getGlobalPosition());
			assertEquals("AS KS QS", mine.cardsText());
			PlayerSeat asha = table.getSeatByPlayerId("u2");
			assertEquals(1, asha.getGlobalPosition());
			assertEquals("2C 3D 4H", asha.cardsText());
			// curr_turn names u2, so the current turn is the local position of Asha's seat.
			assertEquals(asha.getLocalPosition(), engine.getCurrentTurn());
			assertEquals(2, engine.countSeatedPlayers());
			assertNull(engine.findSeatById(3).getPlayerId());
			// A two-second tween step finishes the reveal that has_seen starts, after which the
			// own seat is in play with its first card face up.
			game.tweenManager.update(2);
			assertTrue(mine.isInPlay());
			assertTrue(mine.getCards().get(0).isShown());
			// Issue 24: a later reply with a new hand that the player has seen keeps the seat seen.
			engine.applyTableJson(reply.put("player2details", player(me, "Me", "2S 3S 4S", true)));
			assertEquals("2S 3S 4S", mine.cardsText());
			assertTrue(mine.isInPlay());
			return null;
		});
	}
}
