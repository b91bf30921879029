/*
 * Runs offline rounds by rendering table frames and calling UserStack directly, checking stakes,
 * turns, bots, the winner and what is saved afterwards. dealRound takes a fresh table through
 * READY and DISTRIBUTING to RUNNING with a stacked deck, winding showStartTime and
 * shuffleStartTime back so each phase ends on the next frame. Seats start with 50000 chips and a
 * boot of 10 fills a 50 pot from five seats. Other tests reuse startGame, frame and stackDeck from
 * here.
 */
package app.core;

import static app.core.GdxTestSupport.onGl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.spy;

import org.junit.Before;
import org.junit.Test;
import org.mockito.Mockito;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

/** Issue 3: an offline round driven by the table's state machine, a bot's turn, leaving mid-round. */
public class TableRoundTest {
	private TeenPattiGame game;
	private TableScreen screen;
	private UserStack engine;

	/**
	 * Waits for the LoginScreen, which is the sign that the game has finished starting.
	 */
	static TeenPattiGame startGame() {
		TeenPattiGame game = GdxTestSupport.startGame(new DesktopPlatform());
		GdxTestSupport.waitFor(() -> game.getScreen() instanceof LoginScreen, 30000);
		return game;
	}

	/** One rendered frame of the table. */
	static void frame(TableScreen screen) {
		// Begins the game's batch around the table's render, so one call draws and updates the
		// table just as a real frame would.
		screen.game.batch.begin();
		screen.tableState.render(screen.game.batch);
		screen.game.batch.end();
	}

	/** The dealt seats get the given hands in seat order; an empty hand is skipped. */
	static void stackDeck(UserStack engine, String... hands) {
		// Each hand must have exactly three space-separated cards, or the loop fails on cards[2].
		// Hands are added last first and each hand's cards in reverse, so the list ends with the
		// first hand's first card. For example, hands "2C 7D 9H", "5S 5D KC" give KC 5D 5S 9H 7D
		// 2C.
		engine.deck.clear();
		for (int i = hands.length - 1; i >= 0; i--) {
			if (hands[i].isEmpty()) {
				continue;
			}
			String[] cards = hands[i].split(" ");
			for (int c = 2; c >= 0; c--) {
				engine.deck.add(cards[c]);
			}
		}
	}

	@Before
	public void setUp() {
		game = startGame();
		screen = onGl(() -> new TableScreen(game, "jaipur", false, false));
		engine = screen.tableState.playerManager;
	}

	/** Frames from WAITING to RUNNING, the hands dealt from the given deck; the clocks are wound on. */
	private void dealRound(String... hands) {
		onGl(() -> {
			frame(screen);
			assertEquals(GameState.READY, screen.tableState.getState());
			// Taking 6000 ms off showStartTime ends the READY wait, and two frames then reach
			// DISTRIBUTING; the deck is stacked only after that state is reached.
			engine.showStartTime -= 6000;
			frame(screen);
			frame(screen);
			assertEquals(GameState.DISTRIBUTING, screen.tableState.getState());
			stackDeck(engine, hands);
			engine.shuffleStartTime -= 2000;
			for (int i = 0; i < 3; i++) {
				frame(screen);
			}
			assertEquals(GameState.RUNNING, screen.tableState.getState());
			return null;
		});
	}

	/** Frames until the turn has left the given seat. */
	private void framesUntilTurnLeaves(int seat) {
		// Renders a frame on each poll, so timed actions such as a bot's move get their chance to
		// run.
		GdxTestSupport.waitFor(() -> {
			frame(screen);
			return engine.getCurrentTurn() != seat;
		}, 20000);
	}

	@Test
	public void roundFromDealToWinner() {
		dealRound("2C 7D 9H", "5S 5D KC", "3C 8D JH", "QH KH AH", "4C 9D TS");
		onGl(() -> {
			TeenPattiTable table = screen.tableState;
			// The pot is the five 10 boots, and seat 2 is the first to act.
			assertEquals(50, table.potAmount);
			assertEquals(2, engine.getCurrentTurn());
			assertEquals("QH KH AH", engine.getSeat(4).cardsText());
			engine.markPacked(1);
			engine.markPacked(3);
			engine.payStake(2);
			engine.advanceTurn();
			assertEquals(4, engine.getCurrentTurn());
			assertTrue(table.isActionPanelShown());
			// Seat 4 plays through the table's advanceTurn; seat 5's timeout then passes the turn
			// back to seat 2, leaving two players, so a show is allowed.
			table.advanceTurn();
			assertEquals(5, engine.getCurrentTurn());
			engine.onTurnTimeout(engine.getSeat(5));
			assertEquals(2, engine.getCurrentTurn());
			assertTrue(engine.canShow());
			engine.show();
			assertEquals(GameState.FINISH, table.getState());
			game.tweenManager.update(1);
			assertSame(engine.getSeat(4), engine.winner);
			assertEquals("with a pure sequence", engine.winReason);
			frame(screen);
			assertEquals(0, table.potAmount);
			// Seat 4 staked 20 in all and takes the 80 pot, 50060. The same figure becomes the
			// saved balance once the READY frame runs, with 60 as the total won.
			assertEquals(50000 - 20 + 80, engine.getSeat(4).getAmount());
			engine.showStartTime -= 6000;
			frame(screen);
			assertEquals(GameState.READY, table.getState());
			assertEquals(50060, game.getBalance(false));
			assertEquals(1, game.getWinCount(false));
			assertEquals(1, game.getGamesPlayed(false));
			assertEquals(60, game.getTotalWinAmount(false));
			return null;
		});
	}

	@Test
	public void seeButtonShowsTheLocalCardsOnRelease() {
		dealRound("2C 7D 9H", "5S 5D KC", "3C 8D JH", "QH KH AH", "4C 9D TS");
		onGl(() -> {
			// The press alone must not reveal the cards; only the release at the same point puts
			// seat 4 in play.
			assertTrue(screen.onTouchDown(480, 120, 0, 0));
			assertFalse(engine.getSeat(4).isInPlay());
			assertTrue(screen.onTouchUp(480, 120, 0, 0));
			assertTrue(engine.getSeat(4).isInPlay());
			return null;
		});
	}

	@Test
	public void botPlaysItsTurn() {
		// Seat 2 holds three fives. Marking it in play with a turn started 3 s ago lets the frames
		// below run its move.
		dealRound("2C 7D 9H", "5S 5D 5C", "3C 8D JH", "QH KH AH", "4C 9D TS");
		PlayerSeat bot = engine.getSeat(2);
		onGl(() -> {
			bot.inPlay = true;
			bot.setTurnStartTime(System.currentTimeMillis() - 3000);
			return null;
		});
		framesUntilTurnLeaves(2);
		onGl(() -> {
			assertEquals(3, engine.getCurrentTurn());
			// At most 50000 less the 10 boot and a 20 chaal, since the bot may stake more than the
			// chaal.
			assertTrue(bot.getAmount() <= 50000 - 10 - 20);
			assertEquals(PlayerAction.WAIT_FOR_TURN, bot.playerAction);
			return null;
		});
	}

	@Test
	public void leavingMidRoundCountsAsALoss() {
		dealRound("2C 7D 9H", "5S 5D KC", "3C 8D JH", "QH KH AH", "4C 9D TS");
		long deleted = onGl(() -> {
			game.setScreen(screen);
			LeaveTablePopup popup = new LeaveTablePopup(screen.tableState);
			// The popup's text is read from its children's toString before the leave is scheduled.
			assertTrue(popup.getChildren().toString().contains("If you quit you lose 10 chips."));
			screen.tableState.scheduleLeave();
			// The glDeleteProgram count is taken before the screen is left, so the later check
			// counts only programs freed by leaving.
			return deletedPrograms();
		});
		GdxTestSupport.waitFor(() -> game.getScreen() instanceof TableLobbyScreen, 5000);
		onGl(() -> {
			// Leaving costs the 10 boot already on the table, and the loss is counted in
			// preferences.
			assertEquals(49990, game.getBalance(false));
			assertEquals(1, game.preferences.getInteger("lose_count"));
			// Issue 24: the seats' turn timers and the table's overlay free their shaders, besides the stage's batch.
			assertTrue(deletedPrograms() >= deleted + 7);
			return null;
		});
	}

	/**
	 * Counts glDeleteProgram calls recorded on Gdx.gl, which must be a Mockito mock or spy for
	 * mockingDetails to report invocations.
	 */
	private static long deletedPrograms() {
		return Mockito.mockingDetails(Gdx.gl).getInvocations().stream()
				.filter(i -> i.getMethod().getName().equals("glDeleteProgram")).count();
	}

	/** Issue 24: a table frame leaves the amount font in its own colour. */
	@Test
	public void tableFrameKeepsTheAmountFontColour() {
		onGl(() -> {
			game.amountFont.setColor(Color.GOLD);
			frame(screen);
			assertEquals(Color.GOLD, game.amountFont.getColor());
			return null;
		});
	}

	/** Issue 24: a bot waits at the show step on each of its turns, not only on the first. */
	@Test
	public void botWaitsAtTheShowStepEachTurn() {
		dealRound("2C 7D 9H", "5S 5D KC", "3C 8D JH", "QH KH AH", "4C 9D TS");
		PlayerSeat bot = engine.getSeat(2);
		onGl(() -> {
			bot.playerAction = PlayerAction.REQUEST_SHOW;
			bot.setTurnStartTime(System.currentTimeMillis() - 3000);
			return null;
		});
		framesUntilTurnLeaves(2);
		onGl(() -> {
			// Starts a second turn for seat 2 with the same action and elapsed time; thirty direct
			// updates must leave it at REQUEST_SHOW, not move it on.
			screen.tableState.resetPlayerTurns(2, 0);
			bot.setTurnStartTime(System.currentTimeMillis() - 3000);
			bot.playerAction = PlayerAction.REQUEST_SHOW;
			for (int i = 0; i < 30; i++) {
				bot.update();
				assertEquals(PlayerAction.REQUEST_SHOW, bot.playerAction);
			}
			return null;
		});
	}

	/**
	 * Issue 24: the minus button, hidden at the start of each turn, lowers no stake, even when the
	 * player raised in a round that his pack ended.
	 */
	@Test
	public void hiddenMinusButtonLeavesTheStake() {
		dealRound("2C 7D 9H", "5S 5D KC", "3C 8D JH", "QH KH AH", "4C 9D TS");
		onGl(() -> {
			// In the first round seats 1, 3 and 5 are packed; seat 4 raises and then packs,
			// leaving seat 2 as winner. The wound clock and frame then return the table to READY
			// for the second deal.
			engine.markPacked(1);
			engine.markPacked(3);
			engine.markPacked(5);
			screen.tableState.resetPlayerTurns(4, 0);
			engine.increaseBet();
			engine.pack();
			assertEquals(GameState.FINISH, screen.tableState.getState());
			engine.showStartTime -= 6000;
			frame(screen);
			return null;
		});
		dealRound("2C 7D 9H", "5S 5D KC", "3C 8D JH", "QH KH AH", "4C 9D TS");
		onGl(() -> {
			TeenPattiTable table = screen.tableState;
			table.resetPlayerTurns(4, 0);
			game.tweenManager.update(1);
			frame(screen);
			// Taps where the minus button sits while it is hidden; the stakes must stay at the
			// starting 10 blind and 20 chaal rather than the first round's raise.
			screen.onTouchUp(525, 55, 0, 0);
			assertEquals(10, table.blindAmount);
			assertEquals(20, table.chaalAmount);
			return null;
		});
	}

	/** Issue 14: the player's turn stands still while the game is paused, and goes on where it stood. */
	@Test
	public void pausedTurnGoesOnWhereItStood() {
		dealRound("2C 7D 9H", "5S 5D KC", "3C 8D JH", "QH KH AH", "4C 9D TS");
		onGl(() -> {
			game.setScreen(screen);
			PlayerSeat me = engine.getSeat(4);
			screen.tableState.resetPlayerTurns(me.getGlobalPosition(), 0);
			game.pause();
			me.turnStartTime -= 31000; // the window stays minimised for 31 s
			// pausedAt moves back by the same 31 s as the turn start, so the elapsed turn time
			// equals the time spent paused. After resume the turn must still be seat 4's,
			// unpacked.
			game.pausedAt -= 31000;
			frame(screen);
			game.resume();
			frame(screen);
			assertEquals(4, engine.getCurrentTurn());
			assertFalse(me.isPacked());
			return null;
		});
	}

	@Test
	public void statusTextIsDrawnInTheColourAsked() {
		onGl(() -> {
			// A spy on the font records the font's colour at the moment draw is called, copied
			// into a new Color because the font's own colour object can change after the call.
			BitmapFont font = spy(game.kingRichardFont20);
			Color[] drawnIn = new Color[1];
			doAnswer(inv -> {
				drawnIn[0] = new Color(font.getColor());
				return null;
			}).when(font).draw(any(Batch.class), anyString(), anyFloat(), anyFloat());
			game.kingRichardFont20 = font;
			game.drawCenteredText(game.batch, "Connecting to server ...", Color.valueOf("ffb830"));
			assertEquals(Color.valueOf("ffb830"), drawnIn[0]);
			return null;
		});
	}
}
