/*
 * Models one player's seat at a Teen Patti table: it holds the player's identity, balance and
 * three-card hand, and draws the avatar, turn timer, cards, stake chip, name and status each
 * frame. The table calls drawSeat every frame. Hand state comes in through applyCards or addCard
 * and then moves through revealCards, payStake or payBlindStake, and packCards, mostly as tweens
 * on the table's shared tween manager. The hand-ranking helpers (hasPair, isTrail, isStraight and
 * others) read the three cards in place and expect exactly three to be held. The seat reads and
 * changes shared table and player-manager state, such as the pot, the current turn seat and turn
 * suspension.
 */
package app.core;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.Arrays;

import lombok.SneakyThrows;

import org.json.JSONObject;

public class PlayerSeat extends PokerBotController {

	String playerId;
	private String playerName;

	private String imageId;
	private Vector2 position = new Vector2(); 
	private long amount;
	private Array<Card> cards = new Array<Card>();
	private Vector2 anchor = new Vector2();
	/**
	 * Reused buffer filled by sortRanks; isStraight replaces it with the same array, so its length
	 * stays three.
	 */
	protected int[] sortedRanks = new int[3];
	int turnCount;
	public boolean cardsDealt;
	public Color statusColor;
	public boolean inPlay;
	protected boolean packDone;
	protected boolean revealed;
	public boolean packed;
	public String selectedDeck;
	public String achievements;
	public  int gamesPlayed;
	public  int winCount;
	public  int wonAmount;
	public int xp;

	TeenPattiTable table;
	public PlayerAction playerAction;

	/**
	 * Time after setStatus before a passing status gives way to SEEN, PACKED or nothing.
	 */
	private static final long REVEAL_DELAY_MS = 2000;
	/**
	 * Turn length; drawTimer's arc math also assumes 30 seconds through its literal 30.
	 */
	private static final long TURN_TIMEOUT_MS = 30000; // 30 seconds


	private long remainingTimeMs;
	private String statusText;
	private Sprite photoFrame;
	private Sprite actionSpace;
	private Sprite stakeChip;
	private boolean showingStake;
	Sprite profileSprite;
	private long lastActionTime;
	private ShapeRenderer timerRenderer;
	private String bootText;
	private boolean showBoot;
	private boolean forceFaceUp;
	public static final int MAX_AMOUNT = 50000;

	private boolean cardsReady;

	int globalPosition;

	public PlayerSeat(TeenPattiTable table,String playerId, int localPos){
		this.table = table;
		this.playerId = playerId;
		try {
			// If loading fails, the message is printed and the sprites stay null.
			stakeChip = GameUtils.loadSprite(table.game.game.atlas, "coin_strip");
			photoFrame = GameUtils.loadSprite(table.game.game.atlas, "photo_frame");
			photoFrame.setSize(100,100);
			actionSpace = GameUtils.loadSprite(table.game.game.atlas, "action_space");
		}catch (Exception e) {
			System.out.println(e.getMessage());		}
		setPlayer(this);
		this.seatIndex = localPos;
		this.globalPosition = localPos;
		timerRenderer = new ShapeRenderer();
	}


	public void setGlobalPosition(int globalPosition){
		this.globalPosition =  globalPosition;
	}

	/**
	 * Draw order sets the layering: the avatar goes under the action space and photo frame, and
	 * the chip, name and status go on top. The timer is drawn only on this seat's turn once the
	 * pot holds money.
	 */
	public void drawSeat(Batch batch){
		drawProfile(batch);
		if(isMyTurn() && this.table.potAmount > 0) {
			drawTimer(batch);
		}
		actionSpace.setPosition(photoFrame.getX() + 5, photoFrame.getY());
		actionSpace.setAlpha(packed ? .6f : 1);
		actionSpace.draw(batch);
		drawPhoto(batch);
        if (table.state == GameState.DISTRIBUTING || table.state == GameState.COLLECTING_BOOT_AMOUNT || table.state == GameState.RUNNING || table.state == GameState.FINISH) {
			drawCards(batch);
		}
		if (showingStake) {
			stakeChip.draw(batch);
			 table.game.game.font.draw(batch, lastStake + "",
					stakeChip.getX() + 10 + ( stakeChip.getWidth()/2) - GameUtils.measureText(table.game.game.font,lastStake + "")/2,
					 stakeChip.getY() + 25);
		} else if (showBoot) {
			stakeChip.draw(batch);
			table.game.game.font.draw(batch, bootText + "",
					stakeChip.getX() + 10 + ( stakeChip.getWidth()/2) - GameUtils.measureText(table.game.game.font,bootText + "")/2,
					stakeChip.getY() + 25);
		}

		drawName(batch);
		drawStatus(batch);
	}

	String nameLabel;

	private void drawName(Batch batch){
		if(playerName == null){
			return;
		}
		 table.game.game.nameFont.setColor(Color.WHITE);
		// Only the first word of the name is shown, cut to 10 characters: "Christopher Lee"
		// becomes "Christophe...", while "Alexandria" fits exactly and is kept whole.
		nameLabel = playerName.split(" ")[0];
		if(nameLabel.length() > 10){
			nameLabel = nameLabel.substring(0, 10) + "...";
		}
		 table.game.game.nameFont.draw(batch, nameLabel,
				position.x - GameUtils.measureText(table.game.game.nameFont,nameLabel)/2,
				position.y - photoFrame.getHeight()/2 - 5) ;
	}

	private void drawBalance(Batch batch){
		table.game.game.font.setColor(Color.WHITE);
		table.game.game.font.draw(batch, "Rs. " + amount,
				position.x - GameUtils.measureText(table.game.game.font,"Rs. " + amount)/2,
				position.y - photoFrame.getHeight()/2 - 8);
	}

	private void drawTimer(Batch batch){
		// While the turn or the game is paused, remainingTimeMs is not recomputed, so the arc
		// freezes at its last value.
		if (!table.playerManager.isTurnPaused() && !table.game.game.paused) {
			remainingTimeMs = TURN_TIMEOUT_MS - (System.currentTimeMillis() - turnStartTime);
		}
		// sweep angle in degrees for the remaining turn time
		float progress = (remainingTimeMs / 1000f) * 360 / 30;
		if (progress > 0) {
			// libGDX ShapeRenderer cannot draw while the sprite batch is active, so the batch is
			// ended here and restarted after the arc.
			batch.end();
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			timerRenderer.setProjectionMatrix(table.game.game.camera.combined);
			timerRenderer.begin(ShapeRenderer.ShapeType.Filled);
            float progressRatio = remainingTimeMs / (float)TURN_TIMEOUT_MS;
			// Colour fades from green to red as time runs out: halfway, the ratio is 0.5, which
			// gives equal red and green.
			float red = 1 - progressRatio; 
			float green = progressRatio; 
			timerRenderer.setColor(red, green, 0, .7f); 
			timerRenderer.arc(position.x, position.y, photoFrame.getWidth() / 2 - 1,90, progress);
			timerRenderer.end();
			batch.begin();
		}
		// The timeout fires only while the game is RUNNING and the sweep has gone below zero; a
		// sweep of exactly 0 neither draws nor times out.
		if (table.state == GameState.RUNNING && progress < 0) {
			table.playerManager.onTurnTimeout(this);
		}
	}

	/** Frees the turn timer's renderer; the table screen calls it when it is disposed. */
	public void dispose() {
		timerRenderer.dispose();
	}

	private void drawCards(Batch batch) {
		if (!cardsDealt || cards == null) {
			return;
		}
		for (int i = 0; i < cards.size; i++) {
			Card card = cards.get(i);
			// A card's face is drawn only if it is shown and either belongs to the local player or
			// the seat is forced face-up; in every other case the back is drawn.
			if (card.isShown() && table.isLocalPlayer(seatIndex, playerId) || card.isShown() && forceFaceUp){
				card.front.setSize(38, 56);
				// Seat index 4 draws its cards 1.3 times larger than the other seats.
				card.front.setScale(seatIndex == 4? 1.3f : 1f);
				card.front.draw(batch);
			} else {
				card.back.setSize(38, 56);
				card.back.setScale(seatIndex == 4? 1.3f : 1f);
				card.back.draw(batch);
			}
		}
	}



	private void drawProfile(Batch batch) {
		if (profileSprite != null) {
			profileSprite.setPosition(position.x - profileSprite.getWidth() / 2, position.y - profileSprite.getHeight() / 2);
			profileSprite.setAlpha(packed ? .6f : 1);
			profileSprite.draw(batch);
		}
	}

	/**
	 * Crops the sprite to a circle and sizes it to the photo frame, whereas assignProfileImage
	 * takes the sprite as given.
	 */
	public void setProfileImage(Sprite sprite) {
		profileSprite = GameUtils.makeCircularSprite(sprite, -1);
		profileSprite.setSize(photoFrame.getWidth(),photoFrame.getHeight());
	}


	public void assignProfileImage(Sprite sprite) {
		profileSprite = sprite;
		if (profileSprite != null) {
		profileSprite.setSize(photoFrame.getWidth(),photoFrame.getHeight());
		}
	}

	private void drawPhoto(Batch batch) {
		photoFrame.setPosition(position.x - (photoFrame.getWidth()/2), position.y - (photoFrame.getHeight()/2));
		photoFrame.draw(batch);
	}

	/**
	 * Keeps the passed vectors themselves, so later changes the caller makes to them move this
	 * seat. The chip goes to the anchor with no offset, unlike setAnchorXY.
	 */
	public void setSeatState(Vector2 position, Vector2 anchor, String name, long amount) {
		this.position = position;
		this.playerName = name;
		this.amount = amount;
		this.anchor = anchor;
		stakeChip.setPosition(this.anchor.x, this.anchor.y);
	}

	public String getPlayerId() {
		return playerId;
	}

	public boolean isInPlay() {
		return inPlay;
	}

	/**
	 * Takes cards only while fewer than three are held. Each accepted card clears the status,
	 * marks the hand dealt and restarts the turn count. When the third card arrives, all three
	 * fronts move to the anchor.
	 */
	public void addCard(Card card) {
		if (cards.size < 3) {
			card.reset();
			cards.add(card);
			statusText = null;
			cardsDealt = true;
			turnCount = 0;
		} else {
			System.out.println("A player can't hold more than 3 cards in \"Teen Patti\"");
		}
		if (cards.size == 3) {
			for(int i=0; i < cards.size; i++) {
				Card c = cards.get(i);
				c.front.setPosition(anchor.x, anchor.y);
			}

		}
	}

	public void setAnchorXY(float x, float y) {
		anchor.set(x, y);
		// The chip sits 5 right of and 10 below the anchor.
		stakeChip.setPosition(5+x, y-10) ;

	}

	public Vector2 getAnchor() {
		return anchor;
	}

	public Array<Card> getCards() {
		return cards;
	}

	public void setAnchor(Vector2 anchor) {
		setAnchorXY(anchor.x, anchor.y);
	}

	/**
	 * Resets every per-hand flag so the next deal starts fresh; sprites and balance are kept.
	 */
	public void clearHand() {
		cards.clear();
		turnCount = 0;
		revealed = false;
		inPlay = false;
		packed = false;
		cardsDealt = false;
		forceFaceUp = false;
		cardsReady = false;
	}

	public String getPlayerName() {
		return playerName;
	}
	public void setActionSeeCards() {
		playerAction = PlayerAction.SEE_CARDS;
	}

	public boolean isPacked() {
		return packed;
	}
	
	public boolean hasCards() {
		return cardsDealt;
	}

	public void setTurnStartTime(long turnStartTime) {
		this.turnStartTime = turnStartTime;

	}

	/**
	 * Runs only if the seat is not yet in play or is forced face-up, and never on a packed hand.
	 * The card backs tween to 0 over 0.4s. The callback on card 0's tween shows all three cards,
	 * fans the fronts into place and, for the local player, tells the player manager the cards
	 * were seen.
	 */
	public void revealCards(final boolean isLocalPlayer){
		final PlayerSeat seat = this;
		if(!inPlay || forceFaceUp){
			if(packed){
				return;
			}
			inPlay = true;

			for(int i = cards.size-1; i >= 0; i--){
				Tween tween = Tween.to(cards.get(i).back, 4, .4f).target(0).start(table.game.game.tweenManager);
				if(i == 0){
					tween.setCallback(new TweenCallback(){
						@Override
						public void onEvent(int type, BaseTween<?> source) {
							// Indexes 0 to 2 directly, so this needs a full three-card hand.
							cards.get(0).show();
							cards.get(1).show();
							cards.get(2).show();

							for(int i = cards.size-1; i >= 0; i--){
								// Each front animates in from a vertical offset at the anchor:
								// card 2 from 10 below, card 1 from 10 above, card 0 from the
								// anchor itself. Each starts after a 0.4s delay.
								Tween.from(cards.get(i).front,1, 0.2f).target( anchor.x,
										i == 2 ? anchor.y - 10:
												i == 1 ? anchor.y + 10 : anchor.y)
								.delay(.4f).start(table.game.game.tweenManager);

								table.isLocalPlayer(seat.seatIndex, seat.playerId);
								switch (i) {
									case 0:
										Tween.to(cards.get(0).front, 4,0.2f)
												.target(24)
												.start(table.game.game.tweenManager);
										break;

									case 2:
										Tween.to(cards.get(2).front, 4,0.2f)
												.target(-24)
												.start(table.game.game.tweenManager);
										break;
								}
							}
							if (isLocalPlayer) {
								table.playerManager.onCardsSeen(seat);
							}
						}
					});
				}
			}
			return;
		}
	}

	public long getAmount() {
		return amount;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}
	
	public void addAmount(int amount) {
		this.amount += amount;
	}

	/**
	 * Also true for a trail, since any matching ranks count.
	 */
	public boolean hasPair(){
		return cards.get(0).getRank() == cards.get(1).getRank()
				|| cards.get(0).getRank() == cards.get(2).getRank()
				|| cards.get(1).getRank() == cards.get(2).getRank();
	}

	public boolean isFlush(){
		return cards.get(0).getSuit() == cards.get(1).getSuit()
				&& cards.get(0).getSuit() == cards.get(2).getSuit();
	}

	public void printCards() {
		for(int i=0; i < cards.size; i++){
			System.out.println(cards.get(i));
		}
	}
	
	public int sumRanks(){
		return cards.get(0).getRank()
				+ cards.get(1).getRank()
				+ cards.get(2).getRank();
	}
	
	/**
	 * Compares face values but returns a rank. If neither the 0/1 nor the 1/2 pair matches, the
	 * pair must be cards 0 and 2 (given hasPair), so card 2's rank is returned.
	 */
	public int getPairRank(){
		if(cards.get(0).getFaceValue() == cards.get(1).getFaceValue()){
			return cards.get(0).getRank();
		}else if(cards.get(1).getFaceValue() == cards.get(2).getFaceValue()){
			return cards.get(1).getRank();
		}
		return cards.get(2).getRank();
	}
	
	/**
	 * Ascending sort then end swap gives descending order for three values: ranks 5, 14, 3 sort to
	 * [3, 5, 14] and become [14, 5, 3].
	 */
	public int[] sortRanks(){
		for(int i=0; i < cards.size; i++){
			sortedRanks[i] = cards.get(i).getRank();
		}
		Arrays.sort(sortedRanks);
		// swap ends so the ranks are in descending order
		int temp = sortedRanks[0];
		sortedRanks[0] = sortedRanks[2];
		sortedRanks[2] = temp;
		return sortedRanks;
	}
	
	public boolean isTrail(){
		return cards.get(0).getRank() == cards.get(1).getRank()
				&& cards.get(2).getRank() == cards.get(0).getRank();
	}
	
	public boolean isStraightFlush(){
		if(isFlush()){
			return isStraight();
		}
		return false;
	}
	
	public boolean isStraight(){
		sortedRanks = sortRanks();
		// Consecutive descending ranks such as [9, 8, 7] form a straight.
		if((sortedRanks[0] == sortedRanks[1] + 1) && (sortedRanks[1] == sortedRanks[2] + 1)){
			return true;
		}
		// Accepts [14, 3, 2] as a straight, with rank 14 standing just below 2.
		if((sortedRanks[0] == 14) && (sortedRanks[1] == 3) && (sortedRanks[2] == 2)){
			return true;
		}
		return false;
	}
	
	int lastStake;
	long turnStartTime;

	/**
	 * Pays only if the balance covers the table's chaal. With a balance of 100 and a chaal of 40,
	 * the balance becomes 60, the stake 40 and the turn count rises by one. With a chaal of 150,
	 * nothing changes and false is returned.
	 */
	public boolean payStake() {
		if((amount - table.getChaalAmount()) >= 0){
			amount -= table.getChaalAmount();
			lastStake = table.getChaalAmount();
			animateStakeChip();
			turnCount++;
			return true;
		}
		return false;
	}

	void animateStakeChip() {
		showingStake = true;
		// The chip tweens to a fixed point on the table. When it arrives, the stake is added to
		// the pot unless private mode and deferred pot are both on, and then the chip returns to
		// the anchor.
		Tween.to(stakeChip, 1, 0.5f).target(333, 265).start(table.game.game.tweenManager).setCallback(new TweenCallback() {
			@Override
			public void onEvent(int arg0, BaseTween<?> arg1) {
				if (!table.privateMode || !table.playerManager.deferPot) {
					table.addToPot(lastStake);
				}
				showingStake = false;
				stakeChip.setPosition(anchor.x, anchor.y);
			}
		});
	}

	public void packCards(Vector2 anchor2){
		if(packed){
			return;
		}
		// Set before the tweens, so a second call during the animation returns at once.
		packed = true;

		Tween.to(cards.get(2).getFrontSprite(), 4, .2f).target(0)
		.start(table.game.game.tweenManager);


		Tween.to(cards.get(0).getFrontSprite(), 4, .2f).target(0)
		.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int arg0, BaseTween<?> arg1) {
				// PACKED is shown only after card 0's tween completes, which keeps the status in
				// step with the animation.
				packDone = true;
				setStatus("PACKED");
				statusColor = Color.valueOf("eb0000");
			}
		}).start(table.game.game.tweenManager);

		// Drops each card front 20 units from where it is now.
		for(int i = cards.size-1; i >= 0; i--){
			Sprite card = cards.get(i).getFrontSprite();
			Tween.to(card, 1, 0.2f)
			.target(card.getX(), card.getY()-20).start(table.game.game.tweenManager);
		}
	}

	public void setStatus(String s){
		statusText = s;
		lastActionTime = System.currentTimeMillis();
	}

	private void drawStatus(Batch batch){
		if(statusText == null ){
			return;
		}

		// Any status other than SEEN or PACKED lasts REVEAL_DELAY_MS. After that it is replaced by
		// SEEN for an in-play hand, by PACKED for a packed one, or cleared, and nothing is drawn
		// on that frame.
		if((System.currentTimeMillis() - lastActionTime) > REVEAL_DELAY_MS && !statusText.equals("SEEN")
				&& !statusText.equals("PACKED")){
			if(inPlay && !isPacked()){
				setStatus("SEEN");
				statusColor = Color.valueOf("dee444");
			}else if(isPacked()){
				setStatus("PACKED");
				statusColor = Color.valueOf("eb0000");
			}else{
				statusText = null;
				statusColor = Color.WHITE;
			}
		}else{
			// Changes the alpha of the shared Color object itself, dimming a packed seat's status
			// to 0.6.
			statusColor.a = packed ? .6f : 1;
			table.game.game.font.setColor(statusColor);
			 table.game.game.font.draw(batch,  statusText,
					position.x - GameUtils.measureText(table.game.game.font, statusText)/2,
					position.y - photoFrame.getHeight()/2 + 22);
			table.game.game.font.setColor(Color.WHITE);
		}
	}

	/**
	 * Same rule as payStake, but for the table's blind amount.
	 */
	public boolean payBlindStake() {
		if((amount - table.getBlindAmount()) >= 0){
			amount -= table.getBlindAmount();
			lastStake = table.getBlindAmount();
			animateStakeChip();
			turnCount++;
			return true;
		}
		return false;
	}
	
	public boolean isMyTurn() {
		// Suspended turns make every seat report that it is not its turn, which also hides the
		// timer.
		if (table.playerManager.turnsSuspended) {
			return false;
		}
		return table.playerManager.currentTurnSeat == this.seatIndex;
	}
	
	public int getLocalPosition() {
		return seatIndex;
	}

	public void setLocalPosition(int localPosition) {
		seatIndex = localPosition;
	}
	
	//Always shows cards FaceUp
	public void setForceFaceUp(boolean faceUp) {
		forceFaceUp = faceUp;
	}

	public void onChat(String message) {
	}
	

	public void setPlayerId(String playerId) {
		this.playerId = playerId;
	}
	

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}
	

	public String getImageId() {
		return imageId;
	}
	
	public int getGlobalPosition() {
		return globalPosition;
	}
	
	public void setImage(String imageUrl) {
		// A null URL clears the avatar. A repeat of the current URL is ignored, and since imageId
		// is set before the load finishes, calls made while loading do not reload.
		if (imageUrl == null) {
			imageId = null;
			profileSprite = null;
			return;
		}
		if (imageUrl.equals(imageId)) {
			return;
		}
		this.imageId = imageUrl;
		table.game.game.loadAvatar(imageUrl, new AvatarCallback() {
			
            @Override
            public void onLoaded(Sprite avatar) {
               if (avatar != null) {
            	   profileSprite = GameUtils.makeCircularSprite(avatar, -1);
            	   profileSprite.setSize(photoFrame.getWidth(),photoFrame.getHeight());
               } else {
                  // With no avatar returned, the default sprite is loaded through postRunnable so
                  // the atlas is read on the render thread.
                  Gdx.app.postRunnable(new Runnable() {
                     @Override
                     public void run() {
                    	 profileSprite =  GameUtils.loadSprite(table.game.game.atlas, "Default-profile");
                    	 profileSprite.setSize(photoFrame.getWidth(),photoFrame.getHeight());
                     }
                  });
               }
		}});
	}

	public Sprite getProfileSprite() {
		return profileSprite;
	}

	public String cardsText() {
		// Gives null unless exactly three dealt cards are held, so applyCards' duplicate check
		// matches only a complete hand.
		if (cards == null || !cardsDealt || cards.size != 3) {
			return null;
		}
		return cards.get(0).getCode() + " " + cards.get(1).getCode() + " " +  cards.get(2).getCode(); 
	}

	public String describe() {
		return "playerId = " + playerId
				+ ",name = " + playerName
				+ ",amount = " + amount
				+ ",imageId = " + imageId
				+ ", cards = " + cardsText();
	}


	public void applyCards(String cardStr)   {
		if(cardStr == null
				|| cardStr.trim().length() == 0)   {
			return;
		}
		try  {
			String cardCodes[] = cardStr.trim().split(" ");
			// Ignores a partial card string for a seat with no player id and no cards.
			if(playerId == null
					&& cards.size == 0
					&& cardCodes.length < 3)   {
				return;
			}
			String cardsText = cardsText(); 
			
			// The same three codes as now means nothing to update.
			if(cardStr.equals(cardsText))   {
				return;
			}
			
			// With fewer than three cards, the hand is rebuilt from scratch.
			if(cards.size < 3)   {
				dealCards(cardCodes);
				cardsReady = true;
				cardsDealt = true;
				return;
			}

			// A full hand is updated in place by recoding each card and moving its front back to
			// the anchor.
			if(cards.size == 3)   {
				if(cards.size >= 1)   {
					cards.get(0).setCode(cardCodes[0]);
					cards.get(0).front.setPosition(anchor.x, anchor.y);
				} else   {
					Card card = table.playerManager.createCard(cardCodes[0]);
			    	card.setPosition(anchor.x, anchor.y);
					cards.add(card);
				}
				if(cards.size >= 2)   {
					cards.get(1).setCode(cardCodes[1]);
					cards.get(1).front.setPosition(anchor.x, anchor.y);
				}else   {
					Card card = table.playerManager.createCard(cardCodes[1]);
					card.setPosition(anchor.x, anchor.y);
					cards.add(card);
				}
				if(cards.size >= 3)   {
					cards.get(2).setCode(cardCodes[2]);
					cards.get(2).front.setPosition(anchor.x, anchor.y);
				}else   {
					Card card = table.playerManager.createCard(cardCodes[2]);
					card.setPosition(anchor.x, anchor.y);
					cards.add(card);
				}
				// Seat index 4 gets larger card fronts, 57 by 84.
				if(seatIndex == 4) {
					for (int i = 0; i < cards.size; i++) {
						cards.get(i).front.setSize(57,84);
					}
				}
				cardsReady = true;
				cardsDealt = true;
			}
		}catch(Exception e)   {
			e.printStackTrace();
		}
	}
	
	private void dealCards(String[] cardCodes) {
		cards.clear();
		addCard(table.playerManager.createCard(cardCodes[0]));
		addCard(table.playerManager.createCard(cardCodes[1]));
		addCard(table.playerManager.createCard(cardCodes[2]));

		// Sets the fan without animating: card 2 gets -24 on tween type 4 and sits 5 above the
		// anchor, card 0 gets 24 and sits 5 below, and card 1 stays on the anchor.
		Tween.set(cards.get(2).getFrontSprite(), 4).target(-24).start(table.game.game.tweenManager);
		Tween.set(cards.get(2).getFrontSprite(), 1).target(anchor.x, anchor.y + 5).start(table.game.game.tweenManager);

		Tween.set(cards.get(0).getFrontSprite(), 4).target(24).start(table.game.game.tweenManager);
		Tween.set(cards.get(0).getFrontSprite(), 1).target(anchor.x, anchor.y - 5).start(table.game.game.tweenManager);
		Tween.set(cards.get(1).getFrontSprite(), 1).target(anchor.x, anchor.y).start(table.game.game.tweenManager);
		// Clearing inPlay first lets revealCards pass its guard, so a hand dealt while already in
		// play is shown again.
		if(inPlay){
			inPlay = false;
			revealCards(seatIndex == 4);
		}
		if(isPacked()) {
			packCards(anchor);
		}
	}
	
	public boolean hitTest(int x, int y){
		if(photoFrame != null){
			// Moves the frame to the current position before the test so its bounds match where
			// the seat is drawn.
			photoFrame.setPosition(position.x - (photoFrame.getWidth()/2), position.y - (photoFrame.getHeight()/2));
			// As a side effect, seat index 4 in a multiplayer, non-private game reloads its
			// profile stats from the game on every hit test.
			if(seatIndex == 4 && this.table.multiplayer && !table.privateMode) {
				achievements = table.game.game.getAchievements(true);
				selectedDeck = table.game.game.getSelectedDeck(true);
				imageId = table.game.game.getAvatarId(true);
				gamesPlayed = table.game.game.getGamesPlayed(true);
				winCount = table.game.game.getWinCount(true);
				wonAmount = table.game.game.getWonAmount(true);
				xp = (int) table.game.game.getXp(true);
			}
			return photoFrame.getBoundingRectangle().contains(x, y);
		}
		return false;
	}
	
	public float getPositionX() {
		return position.x;
	}

	public float getPositionY() {
		return position.y;
	}
	
	@Override
	public String toString() {
		return "id : "+playerId + 
				"\tname : " + playerName + 
				"\tamount : " + amount + "\timageId : " + imageId + "\tlocal position " + seatIndex + "\tglobal position " + globalPosition;
	}

	public void onTurnTick(int seconds) {
	}

	public boolean isReady() {
		// Ready means the cards came through applyCards and exactly three are held.
		return cardsReady && cards.size == 3;
	}

	/**
	 * Lombok's SneakyThrows lets checked exceptions from JSONObject escape without a throws
	 * clause.
	 */
	@SneakyThrows
	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		obj.put("id", playerId);
		obj.put("name", playerName);
		obj.put("balance", amount);
		obj.put("img_url", imageId);
		obj.put("won_amount", wonAmount);
		obj.put("game_played_count", gamesPlayed);
        obj.put("win_count", winCount);
        obj.put("xp", xp);
        obj.put("achievements", achievements);
		obj.put("selected_deck", selectedDeck);
		return obj;
	}

}
