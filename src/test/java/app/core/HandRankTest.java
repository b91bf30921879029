/*
 * Checks the hand ranking and side-show resolution of one table's UserStack. A single game and
 * TableScreen are built once and shared by every test. Most checks deal chosen cards into seats 1
 * and 2 and ask compareHands or compareSideShow which seat comes out. The last test stacks a real
 * deck, deals it and drives requestSideShow and resolveSideShow. It then taps the accept button on
 * the topmost stage group.
 */
package app.core;

import static app.core.GdxTestSupport.onGl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import org.junit.BeforeClass;
import org.junit.Test;

/** Issue 3: the order of hands, its tie-breaks, and the side show's loser. */
public class HandRankTest {
	private static TeenPattiGame game;
	private static TableScreen screen;
	private static UserStack engine;

	@BeforeClass
	public static void setUp() {
		game = TableRoundTest.startGame();
		// onGl hands back the lambda's result, so the screen can be kept after it is built.
		screen = onGl(() -> new TableScreen(game, "jaipur", false, false));
		// All ranking calls go through this engine, reached via the screen's table state.
		engine = screen.tableState.playerManager;
	}

	/**
	 * The seat object is reused between checks, so clearing comes first; otherwise cards from an
	 * earlier deal would remain beside the new three.
	 */
	private static PlayerSeat hand(int seat, String cards) {
		PlayerSeat s = engine.getSeat(seat);
		s.clearHand();
		s.applyCards(cards);
		return s;
	}

	/** a beats b whichever is named first. */
	private static void assertBeats(String a, String b) {
		// Asking with both argument orders catches a comparison that favours whichever seat is
		// passed first. compareHands must return the stronger seat object itself, which assertSame
		// checks.
		onGl(() -> {
			PlayerSeat sa = hand(1, a);
			PlayerSeat sb = hand(2, b);
			assertSame(a + " > " + b, sa, engine.compareHands(sa, sb));
			assertSame(a + " > " + b, sa, engine.compareHands(sb, sa));
			return null;
		});
	}

	@Test
	public void trailBeatsPureSequenceBeatsSequenceBeatsColourBeatsPairBeatsHighCard() {
		// Listed strongest first, so each adjacent pair is one rank step: trail over pure
		// sequence, pure sequence over sequence, and down to high card.
		String[] order = { "2C 2D 2H", "4S 5S 6S", "QH KD AC", "2H 7H 9H", "AS AD 3C", "AC KD 9S" };
		for (int i = 0; i + 1 < order.length; i++) {
			assertBeats(order[i], order[i + 1]);
		}
	}

	@Test
	public void tiesAreBrokenByRankWithTheAceHigh() {
		assertBeats("AS AD AC", "KS KD KC");
		assertBeats("QH KD AC", "JH QD KC");
		// Here A-2-3 ranks below 2-3-4, yet the next line still puts it above a K-high colour.
		assertBeats("2C 3D 4H", "AH 2D 3C");
		assertBeats("AH 2D 3C", "2H 7H KH");
		// The pair's rank decides before the third card: kings with a 2 beat queens with an ace.
		assertBeats("KS KD 2C", "QS QD AC");
		// Equal pairs fall to the odd card, 5 over 4.
		assertBeats("KS KD 5C", "KH KC 4D");
		// High cards compare card by card: both lead with A, then K beats Q.
		assertBeats("AC KD 9S", "AC QD JS");
		// A and K tie, so the third card decides, 9 over 8.
		assertBeats("AC KD 9S", "AH KS 8D");
		onGl(() -> {
			PlayerSeat asker = hand(1, "AC KD 9S");
			PlayerSeat asked = hand(2, "AH KS 9D");
			// The two hands have equal ranks in different suits, and compareSideShow then returns
			// the asking seat.
			assertSame(asker, engine.compareSideShow(asker, asked));
			return null;
		});
	}

	@Test
	public void theWeakerHandPacksInASideShow() {
		onGl(() -> {
			engine.collectCards();
			engine.startShuffle();
			// The assertions below expect seat 3 to pack against seat 2, and seat 5 against seat
			// 4. That matches the pair of fives over the J-high hand and the Q-K-A run over the
			// ten-high hand.
			TableRoundTest.stackDeck(engine, "2C 7D 9H", "5S 5D KC", "3C 8D JH", "QH KH AH", "4C 9D TS");
			engine.distributeCards();
			engine.table.setState(GameState.RUNNING);
			engine.collectBootAmount();
			engine.requestSideShow("130");
			assertTrue(engine.sideShowActive);
			// While the side show is pending, seat 2 does not hold the turn.
			assertFalse(engine.getSeat(2).isMyTurn());
			return null;
		});
		// resolveSideShow is called again on each poll until sideShowActive drops, for at most
		// 5000 ms.
		GdxTestSupport.waitFor(() -> {
			engine.resolveSideShow(null);
			return !engine.sideShowActive;
		}, 5000);
		onGl(() -> {
			assertTrue(engine.getSeat(3).isPacked());
			assertFalse(engine.getSeat(2).isPacked());
			// Once resolved, the turn comes back to seat 2.
			assertTrue(engine.getSeat(2).isMyTurn());
			// A bot asks the local player, who accepts on the prompt: the bot's weaker hand packs.
			engine.getSeat(4).inPlay = true;
			engine.requestSideShow("150");
			assertEquals(4, engine.sideShowTarget);
			ImageButton accept = null;
			// The prompt is taken to be the last actor added to the stage. The cast fails if that
			// actor is not a Group, and the first ImageButton in its children is treated as
			// accept.
			for (Actor a : ((Group) screen.stage.getActors().peek()).getChildren()) {
				if (accept == null && a instanceof ImageButton) {
					accept = (ImageButton) a;
				}
			}
			// clicked is called straight on the listeners, so no hit test or real pointer is
			// involved.
			for (EventListener l : accept.getListeners()) {
				if (l instanceof ClickListener) {
					((ClickListener) l).clicked(new InputEvent(), 1, 1);
				}
			}
			assertTrue(engine.getSeat(5).isPacked());
			assertFalse(engine.getSeat(4).isPacked());
			assertFalse(engine.sideShowActive);
			return null;
		});
	}
}
