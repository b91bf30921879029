/*
 * Holds one table's round state and acts on the TeenPattiTable it is given. Rounds rely on a call
 * order: startShuffle fills the deck, distributeCards deals, and collectBootAmount takes the boot
 * and picks the first player. Turns then pass through playMove, payStake, pack, show and the side
 * show methods until finishRound names a winner, and payPot, onHandFinished and collectCards wind
 * the round up. Seats are addressed by local position, while host and server data name global
 * positions, which seatLocalPlayer maps. On server-run tables a local action goes only to the
 * server through serverMove; otherwise it is applied here, and lanSend also broadcasts it on local
 * network tables.
 */
package app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The round engine of one table (TableStateMachine's dealer): seats, deck, deal, boot, turns,
 * stakes, show and side show, the winner and the pot. Seats are numbered 1 to 5 by local position;
 * seat 4 is the local player.
 */
public class UserStack {

	/**
	 * Length of the countdown that getCountdownSeconds measures from showStartTime.
	 */
	public static final int COUNTDOWN_SECONDS = 5;
	public static final long SIDE_SHOW_DELAY_MS = 1500;
	/**
	 * Minimum gap between the starts of two table fetches in drawGameState.
	 */
	public static final long POLL_MS = 3000;

	/**
	 * Indexed by local seat minus one, as getSeatPosition and getCardAnchor read them.
	 */
	private static final float[][] SEAT_CENTRES = { { 90, 250 }, { 230, 385 }, { 570, 385 }, { 330, 150 }, { 710, 250 } };
	private static final float[][] CARD_ANCHORS = { { 150, 215 }, { 290, 320 }, { 470, 320 }, { 410, 120 }, { 610, 215 } };
	/**
	 * Indexed by the category that handValue puts first, 1 to 6; startShow never reads index 0.
	 */
	private static final String[] HAND_NAMES = { "", "with a high card", "with a pair", "with a colour", "with a sequence",
			"with a pure sequence", "with a trail" };

	public TeenPattiTable table;

	public int currentTurnSeat;
	public int previousTurnSeat;
	public boolean turnsSuspended;
	public boolean running;
	/**
	 * Start time of the last table fetch begun by drawGameState.
	 */
	public long updateTime;

	public boolean shuffling;
	public boolean distributing;
	public boolean turnInProgress;
	public boolean bootAmountCollecting;
	public boolean dealFinished;
	public boolean dealingDone;
	public long showStartTime;
	public long shuffleStartTime;
	/** The local player's balance when the table was opened. */
	public long initialBalance;
	public boolean deferPot;

	public boolean showRequested;
	public boolean sideShowActive;
	public boolean sideShowPending;
	/** The seat that asked for the side show. */
	public int sideShowRequester;
	public int sideShowInitiator;
	/** The seat that was asked. */
	public int sideShowTarget;
	private long sideShowTime;

	public PlayerSeat winner;
	public String winReason;

	/**
	 * Card codes of the current round; startShuffle refills it and distributeCards pops three per
	 * player from its end.
	 */
	Array<String> deck = new Array<String>();
	private int bootAmount;
	/**
	 * Starts true because no cards are out before the first deal; distributeCards clears it and
	 * collectCards sets it again.
	 */
	private boolean cardsCollected = true;
	/**
	 * Allows the local player one doubling per turn; nextTurn clears it.
	 */
	private boolean raised;
	/**
	 * 0 means no dealer yet, so the first search in collectBootAmount starts at seat 1.
	 */
	private int dealerSeat;
	private String dealerName;
	private Sprite deckSprite;
	/**
	 * The local seat's chips before the boot, compared with the final amount for achievements.
	 */
	private long roundStartBalance;
	/**
	 * Whether the local seat was dealt into the round; only then does onHandFinished count the
	 * round.
	 */
	private boolean localDealt;
	/**
	 * Keeps drawGameState to one table fetch at a time; cleared when the reply or the failure
	 * arrives.
	 */
	private boolean polling;

	public UserStack(TeenPattiTable table) {
		this.table = table;
	}

	// ---- seats

	/** 1-based local position; null outside 1 to 5. */
	public PlayerSeat getSeat(int seat) {
		// Checks against the table's seat count, so with fewer seats the higher numbers also yield
		// null.
		if (seat < 1 || seat > table.seats.size) {
			return null;
		}
		return table.seats.get(seat - 1);
	}

	/** The seat with the given global position (the seat id of the local network protocol). */
	public PlayerSeat findSeatById(int id) {
		// Scans local seats 1 to 5; returns null when no seat has that global position.
		for (int i = 1; i <= 5; i++) {
			PlayerSeat seat = getSeat(i);
			if (seat != null && seat.getGlobalPosition() == id) {
				return seat;
			}
		}
		return null;
	}

	public PlayerSeat getCurrentPlayer() {
		return getSeat(currentTurnSeat);
	}

	public int getCurrentTurn() {
		return currentTurnSeat;
	}

	public int getLastPlayerTurn() {
		return previousTurnSeat;
	}

	public int countSeatedPlayers() {
		int count = 0;
		for (int i = 1; i <= 5; i++) {
			PlayerSeat seat = getSeat(i);
			if (seat != null && seat.getPlayerId() != null) {
				count++;
			}
		}
		return count;
	}

	public boolean isSeated(String id) {
		return table.getSeatByPlayerId(id) != null;
	}

	/** Seats a joining player in the first free seat; false when the table is full. */
	public boolean seatNewPlayer(String name, String id, int amount, String imageId) {
		// Seats are tried in order 1 to 5, so the lowest free local seat is taken.
		for (int i = 1; i <= 5; i++) {
			PlayerSeat seat = getSeat(i);
			if (seat != null && seat.getPlayerId() == null) {
				seat.setPlayerId(id);
				seat.setPlayerName(name);
				seat.setAmount(amount);
				seat.setImage(imageId);
				return true;
			}
		}
		return false;
	}

	/** A player who leaves during a round gives up the hand. */
	public void removePlayer(PlayerSeat seat) {
		if (isActive(seat)) {
			// Only the flag is set; the card gathering and round-end check of markPacked do not
			// run.
			seat.packed = true;
		}
	}

	public Vector2 getSeatPosition(int seat) {
		// seat must be 1 to 5; any other value indexes past the array and throws.
		return new Vector2(SEAT_CENTRES[seat - 1][0], SEAT_CENTRES[seat - 1][1]);
	}

	public Vector2 getCardAnchor(int seat) {
		return new Vector2(CARD_ANCHORS[seat - 1][0], CARD_ANCHORS[seat - 1][1]);
	}

	/** Seated, dealt and not packed. */
	boolean isActive(PlayerSeat seat) {
		return seat != null && seat.getPlayerId() != null && seat.hasCards() && !seat.isPacked();
	}

	int countActive() {
		int count = 0;
		for (int i = 1; i <= 5; i++) {
			if (isActive(getSeat(i))) {
				count++;
			}
		}
		return count;
	}

	private PlayerSeat nextActive(int from, int step) {
		int seat = from;
		for (int i = 0; i < 5; i++) {
			// Steps one seat around the ring with wrap: with step 1, 5 goes to 1; with step -1, 1
			// goes to 5; from 0 it starts at 1 or 4. Five tries cover every seat, so from itself
			// is returned when it is the only active one.
			seat = (seat + step + 4) % 5 + 1;
			if (isActive(getSeat(seat))) {
				return getSeat(seat);
			}
		}
		return null;
	}

	private boolean isLocal(PlayerSeat seat) {
		return seat != null && table.isLocalPlayer(seat.getLocalPosition(), seat.getPlayerId());
	}

	// ---- turns

	public boolean isTurnPaused() {
		return turnsSuspended;
	}

	/** Server tables name the current player by id. */
	public void setCurrentTurn(String playerId) {
		PlayerSeat seat = table.getSeatByPlayerId(playerId);
		PlayerSeat previous = getCurrentPlayer();
		// Nothing is reset when the named player already has the turn or is not seated.
		if (seat != null && seat != previous) {
			table.resetPlayerTurns(seat.getGlobalPosition(), previous == null ? 0 : previous.getGlobalPosition());
		}
	}

	public void setCurrentTurnSeat(int seat) {
		currentTurnSeat = seat;
	}

	public void setPreviousTurnSeat(int seat) {
		previousTurnSeat = seat;
	}

	/** Passes the turn to the next player in the round, or ends the round when one is left. */
	public void nextTurn() {
		if (table.getState() != GameState.RUNNING) {
			return;
		}
		// With one player left the round ends in that player's favour; with none, nothing happens.
		if (countActive() <= 1) {
			PlayerSeat last = nextActive(currentTurnSeat, 1);
			if (last != null) {
				finishRound(last, "as the others packed");
			}
			return;
		}
		PlayerSeat current = getCurrentPlayer();
		PlayerSeat next = nextActive(currentTurnSeat, 1);
		// Re-enables increaseBet for the next turn.
		raised = false;
		table.resetPlayerTurns(next.getGlobalPosition(), current == null ? 0 : current.getGlobalPosition());
	}

	public void advanceTurn() {
		nextTurn();
	}

	/** The local player pays the blind or chaal and the turn passes on. */
	public void playMove() {
		PlayerSeat me = getCurrentPlayer();
		// On server-run tables serverMove sends the chaal and returns true, so nothing changes
		// locally until the reply.
		if (table.getState() != GameState.RUNNING || turnsSuspended || !isLocal(me) || serverMove("chaal")) {
			return;
		}
		lanSend("playMove", me);
		payStake(currentTurnSeat);
		// If payStake packed the player, markPacked left the turn alone because it is the current
		// seat, so this call passes the turn or ends the round.
		advanceTurn();
	}

	/** The seat pays its stake: the chaal when it has seen, else the blind; one who can't pay packs. */
	public void payStake(int seat) {
		PlayerSeat player = getSeat(seat);
		if (!isActive(player)) {
			return;
		}
		// isInPlay marks a player who has seen the cards; seen players pay the chaal, blind ones
		// the blind.
		boolean seen = player.isInPlay();
		if (seen ? player.payStake() : player.payBlindStake()) {
			player.setStatus(seen ? "CHAAL" : "BLIND");
			player.statusColor = Color.valueOf(seen ? "6bd81f" : "0dd2d5");
		} else {
			markPacked(seat);
		}
	}

	/** A turn that runs out packs the seat; on a server-run table the server packs the local player. */
	public void onTurnTimeout(PlayerSeat seat) {
		if (!seat.isMyTurn()) {
			return;
		}
		// On a server-run table the turn clock restarts instead of the seat being packed here, and
		// only the local player's pack is sent, through pack and serverMove.
		if (table.privateMode) {
			seat.setTurnStartTime(System.currentTimeMillis());
			if (isLocal(seat)) {
				pack();
			}
			return;
		}
		// Offline and local network tables pack the seat locally and move the turn on.
		markPacked(seat.getLocalPosition());
		nextTurn();
	}

	// ---- round

	public void setBootAmount(int amount) {
		bootAmount = amount;
		table.bootAmount = amount;
		table.blindAmount = amount;
		// Example: a boot of 10 sets blind 10, chaal 20 and a chaal limit of 1280.
		table.chaalAmount = amount * 2;
		table.chaalLimit = amount * 128;
	}

	public int getCountdownSeconds() {
		// Whole seconds left, truncated: 2.5 s after showStartTime gives 5 - 2 = 3, and the value
		// goes below zero after 6 s.
		return (int) (COUNTDOWN_SECONDS - (System.currentTimeMillis() - showStartTime) / 1000);
	}

	/** Takes every hand back. */
	public void collectCards() {
		for (int i = 1; i <= 5; i++) {
			PlayerSeat seat = getSeat(i);
			if (seat != null) {
				seat.clearHand();
				// Every seat, seated or not, is reset to wait for its turn.
				seat.playerAction = PlayerAction.WAIT_FOR_TURN;
			}
		}
		cardsCollected = true;
		dealFinished = false;
		dealingDone = false;
		table.hideActions();
	}

	public boolean isCardsCollected() {
		return cardsCollected;
	}

	/** Starts a round: a fresh 52-card deck in random order. */
	public void startShuffle() {
		shuffling = true;
		shuffleStartTime = System.currentTimeMillis();
		// Clears the previous round's winner, show and side show state, and the pot.
		winner = null;
		winReason = null;
		showRequested = false;
		sideShowActive = false;
		sideShowPending = false;
		turnsSuspended = false;
		table.potAmount = 0;
		deck.clear();
		for (int s = 0; s < Card.SUITS.length(); s++) {
			for (int r = 0; r < Card.RANKS.length(); r++) {
				// Each code is a rank character followed by a suit character, and distributeCards
				// joins three of them with spaces for applyCards.
				deck.add("" + Card.RANKS.charAt(r) + Card.SUITS.charAt(s));
			}
		}
		deck.shuffle();
	}

	/** Deals three cards from the deck to each seated player who can pay the boot. */
	public void distributeCards() {
		for (int i = 1; i <= 5; i++) {
			PlayerSeat seat = getSeat(i);
			// A seat is dealt only if it can pay the boot and three cards remain; seats are served
			// in order 1 to 5.
			if (seat != null && seat.getPlayerId() != null && seat.getAmount() >= bootAmount && deck.size >= 3) {
				seat.applyCards(deck.pop() + " " + deck.pop() + " " + deck.pop());
			}
		}
		SoundManager.playCard();
		cardsCollected = false;
		dealFinished = true;
		turnInProgress = true;
	}

	/** Every dealt player pays the boot into the pot; the seat after the dealer plays first. */
	public void collectBootAmount() {
		PlayerSeat me = getSeat(4);
		// Recorded before the boot is taken, so onHandFinished compares against the balance from
		// before the round's first payment.
		localDealt = me != null && me.hasCards();
		roundStartBalance = me == null ? 0 : me.getAmount();
		for (int i = 1; i <= 5; i++) {
			PlayerSeat seat = getSeat(i);
			// isActive is true only for dealt seats, so players who could not pay the boot pay
			// nothing.
			if (isActive(seat)) {
				seat.setAmount(seat.getAmount() - bootAmount);
				table.addToPot(bootAmount);
			}
		}
		// The dealer moves to the next active seat after the last one, and the first turn goes to
		// the active seat after the new dealer; 0 as the previous position means no one held the
		// turn.
		PlayerSeat dealer = nextActive(dealerSeat, 1);
		dealerSeat = dealer == null ? 0 : dealer.getLocalPosition();
		PlayerSeat first = nextActive(dealerSeat, 1);
		if (first != null) {
			table.resetPlayerTurns(first.getGlobalPosition(), 0);
			// Actions are shown here only when local seat 4 opens the round.
			if (first.getLocalPosition() == 4) {
				table.showActions();
			}
		}
		dealingDone = true;
	}

	/** Records the finished round: games played, win or loss, achievements and the balance. */
	public void onHandFinished() {
		PlayerSeat me = getSeat(4);
		TeenPattiGame app = table.game.game;
		// Only a round the local player was dealt into counts as a game or can unlock
		// achievements; clearing localDealt keeps a second call from counting it again.
		if (localDealt && me != null) {
			if (table.multiplayer) {
				app.updateGameCount(table.tableType);
			} else {
				app.incrementGamesPlayed(false);
			}
			app.unlockAchievements(roundStartBalance, me.getAmount(), winner == me, table.tableType, table.privateTable,
					table.multiplayer);
		}
		localDealt = false;
		saveBalance();
	}

	/** Keeps the stored balance equal to the local seat's chips (not for server-run tables). */
	void saveBalance() {
		PlayerSeat me = getSeat(4);
		if (me != null && !table.privateMode) {
			table.game.game.updateBalance(me.getAmount(), table.multiplayer, null);
		}
	}

	public Card createCard(String code) {
		TeenPattiGame app = table.game.game;
		// The back sprite comes from the deck skin entry named by the selected deck plus "_back".
		return new Card(code, app.themeSkin, GameUtils.loadSkinSprite(app.deckSkin, app.getSelectedDeck(table.multiplayer) + "_back"));
	}

	public void setDealer(String name) {
		dealerName = name;
	}

	public void setDealerId(String id) {
		PlayerSeat seat = table.getSeatByPlayerId(id);
		if (seat != null) {
			// An unknown id leaves the dealer unchanged.
			dealerSeat = seat.getLocalPosition();
		}
	}

	/** Server table details: stakes and seated players. */
	public void applyTableInfo(TableInfo info) {
		if (info.tableId != null && info.tableId.length() > 0) {
			table.tableId = info.tableId;
		}
		table.bootAmount = info.bootAmount;
		table.blindAmount = info.blindAmount;
		table.chaalAmount = info.chaalAmount;
		table.chaalLimit = info.chaalLimit;
		deferPot = true;
		// Positions are rotated first, so that applySeat below finds each player's seat by its
		// global position.
		seatLocalPlayer(info);
		// Missing players leave their seats as they are, because clearEmpty is false here.
		applySeat(1, info.player1Id, info.player1Name, info.player1Amount, info.player1ImageId, false);
		applySeat(2, info.player2Id, info.player2Name, info.player2Amount, info.player2ImageId, false);
		applySeat(3, info.player3Id, info.player3Name, info.player3Amount, info.player3ImageId, false);
		applySeat(4, info.player4Id, info.player4Name, info.player4Amount, info.player4ImageId, false);
		applySeat(5, info.player5Id, info.player5Name, info.player5Amount, info.player5ImageId, false);
	}

	/** The host's table update on the local network: stakes, pot and every seat. */
	public void onTableUpdate(TableInfo info) {
		table.blindAmount = info.blindAmount;
		table.chaalAmount = info.chaalAmount;
		table.bootAmount = info.bootAmount;
		table.chaalLimit = info.chaalLimit;
		table.potAmount = info.amountOnTable;
		seatLocalPlayer(info);
		// Here an empty slot clears the seat, so a player who left the host's table leaves this
		// one too.
		applySeat(info.player1Position, info.player1Id, info.player1Name, info.player1Amount, info.player1ImageId, true);
		applySeat(info.player2Position, info.player2Id, info.player2Name, info.player2Amount, info.player2ImageId, true);
		applySeat(info.player3Position, info.player3Id, info.player3Name, info.player3Amount, info.player3ImageId, true);
		applySeat(info.player4Position, info.player4Id, info.player4Name, info.player4Amount, info.player4ImageId, true);
		applySeat(info.player5Position, info.player5Id, info.player5Name, info.player5Amount, info.player5ImageId, true);
	}

	/** Turns the seats so that the local player, wherever the table numbers him, sits at seat 4. */
	private void seatLocalPlayer(TableInfo info) {
		String me = getSeat(4).getPlayerId();
		String[] ids = { info.player1Id, info.player2Id, info.player3Id, info.player4Id, info.player5Id };
		// A local player not among the five ids leaves every position unchanged.
		for (int p = 1; p <= 5; p++) {
			if (me != null && me.equals(ids[p - 1])) {
				for (int seat = 1; seat <= 5; seat++) {
					// Example: if the local player is player3, seat 4 gets (4 + 3) % 5 + 1 = 3,
					// seat 5 gets 4, seat 1 gets 5, seat 2 gets 1 and seat 3 gets 2, keeping the
					// ring order.
					getSeat(seat).setGlobalPosition((seat + p) % 5 + 1);
				}
			}
		}
	}

	private void applySeat(int position, String id, String name, long amount, String imageId, boolean clearEmpty) {
		PlayerSeat seat = findSeatById(position);
		if (seat == null) {
			return;
		}
		// The literal string "null" counts as an empty slot, as does an empty id.
		if (id == null || id.equals("null") || id.length() == 0) {
			if (clearEmpty) {
				seat.setPlayerId(null);
				seat.setPlayerName(null);
				seat.setAmount(0);
			}
			return;
		}
		seat.setPlayerId(id);
		seat.setPlayerName(name);
		seat.setAmount(amount);
		// Without an image id the seat keeps its previous image.
		if (imageId != null && !imageId.equals("null")) {
			seat.setImage(imageId);
		}
	}

	/** A server reply holding the table details, as tabledetails.php sends them. */
	public void applyTableJson(JSONObject json) throws JSONException {
		table.game.loadTable(json);
		// optInt keeps the current pot when the reply has no "pot" field.
		table.potAmount = json.optInt("pot", table.potAmount);
		dealFinished = table.getState() == GameState.RUNNING; // the see button shows once the server has dealt
	}

	// ---- drawing

	public void drawDeck(Batch batch) {
		if (deckSprite == null) {
			// Created once from the back of a card; the face code only serves createCard.
			deckSprite = createCard("AS").back;
			deckSprite.setPosition(400 - deckSprite.getWidth() / 2, 300);
		}
		deckSprite.draw(batch);
	}

	public void drawDealer(Batch batch) {
		if (dealerName == null) {
			// The dealer name is picked lazily on the first draw.
			nextGirl();
		}
		String text = "Dealer: " + dealerName;
		table.game.game.smallFont.draw(batch, text, 400 - GameUtils.measureText(table.game.game.smallFont, text) / 2, 470);
	}

	/** Offline tables: the pot and stakes. */
	public void renderTable(Batch batch) {
		table.drawPotAndBets(batch);
	}

	/**
	 * Server-run tables: the pot; the table is fetched again every POLL_MS so that the other
	 * players' moves show; and the start and deal requests the server's state asks for.
	 */
	public void drawGameState(Batch batch) {
		table.drawPotAndBets(batch);
		// A fetch starts only when none is running and POLL_MS has passed since the last one
		// began.
		if (!polling && System.currentTimeMillis() - updateTime >= POLL_MS) {
			polling = true;
			updateTime = System.currentTimeMillis();
			table.game.game.loadTableDetails(new ResultCallback() {
				@Override
				public void onSuccess(final String result) {
					// The reply is applied on the libGDX render thread through postRunnable, where
					// polling is also cleared.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							polling = false;
							try {
								applyTableJson(new JSONObject(result));
							} catch (Exception e) {
								System.out.println(e.getMessage() + "\n" + result);
							}
						}
					});
				}

				@Override
				public void onFailure(String error) {
					// After a failure the next fetch may start once POLL_MS has passed since this
					// one began.
					polling = false;
				}
			});
		}
		// Other states send nothing from here.
		if (table.getState() == GameState.READY) {
			table.game.game.startGame(table);
		} else if (table.getState() == GameState.DISTRIBUTING) {
			table.game.game.distributeCards(table);
		}
	}

	/** Online tables: the opponents fetched from the server take the free seats between rounds. */
	public void drawGameStateExtended(Batch batch) {
		GameState state = table.getState();
		if (state == GameState.WAITING || state == GameState.READY) {
			Array<JoinRequest> players = table.game.players;
			// Pops from the end of the fetched list until it is empty or every seat has been
			// tried.
			for (int i = 1; i <= 5 && players.size > 0; i++) {
				PlayerSeat seat = getSeat(i);
				if (seat != null && seat.getPlayerId() == null) {
					JoinRequest p = players.pop();
					seat.setPlayerId(p.id);
					seat.setPlayerName(p.name);
					// Fetched opponents start with PlayerSeat.MAX_AMOUNT chips, not with an amount
					// from the list.
					seat.setAmount(PlayerSeat.MAX_AMOUNT);
					seat.setImage(p.imgUrl);
					seat.wonAmount = p.wonAmount;
					seat.gamesPlayed = p.gamesPlayed;
					seat.winCount = p.winCount;
					seat.xp = p.xp;
					seat.achievements = p.achievements;
					seat.selectedDeck = p.selectedDeck;
				}
			}
			// Fewer than two seated players keeps the table waiting.
			table.waitingForPlayers = countSeatedPlayers() < 2;
		}
		table.drawPotAndBets(batch);
	}

	public void nextGirl() {
		// Always the first name of the list.
		dealerName = table.game.game.getPlayerNames()[0];
	}

	// ---- actions

	public void seeCard() {
		PlayerSeat me = getSeat(4);
		// Only an active local player who has not yet seen can see.
		if (!isActive(me) || me.isInPlay()) {
			return;
		}
		if (!serverMove("see")) {
			lanSend("seeCard", me);
		}
		// Cards are revealed locally on every kind of table, also when the see went to the server.
		me.revealCards(true);
	}

	public void onCardsSeen(PlayerSeat seat) {
		seat.setStatus("SEEN");
		seat.statusColor = Color.valueOf("dee444");
	}

	/** A show is possible when two players are left in the round. */
	public boolean canShow() {
		return table.getState() == GameState.RUNNING && countActive() == 2;
	}

	/** Side show: the current player and the one before have both seen, with more than two left. */
	public boolean canSideShow() {
		PlayerSeat current = getCurrentPlayer();
		if (table.getState() != GameState.RUNNING || sideShowActive || countActive() <= 2 || !isActive(current)) {
			return false;
		}
		PlayerSeat previous = nextActive(currentTurnSeat, -1);
		// The player before is found by stepping back with -1, skipping packed and empty seats.
		return current.isInPlay() && previous != null && previous.isInPlay();
	}

	/** The current player pays and asks for the show. */
	public void show() {
		PlayerSeat current = getCurrentPlayer();
		if (!canShow() || current == null || serverMove("show")) {
			return;
		}
		lanSend("show", current);
		// The shower pays before the hands are compared, so the stake is in the pot the winner
		// takes.
		payStake(currentTurnSeat);
		showRequested = true;
		startShow();
	}

	/** Shows every hand left in the round; the best one wins. The player who asked loses a tie. */
	public void startShow() {
		if (table.getState() != GameState.RUNNING) {
			return;
		}
		// The active current player is the shower; starting best with that player means a tie
		// leaves the shower losing, since compareHands returns its second argument on a tie. Among
		// other tied hands the higher-numbered seat wins.
		PlayerSeat shower = isActive(getCurrentPlayer()) ? getCurrentPlayer() : null;
		PlayerSeat best = shower;
		for (int i = 1; i <= 5; i++) {
			PlayerSeat seat = getSeat(i);
			if (isActive(seat)) {
				seat.setForceFaceUp(true);
				seat.revealCards(false);
				if (seat != shower) {
					best = best == null ? seat : compareHands(best, seat);
				}
			}
		}
		if (best != null) {
			// The reason names the winner's category, e.g. a pair gives "with a pair".
			finishRound(best, HAND_NAMES[handValue(best)[0]]);
		}
	}

	public void endRound() {
		startShow();
	}

	public void requestShowCards() {
		if (!serverMove("show")) {
			startShow();
		}
	}

	/** The winner is set, and the pot goes to the winner while FINISH lasts. */
	private void finishRound(PlayerSeat best, String reason) {
		winner = best;
		winReason = reason;
		sideShowActive = false;
		sideShowPending = false;
		turnsSuspended = false;
		table.hideActions();
		// Starts the countdown that getCountdownSeconds measures.
		showStartTime = System.currentTimeMillis();
		table.state = GameState.FINISH;
		// Shown on every device: a player's device does not run the state machine that repeats it.
		table.showMessage("Game won by " + best.getPlayerName() + " " + reason);
		if (table.privateTable && table.hosting) {
			// The players' devices collect their cards when the host's table says FINISH.
			table.game.game.sendCommand(table.game.game.buildTableUpdate(table));
		}
		if (isLocal(best)) {
			SoundManager.playWin();
		}
	}

	/** Hands the pot to the winner. */
	void payPot() {
		if (winner != null && table.potAmount > 0) {
			winner.addAmount(table.potAmount);
		}
		// The pot is zeroed even when there is no winner.
		table.potAmount = 0;
	}

	public void increaseBet() {
		// One doubling per turn, which decreaseBet can undo: blind 10 and chaal 20 become 20 and
		// 40, then 10 and 20 again.
		if (raised || !table.isBettingAllowed()) {
			return;
		}
		raised = true;
		table.setBlindAmount(table.blindAmount * 2);
		table.setChaalAmount(table.chaalAmount * 2);
		table.showMinusButton();
		table.hidePlusButton();
		sendBetAmount();
	}

	public void decreaseBet() {
		if (!raised) {
			return;
		}
		raised = false;
		// Integer halving, so an odd amount rounds down.
		table.setBlindAmount(table.blindAmount / 2);
		table.setChaalAmount(table.chaalAmount / 2);
		table.hideMinusButton();
		table.showPlusButton();
		sendBetAmount();
	}

	private void sendBetAmount() {
		if (table.privateTable) {
			TeenPattiGame app = table.game.game;
			// The message is comma-separated key = value pairs, the form every local network
			// command here uses.
			app.sendCommand("command = changeBetAmount,senderId = " + app.getLocalAddress() + ",blind = " + table.blindAmount
					+ ",chaal = " + table.chaalAmount);
		}
	}

	/** A bot doubles the stake. */
	public void raiseBet(int seat) {
		if (table.isBettingAllowed()) {
			table.setBlindAmount(table.blindAmount * 2);
			table.setChaalAmount(table.chaalAmount * 2);
			// Bots are not bound by the one-raise flag.
			table.showMessage(getSeat(seat).getPlayerName() + " raised the bet");
		}
	}

	/** The local player packs. */
	public void pack() {
		PlayerSeat me = getSeat(4);
		if (!isActive(me) || serverMove("pack")) {
			return;
		}
		lanSend("packPlayer", me);
		markPacked(me.getLocalPosition());
		// The turn is passed only when the local player held it; otherwise markPacked handles a
		// round left with one player.
		if (currentTurnSeat == me.getLocalPosition()) {
			nextTurn();
		}
	}

	/** The seat gives up its hand; when that leaves one player out of turn, the round ends. */
	public void markPacked(int seat) {
		PlayerSeat player = getSeat(seat);
		if (!isActive(player)) {
			return;
		}
		player.packCards(getCardAnchor(seat));
		if (isLocal(player)) {
			table.hideActions();
		}
		// When the packing seat holds the turn, the caller moves the turn on instead, as pack and
		// onTurnTimeout do.
		if (seat != currentTurnSeat && countActive() <= 1) {
			nextTurn();
		}
	}

	// ---- side show

	/** The current player pays and asks the player before for a side show. */
	public void sideShow() {
		PlayerSeat me = getCurrentPlayer();
		if (!canSideShow() || serverMove("sideshow")) {
			return;
		}
		lanSend("sideShow", me);
		payStake(currentTurnSeat);
		requestSideShow(me.getPlayerId());
	}

	/**
	 * The player asks the previous player in the round. The local player answers on the Accept /
	 * Decline prompt; a bot accepts after SIDE_SHOW_DELAY_MS. Turns wait meanwhile.
	 */
	public void requestSideShow(String playerId) {
		PlayerSeat asker = table.getSeatByPlayerId(playerId);
		// The asked player is the previous active one; a wrap back to the asker means nobody else
		// is left, and nothing happens.
		PlayerSeat asked = asker == null ? null : nextActive(asker.getLocalPosition(), -1);
		if (asked == null || asked == asker) {
			return;
		}
		sideShowRequester = asker.getLocalPosition();
		sideShowInitiator = sideShowRequester;
		sideShowTarget = asked.getLocalPosition();
		sideShowActive = true;
		// Turns stay suspended until endSideShow.
		turnsSuspended = true;
		sideShowTime = System.currentTimeMillis();
		table.showMessage(asker.getPlayerName() + " asked " + asked.getPlayerName() + " for a side show");
		if (isLocal(asked)) {
			table.game.showPopup(asker, asker.getPlayerName() + " requested to side show");
		} else {
			// Off local network tables an asked player who is not local is a bot, answered through
			// resolveSideShow; on local network tables the flag stays false.
			sideShowPending = !table.privateTable;
		}
	}

	/** Each running frame: a bot that was asked answers once the delay is over. */
	public void resolveSideShow(Batch batch) {
		// Answers at most once per request, because the flag is cleared before accepting.
		if (sideShowPending && System.currentTimeMillis() - sideShowTime >= SIDE_SHOW_DELAY_MS) {
			sideShowPending = false;
			table.acceptSideShow();
		}
	}

	/** Turns go on; a local asker's turn ends here. */
	public void endSideShow() {
		sideShowActive = false;
		sideShowPending = false;
		turnsSuspended = false;
		PlayerSeat current = getCurrentPlayer();
		if (current != null) {
			// The current player's turn clock restarts, so the wait does not count against that
			// player's time.
			current.setTurnStartTime(System.currentTimeMillis());
		}
		// The turn moves on here when the asker, local or on a local network table, still holds
		// it, or when the side show left one player.
		boolean askerPlays = isLocal(getSeat(sideShowRequester)) || table.privateTable;
		if ((askerPlays && currentTurnSeat == sideShowRequester) || countActive() <= 1) {
			nextTurn();
		}
	}

	/** On a local network table the asked player's answer goes to the other players. */
	public void sendSideShowAnswer(boolean accepted) {
		PlayerSeat asked = getSeat(sideShowTarget);
		if (table.privateTable && isLocal(asked)) {
			TeenPattiGame app = table.game.game;
			app.sendCommand("command = accept,senderId = " + app.getLocalAddress() + ",target = " + asked.getPlayerId()
					+ ",accepted = " + accepted);
		}
	}

	/** The loser of a side show: the weaker hand, or the asker on a tie. */
	public PlayerSeat compareSideShow(PlayerSeat asker, PlayerSeat asked) {
		// Example: on equal hands compareHands returns asked, so the asker is the loser.
		return compareHands(asker, asked) == asker ? asked : asker;
	}

	/** The stronger hand; b on a tie. */
	public PlayerSeat compareHands(PlayerSeat a, PlayerSeat b) {
		int[] va = handValue(a);
		int[] vb = handValue(b);
		// Compares the four values in order: category first, then the tie-break ranks.
		for (int i = 0; i < va.length; i++) {
			if (va[i] != vb[i]) {
				return va[i] > vb[i] ? a : b;
			}
		}
		return b;
	}

	/**
	 * Trail 6, pure sequence 5, sequence 4, colour 3, pair 2, high card 1, then the ranks that break
	 * a tie, highest first. The ace is high, except in A-2-3, the lowest sequence.
	 */
	int[] handValue(PlayerSeat seat) {
		int[] ranks = seat.sortRanks().clone();
		// Ranks come highest first; an ace followed by a 3 marks A-3-2, whose top counts as 3,
		// below 4-3-2.
		int top = (ranks[0] == 14 && ranks[1] == 3) ? 3 : ranks[0];
		if (seat.isTrail()) {
			return new int[] { 6, ranks[0], 0, 0 };
		}
		if (seat.isStraightFlush()) {
			return new int[] { 5, top, 0, 0 };
		}
		if (seat.isStraight()) {
			return new int[] { 4, top, 0, 0 };
		}
		if (seat.isFlush()) {
			return new int[] { 3, ranks[0], ranks[1], ranks[2] };
		}
		if (seat.hasPair()) {
			int pair = seat.getPairRank();
			// The third value is the odd card, e.g. 9-9-5 sums to 23 and gives 23 - 18 = 5.
			return new int[] { 2, pair, seat.sumRanks() - 2 * pair, 0 };
		}
		return new int[] { 1, ranks[0], ranks[1], ranks[2] };
	}

	// ---- network

	/** On a server-run table the move goes to the server, whose reply updates the table. */
	private boolean serverMove(String moveType) {
		if (!table.privateMode) {
			return false;
		}
		// The reply is applied through applyTableJson; errors are only printed.
		table.game.game.makeMove(table, moveType, new AuthCallback() {
			@Override
			public void onSuccess(String response) {
				try {
					applyTableJson(new JSONObject(response));
				} catch (Exception e) {
					System.out.println(e.getMessage() + "\n" + response);
				}
			}

			@Override
			public void onError(String error) {
				System.out.println(error);
			}
		});
		// true tells the caller that the move is the server's to make, so the caller changes
		// nothing locally.
		return true;
	}

	/** On a local network table the local player's action goes to the other players. */
	private void lanSend(String command, PlayerSeat seat) {
		if (table.privateTable) {
			TeenPattiGame app = table.game.game;
			// Sent only on local network tables; elsewhere this does nothing.
			app.sendCommand("command = " + command + ",senderId = " + app.getLocalAddress() + ",playerId = " + seat.getPlayerId());
		}
	}
}
