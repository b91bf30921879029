/*
 * Feeds TableScreen.handleCommand the comma-separated "key = value" lines of the local network
 * protocol, both as the host applying players' lines and as a client copying the host. setUp
 * builds a host table, and join() seats peers with 5000 chips through joinTable lines. deal() then
 * sets the hands and starts a round in a fixed order: collect, shuffle, stack the deck,
 * distribute, switch to RUNNING, take the boot and set the first turn. Most tests run wholly
 * inside one onGl block, so their asserts see each command's effect at once.
 */
package app.core;

import static app.core.GdxTestSupport.onGl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

/** Issue 6: TableScreen.handleCommand on the local network protocol's lines, host and client side. */
public class TableCommandTest {
	private TeenPattiGame game;
	private TableScreen host;
	private UserStack engine;

	@Before
	public void setUp() {
		game = TableRoundTest.startGame();
		host = onGl(() -> {
			TableScreen screen = new TableScreen(game, "jaipur", true, false);
			screen.setHost(true);
			return screen;
		});
		engine = host.tableState.playerManager;
	}

	private void join(String id, String name) {
		// Sender and seated id are the same, so later lines from that sender act on that seat.
		host.handleCommand("command = joinTable,senderId = " + id + ",name = " + name + ",id = " + id
				+ ",amount = 5000,imageId = Anime_Boy/1.png");
	}

	/** Deals the seated players the given hands (by seat) and starts the round with the given seat. */
	private void deal(int first, String... hands) {
		// The stacked deck goes in after startShuffle and before distributeCards, so the seats
		// receive exactly the given hands; collectBootAmount then takes the boot before the first
		// turn is set.
		engine.collectCards();
		engine.startShuffle();
		TableRoundTest.stackDeck(engine, hands);
		engine.distributeCards();
		host.handleCommand("command = changeTableState,senderId = peer2,state = RUNNING");
		assertEquals(GameState.RUNNING, host.tableState.getState());
		engine.collectBootAmount();
		host.tableState.resetPlayerTurns(first, 0);
	}

	@Test
	public void hostAppliesThePlayersLines() {
		onGl(() -> {
			join("peer2", "Ravi");
			PlayerSeat peer = host.tableState.getSeatByPlayerId("peer2");
			assertEquals("Ravi", peer.getPlayerName());
			assertEquals(2, engine.countSeatedPlayers());
			// Seat 1 is peer2 and seat 4 the host with QH KH AH; the blank hands are seats with
			// nobody dealt.
			deal(1, "2C 7D 9H", "", "", "QH KH AH", "");
			host.handleCommand("command = seeCard,senderId = peer2,playerId = peer2");
			assertTrue(peer.isInPlay());
			host.handleCommand("command = playMove,senderId = peer2,playerId = peer2");
			// 5000 less the 10 boot and a 20 chaal, because peer2 has seen its cards before
			// moving.
			assertEquals(5000 - 10 - 20, peer.getAmount());
			assertEquals(4, engine.getCurrentTurn());
			host.handleCommand("command = changeBetAmount,senderId = peer2,blind = 40,chaal = 80");
			assertEquals(40, host.tableState.blindAmount);
			assertEquals(80, host.tableState.chaalAmount);
			host.handleCommand("command = packPlayer,senderId = peer2,playerId = peer2");
			assertTrue(peer.isPacked());
			assertEquals(GameState.FINISH, host.tableState.getState());
			// Packing peer2 leaves only the host, so the round ends at once with seat 4 winning.
			assertSame(engine.getSeat(4), engine.winner);

			// A client copies the host's table update.
			String update = game.buildTableUpdate(host.tableState).replace("senderId = 127.0.0.1", "senderId = peer2");
			TableScreen client = new TableScreen(game, "jaipur", true, false);
			client.handleCommand(update);
			assertEquals(40, client.tableData.blindAmount);
			assertEquals(80, client.tableData.chaalAmount);
			TableRoundTest.frame(client);
			assertEquals("Ravi", client.tableState.getSeatByPlayerId("peer2").getPlayerName());
			client.tableState.showWaitingMessage = true;
			client.handleCommand("@Disconnect");
			assertFalse(client.tableState.showWaitingMessage);

			host.handleCommand("command = leaveTable,senderId = peer2,playerId = peer2");
			assertEquals(null, host.tableState.getSeatByPlayerId("peer2"));
			assertEquals(1, engine.countSeatedPlayers());
			return null;
		});
	}

	@Test
	public void sideShowAnswerFromAPeerPacksTheLoser() {
		onGl(() -> {
			join("peer2", "Ravi");
			join("peer3", "Mira");
			// Seat 1 holds a pair of fives and seat 2 a jack high. peer3 on seat 2 asks the side
			// show, which targets seat 1, and the weaker seat 2 is packed when peer2 accepts.
			deal(2, "5S 5D KC", "3C 8D JH", "", "QH KH AH", "");
			host.handleCommand("command = sideShow,senderId = peer3,playerId = peer3");
			assertTrue(engine.sideShowActive);
			assertEquals(1, engine.sideShowTarget);
			host.handleCommand("command = accept,senderId = peer2,target = peer2,accepted = true");
			assertTrue(engine.getSeat(2).isPacked());
			assertFalse(engine.getSeat(1).isPacked());
			// Seat 1 has paid only its 10 boot; the side show exchange costs it nothing.
			assertEquals(5000 - 10, engine.getSeat(1).getAmount());
			assertFalse(engine.sideShowActive);
			assertEquals(4, engine.getCurrentTurn());
			assertTrue(host.tableState.isActionPanelShown());
			return null;
		});
	}

	/** Issue 24: a full table starts by itself, and the host's start button goes and stays away. */
	@Test
	public void fullTableStartsWithoutTheStartButton() {
		onGl(() -> {
			// With the host plus one peer the start button is shown; four joins fill the five
			// seats, and the next frame moves to READY by itself and removes the button.
			join("peer1", "Ravi");
			TableRoundTest.frame(host);
			assertTrue(startButton() != null);
			join("peer2", "Mira");
			join("peer3", "Asha");
			join("peer5", "Neel");
			TableRoundTest.frame(host);
			assertEquals(GameState.READY, host.tableState.getState());
			assertEquals(null, startButton());
			return null;
		});
	}

	private Actor startButton() {
		return LobbyJobsTest.find(game.stage.getRoot(), a -> a instanceof Button && a.getY() == 50);
	}

	/** Issue 24: on a server-run table a reject that the server did not take asks the player again. */
	@Test
	public void failedSideShowRejectAsksAgain() {
		onGl(() -> {
			join("peer2", "Ravi");
			// Private mode marks the table as server-run, so the reject goes to the server; when
			// it is not taken, a PopupDialog asking again must appear on the host's stage within 5
			// s.
			host.tableState.setPrivateMode(true);
			engine.sideShowRequester = 1;
			engine.sideShowTarget = 4;
			host.tableState.rejectSideShow();
			return null;
		});
		GdxTestSupport.waitFor(() -> LobbyJobsTest.find(host.stage.getRoot(), PopupDialog.class::isInstance) != null, 5000);
	}

	/** A player's device copies the host's round: its hand, the show's winner and, next round, a fresh hand. */
	@Test
	public void clientCopiesTheHostsRound() {
		String update = "command = updateTable,senderId = host1,amountOnTable = 20,blindAmount = 10,chaalAmount = 20,"
				+ "bootAmount = 10,player1id = 127.0.0.1,player1Name = Me,player1Amount = 4990,player1position = 1,"
				+ "player4id = host1,player4Name = Host,player4Amount = 4990,player4position = 4,currentPlayerTurn = 4,"
				+ "lastPlayerTurn = 0,state = RUNNING";
		String cards = "command = udatePlayerCards,senderId = host1,p1cards = 2C 7D 9H,p2cards = null,p3cards = null,"
				+ "p4cards = QH KH AH,p5cards = null,currPlayerTurn = 4,prevPlayerTurn = 0";
		TableScreen client = onGl(() -> new TableScreen(game, "jaipur", true, false));
		UserStack mirror = client.tableState.playerManager;
		PlayerSeat dealer = onGl(() -> {
			client.handleCommand(update);
			client.handleCommand(cards);
			TableRoundTest.frame(client);
			assertEquals("2C 7D 9H", mirror.getSeat(4).cardsText());
			assertTrue(mirror.dealFinished);
			PlayerSeat host = client.tableState.getSeatByPlayerId("host1");
			assertSame(host, mirror.getCurrentPlayer());
			client.handleCommand("command = show,senderId = host1,playerId = host1");
			assertEquals(GameState.FINISH, client.tableState.getState());
			assertSame(host, mirror.winner);
			// The host's 4990 drops by 10 for the show, and its QH KH AH beats 2C 7D 9H.
			assertEquals(4990 - 10, host.getAmount());
			return host;
		});
		// Waits outside onGl for the winner's cards to be turned face up by the show.
		GdxTestSupport.waitFor(() -> dealer.getCards().get(0).isShown(), 5000);
		onGl(() -> {
			// The next round, READY and then the same update with the host's hand changed, must
			// replace the dealer's cards and put them face down again.
			client.handleCommand("command = changeTableState,senderId = host1,state = READY");
			client.handleCommand(update);
			client.handleCommand(cards.replace("QH KH AH", "3C 8D JH"));
			TableRoundTest.frame(client);
			assertEquals("3C 8D JH", dealer.cardsText());
			assertFalse(dealer.getCards().get(0).isShown());
			return null;
		});
	}

	/** Issue 25: a details request for a player not seated is let be. */
	@Test
	public void detailsRequestForAnUnseatedPlayerIsLetBe() {
		onGl(() -> {
			// peer9 holds no seat; the test passes as long as handleCommand returns without
			// throwing.
			host.handleCommand("command = getDetailsOverWifi,senderId = peer2,playerId = peer9");
			return null;
		});
	}

	/** Issue 25: a table update carries the player count, and the next one clears what it leaves out. */
	@Test
	public void tableUpdateCountsPlayersAndClearsThePreviousTablesFields() {
		TableInfo info = new TableInfo();
		info.update("chaalLimit = 80,player2ImageId = Anime_Boy/1.png,totalPlayer = 2");
		assertEquals(2, info.totalPlayers);
		// Each update rebuilds the info from its own line, so fields the previous line set, such
		// as chaalLimit and player2ImageId, go back to 0 and null.
		info.update("bootAmount = 10");
		assertEquals(0, info.chaalLimit);
		assertNull(info.player2ImageId);
	}
}
