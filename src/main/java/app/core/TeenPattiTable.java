/*
 * Runs one five-seat teen patti table: it seats the players, draws the table each frame, turns
 * taps and keys into moves, and handles leaving. It works in three modes. Offline, four bots sit
 * at fixed ids. On a server-run table (multiplayer with privateMode), moves go out through
 * game.game and the JSON replies are applied to playerManager. On a local-network table
 * (privateTable), one device is hosting and the others are clients, and drawStatus reads the
 * pending tableData and card messages each frame. Seat number 4 always holds the local player.
 * Turns and stakes are kept here, while pot, side show and seat state live in playerManager.
 */
package app.core;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import org.json.JSONObject;

/**
 * Holds the table's screen state (sprites, stakes, toast, stage buttons) and the seat array that
 * the input and network handlers read; most round rules are passed to playerManager.
 */
public class TeenPattiTable {
	
	/**
	 * Slot i holds the seat numbered i+1. A slot stays null until a seat is placed, and every loop
	 * over it skips nulls.
	 */
	Array<PlayerSeat> seats;

	private Button startButton;

	/**
	 * Chooses the seating. A LAN table gets loadTable with this device's local address. A
	 * multiplayer table gets four empty seats plus the local user at seat 4. Anything else gets
	 * loadDefaultTable with bots.
	 */
	public TeenPattiTable(final TableScreen screen,String tableType,boolean privateTable,boolean multiplayer) {
		this.game=screen;
		this.tableType = tableType;
		this.privateTable = privateTable;
		this.multiplayer = multiplayer;
		this.gameName = "teenpatti";
		playerManager = new UserStack(this);
		stateMachine = new TableStateMachine(playerManager);
		waitingForPlayers = privateTable;
		seats = new Array<PlayerSeat>();
		// libGDX Array.set refuses an index at or beyond size, so size is raised to five before
		// any seat is placed. The default backing capacity of 16 already has room, and each slot
		// starts null.
		seats.size = maxSeats;
		exitSprite = GameUtils.loadSprite(screen.game.atlas, "exit");
		// Positions are in an 800x480 virtual screen, the same area drawDimOverlay fills and that
		// text is centred on at x 400.
		exitSprite.setPosition(17.12f,419.86f);
		chatSprite=GameUtils.loadSprite(game.game.atlas, "chat");
		infoSprite=GameUtils.loadSprite(game.game.atlas, "info");
		buttonStripSprite=GameUtils.loadSprite(game.game.atlas, "button_strip");
		// Anchors the strip to the top edge: y is 480 minus the strip's own height.
		buttonStripSprite.setPosition(0,480-buttonStripSprite.getHeight());
		tableMoneyBg = GameUtils.loadSprite(game.game.atlas, "table_money_bg");
		ribbonSprite = GameUtils.loadSprite(game.game.atlas, "ribbon_small");
		seeButton = new SpriteWidget(GameUtils.loadSprite(game.game.atlas, "see"), GameUtils.loadSprite(game.game.atlas, "see(focused)"));
		balanceSprite=GameUtils.loadSprite(game.game.atlas, "balance");
		// Must come after the sprites above are loaded, since it only moves them.
		layoutHud();
		actionPanel = new ActionPanel(this);
		state = GameState.WAITING;
		startTime = System.currentTimeMillis();
		if(multiplayer ||  privateTable){
			if(privateTable){
				// The LAN player's id is the device's local address, not a user id;
				// getLocalPlayerId makes the same choice.
				loadTable(screen.game.getLocalAddress(),screen.game.preferences.getString("selected_avtar"),screen.game.getPlayerName(multiplayer));
			}else{
				/*Player 1*/
				PlayerSeat seat = new PlayerSeat(this, null, 1);
				// Seats 1-3 and 5 start as empty places with no id, name or money, and are filled
				// as players join.
				seat.setSeatState(playerManager.getSeatPosition( 1), playerManager.getCardAnchor( 1), null, 0);
				setSeatNumbered(seat, 1);
				
				/*Player 2*/
				 seat = new PlayerSeat(this, null, 2);
				seat.setSeatState(playerManager.getSeatPosition( 2), playerManager.getCardAnchor( 2), null, 0);
				setSeatNumbered(seat, 2);
				
				/*Player 3*/
				  seat = new PlayerSeat(this, null, 3);
				seat.setSeatState(playerManager.getSeatPosition( 3), playerManager.getCardAnchor( 3), null, 0);
				setSeatNumbered(seat, 3);
				
				/*Player 4*/
				seat = new PlayerSeat(this, screen.game.getUserId(multiplayer), 4);
				// Seat 4 is the only one given a real player here: the local user's id, avatar,
				// name and balance.
				seat.assignProfileImage(screen.game.getAvatarSprite(multiplayer));
				seat.setSeatState(playerManager.getSeatPosition( 4), playerManager.getCardAnchor( 4), screen.game.getPlayerName(multiplayer), screen.game.getBalance(multiplayer));
				setSeatNumbered(seat, 4);
				
				/*Player 5*/
				seat = new PlayerSeat(this, null, 5);
				seat.setSeatState(playerManager.getSeatPosition( 5), playerManager.getCardAnchor( 5), null, 0);
				setSeatNumbered(seat, 5);				
			}
			
		}else{
			loadDefaultTable();
		}
		// Read only after the seats exist. exitTable and scheduleLeave subtract this from seat 4's
		// final amount to get the win or loss; starting at 10000 and leaving with 12500 gives
		// 2500.
		playerManager.initialBalance = playerManager.getSeat(4).getAmount();
	}

	/** Deals and plays the rounds where this device runs them: offline, online and as the LAN host. */
	private TableStateMachine stateMachine;

	/** True while the table may not start a round by itself (local network tables). */
	public boolean waitingForPlayers;

	/**
	 * The per-frame step from TableScreen.render. Where the round runs here, the state machine
	 * drives it and draws the table itself while RUNNING or COLLECTING_BOOT_AMOUNT.
	 */
	public void render(Batch batch) {
		// local is true when this device runs the round: on a LAN table only for the host,
		// otherwise only when the server does not run it. Offline, both flags are false, so local
		// is true and drawTable is skipped while RUNNING, because the state machine draws then. A
		// LAN client always gets drawTable and never the state machine.
		boolean local = privateTable ? hosting : !privateMode;
		if (!local || (state != GameState.RUNNING && state != GameState.COLLECTING_BOOT_AMOUNT)) {
			drawTable(batch);
		}
		if (local) {
			stateMachine.render(batch);
		}
	}

	/** A winner of the round has been decided. */
	public boolean isSettled() {
		return playerManager.winner != null;
	}

	/** The pot goes to the winner. */
	public void resetPot() {
		playerManager.payPot();
	}

	/**
	 * Sent with the leave request when a server-run private table is exited.
	 */
	public String tableId;

	/**
	 * Marks the LAN device that runs the table. It rotates the seat view in loadTable, and
	 * drawStatus uses it for the start button, the secret key and the periodic table broadcasts.
	 */
	public boolean hosting;

	/**
	 * Starts at 0, so the host's first broadcast check in drawStatus fires at once.
	 */
	private long lastUpdateTime;

	/**
	 * Uses the same layout as the constructor's multiplayer branch but with 0-based setSeat. Seat
	 * 4 gets the given id, avatar path and the local balance.
	 */
	public void loadTable(String senderId,String avtar, String localName) {
		/*Player 1*/
		PlayerSeat seat = new PlayerSeat(this, null, 1);
		seat.setSeatState(playerManager.getSeatPosition( 1), playerManager.getCardAnchor( 1), null, 0);
		setSeat(seat, 0);
		
		/*Player 2*/
		 seat = new PlayerSeat(this, null, 2);
		seat.setSeatState(playerManager.getSeatPosition( 2), playerManager.getCardAnchor( 2), null, 0);
		setSeat(seat, 1);
		
		/*Player 3*/
		  seat = new PlayerSeat(this, null, 3);
		  seat.setSeatState(playerManager.getSeatPosition( 3), playerManager.getCardAnchor( 3), null, 0);
		setSeat(seat, 2);
		
		/*Player 4*/
		seat = new PlayerSeat(this, senderId, 4);
		seat.setImage(avtar);
		seat.setSeatState(playerManager.getSeatPosition( 4), playerManager.getCardAnchor( 4), localName, game.game.getBalance(this.multiplayer));
		setSeat(seat, 3);
		
		/*Player 5*/
		seat = new PlayerSeat(this, null, 5);
		seat.setSeatState(playerManager.getSeatPosition( 5), playerManager.getCardAnchor( 5),null, 0);
		setSeat(seat, 4);
		// Only takes effect if hosting is already true when this runs; inside the constructor the
		// field still holds its default of false. Each global seat n is drawn at local position
		// n+2, wrapping past 5, so seat 4 appears at 1 and seat 5 at 2.
		if(hosting){
			// the host sees the seats rotated
			playerManager.getSeat(1).setLocalPosition(3);
			playerManager.getSeat(2).setLocalPosition(4);
			playerManager.getSeat(3).setLocalPosition(5);
			playerManager.getSeat(4).setLocalPosition(1);
			playerManager.getSeat(5).setLocalPosition(2);
		}
	}
	
	/**
	 * The 1-based form of setSeat: seat number 1 goes to slot 0.
	 */
	private void setSeatNumbered(PlayerSeat seat,int seatNum){
		seats.set(seatNum-1,seat);
	}

	/**
	 * Bots take the first four names from getPlayerNames, so that array needs at least four
	 * entries. Each bot starts at PlayerSeat.MAX_AMOUNT, while seat 4 gets the local user's real
	 * balance.
	 */
	private void loadDefaultTable() {
		String[] botNames = game.game.getPlayerNames();
		
		/*Player 1*/
		PlayerSeat seat = new PlayerSeat(this, "110", 1);
		seat.setImage(randomAvatarPath());
		seat.setSeatState(playerManager.getSeatPosition( 1), playerManager.getCardAnchor( 1), botNames[0], PlayerSeat.MAX_AMOUNT);
		setSeat(seat, 0);
		
		/*Player 2*/
		 seat = new PlayerSeat(this, "120", 2);
		 
		seat.setImage(randomAvatarPath());
		seat.setSeatState(playerManager.getSeatPosition( 2), playerManager.getCardAnchor( 2), botNames[1], PlayerSeat.MAX_AMOUNT);
		setSeat(seat, 1);
		
		/*Player 3*/
		  seat = new PlayerSeat(this, "130", 3);
		seat.setImage(randomAvatarPath());
		seat.setSeatState(playerManager.getSeatPosition( 3), playerManager.getCardAnchor( 3), botNames[2], PlayerSeat.MAX_AMOUNT);
		setSeat(seat, 2);
		
		/*Player 4*/
		seat = new PlayerSeat(this, game.game.getUserId(multiplayer), 4);
		seat.setImage(game.game.getAvatarUrl());
		seat.setSeatState(playerManager.getSeatPosition( 4), playerManager.getCardAnchor( 4), game.game.getPlayerName(multiplayer), game.game.getBalance(multiplayer));
		setSeat(seat, 3);
		
		/*Player 5*/
		seat  =  new PlayerSeat(this, "150", 5);
		seat.setSeatState(playerManager.getSeatPosition( 5), playerManager.getCardAnchor( 5),
		botNames[3], PlayerSeat.MAX_AMOUNT);
		setSeat(seat, 4);
		// Setting the image after setSeat still reaches the table, because the slot holds this
		// same object.
		seat.setImage(randomAvatarPath());
	}


	public UserStack playerManager;
	
	/**
	 * Picks a folder evenly and an image number from 1 to 10 inclusive, since
	 * MathUtils.random(int,int) includes both ends; one result is "Pirates/7.png".
	 */
	private String randomAvatarPath(){
		String[] folderNames= {"Abhinetas",
    "Anime_Boy",
			"Anime_Girls",
    "AUR_BHI_NETA_LOG",
			"Bunnies",
			"Cartoons",
			"Clowns",
			"Cowboys",
    "DESI_Pack_2",
			"DESI_PACK",
    "Ghosts",
			"Greek_Gods",
			"Manga",
			"NETA_LOG",
			"Pirates",
			"Renaissance",
			"Vampires"};
		return folderNames[MathUtils.random(0,folderNames.length-1)]+"/"+MathUtils.random(1,10)+".png";
	}

	private Sprite chatSprite;

	private Sprite infoSprite;

	private Sprite buttonStripSprite;

	public TableScreen game;

	/**
	 * The stake amounts below are plain fields; setBlindAmount, setChaalAmount and addToPot change
	 * them, and drawPotAndBets shows them.
	 */
	public int bootAmount;

	/**
	 * The ceiling that isBettingAllowed compares both stakes against on tables that are not "vip".
	 */
	public int chaalLimit;

	public String tableType;

	public boolean privateTable;

	public boolean multiplayer;

	/** A private table that the server runs; privateTable is one on the local network. */
	public boolean privateMode;

	/**
	 * Set when reconnect is tapped. While true, drawStatus shows "Connecting to server ..." and
	 * showReconnectButton will not rebuild a removed button.
	 */
	public boolean connecting;

	private Sprite tableMoneyBg;

	public String gameName;

	/**
	 * showMessage stamps this time. drawTable shows the toast until messageTimeoutMs has passed,
	 * and clearToast resets it to 0.
	 */
	private long toastTime;

	private String toastMessage;

	Sprite ribbonSprite;

	/**
	 * While true, a LAN client shows the waiting text and gets no connection-lost overlay or
	 * reconnect button.
	 */
	public boolean showWaitingMessage;

	private SpriteWidget seeButton;

	private Sprite balanceSprite;

	private ActionPanel actionPanel;

	/**
	 * Changed through setState, and also directly by the host's start paths in drawStatus.
	 */
	GameState state;
	
	public long startTime;

	public int potLimit;

	/**
	 * Only the chat, info, see and balance positions are set here; exit and the strip are placed
	 * in the constructor.
	 */
	private void layoutHud() {
		chatSprite.setPosition(17.12f,360.27f);
		infoSprite.setPosition(739.73f,417.81f);
		seeButton.setPosition(463.48f,107.05f);
		balanceSprite.setPosition(294.52f,27.56f);
		
	}
	
	/**
	 * seatNo is 0-based.
	 */
	public void setSeat(PlayerSeat seat,int seatNo){
		seats.set(seatNo, seat);
	}
	private static final int maxSeats=5;
	
	/**
	 * Drawing order decides what covers what. The deck is drawn only while DISTRIBUTING. The see
	 * button appears only after dealing, when canAct allows it. drawStatus comes last, so its
	 * dimming covers everything drawn before it.
	 */
	public void drawTable(Batch batch) {
		buttonStripSprite.draw(batch);
		exitSprite.draw(batch);
		infoSprite.draw(batch);
		if(state==GameState.DISTRIBUTING){
			playerManager.drawDeck(batch);
		}
		playerManager.drawDealer(batch);
		drawSeats(batch);
		if(canAct() && playerManager.dealFinished){
			seeButton.draw(batch);
		}
		balanceSprite.draw(batch);
		// amountFont is shared, so its colour is copied and restored after the balance is drawn.
		Color oldColor=game.game.amountFont.getColor().cpy();
		game.game.amountFont.setColor(Color.valueOf("be9c66"));
		String amount = playerManager.getSeat(4).getAmount()+"";
		// A text of more than six characters, such as 2500000, uses the short format; 250000 is
		// shown in full.
		if(amount.length()>6){
			game.game.amountFont.draw(batch,"Rs. "+GameUtils.formatShort(Long.parseLong(amount)),414.11f-GameUtils.measureText(game.game.amountFont,"Rs. "+playerManager.getSeat(4).getAmount())/2, balanceSprite.getY() + 43.5f);
		}else{
			game.game.amountFont.draw(batch,"Rs. "+GameUtils.formatPlain(Double.parseDouble(amount)),414.11f-GameUtils.measureText(game.game.amountFont,"Rs. "+playerManager.getSeat(4).getAmount())/2, balanceSprite.getY() + 43.5f);
		}
		
		game.game.amountFont.setColor(oldColor);
		actionPanel.draw(batch);
		// Offline play draws through renderTable. A server-run private table shows the start
		// button while WAITING with two or more seated, and removes it when only one is left.
		// Other online tables use drawGameStateExtended.
		if(!multiplayer){
			playerManager.renderTable(batch);
		}else{
			if(privateMode){
				playerManager.drawGameState(batch);
				if(state == GameState.WAITING && (startButton ==null || startButton.getParent()==null) && playerManager.countSeatedPlayers()>1){
					addStartButton();
				}else if(playerManager.countSeatedPlayers()==1 && (startButton!=null && startButton.getParent()!=null)){
					startButton.remove();		
				}
			}else{
				playerManager.drawGameStateExtended(batch);
			}
		}
		if(toastMessage!=null && System.currentTimeMillis()-toastTime<messageTimeoutMs){
			game.game.smallFont.draw(batch, toastMessage, 400-GameUtils.measureText(game.game.smallFont, toastMessage)/2, 275);
		}
		// Runs only on LAN tables, so only they consume tableData and card messages here.
		if(privateTable){
			drawStatus(batch);
		}
	}

	/**
	 * Used on server-run private tables. The button is placed on the shared stage, so it stays
	 * until removed from there.
	 */
	private void addStartButton() {
		System.out.println("TeenPattiTable.addStartButton() "+state);
		Button.ButtonStyle style = new Button.ButtonStyle(game.game.uiSkin.getDrawable("start-now"), game.game.uiSkin.getDrawable("start-now-f"), null);
		startButton = new Button(style);
		startButton.setPosition(400-startButton.getWidth()/2, 50);
		startButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Marks the event handled, so it does not travel further through the stage.
				event.handle();
				sendStartGame();
			}
		});
		game.game.stage.addActor(startButton);
	}
	
	/**
	 * The button stays disabled while the request is pending. On success the returned table JSON
	 * is applied and the button removed; a parse failure is only logged. The button is enabled
	 * again in every case.
	 */
	protected void sendStartGame() {
		startButton.setDisabled(true);
		game.game.changeTableState(this, new AuthCallback() {
			
			@Override
			public void onSuccess(String response) {
				try {
					playerManager.applyTableJson(new JSONObject(response));
					startButton.remove();
				} catch (Exception e) {
					System.out.println(response);
					System.out.println(e.getMessage());
				}
				startButton.setDisabled(false);
			}
			
			@Override
			public void onError(String error) {
				startButton.setDisabled(false);
			}
		});
	}

	public ShapeRenderer overlayRenderer = new ShapeRenderer();
	
	/**
	 * Must be called while batch is drawing. The batch is ended so the ShapeRenderer can fill a
	 * translucent black rectangle over the whole 800x480 screen with alpha blending, then begun
	 * again.
	 */
	public void drawDimOverlay(Batch batch,OrthographicCamera camera){
		batch.end();
		Gdx.gl.glEnable(Gdx.gl.GL_BLEND);
		Gdx.gl.glBlendFunc(Gdx.gl.GL_SRC_ALPHA, Gdx.gl.GL_ONE_MINUS_SRC_ALPHA);
		overlayRenderer.setColor(Color.valueOf("0000006c"));
		overlayRenderer.setProjectionMatrix(camera.combined);
		overlayRenderer.begin(ShapeRenderer.ShapeType.Filled);
		overlayRenderer.rect(0,0,800,480);
		overlayRenderer.end();
		Gdx.gl.glDisable(Gdx.gl.GL_BLEND);
		batch.begin();
	}
	
	private String secretKeyMessage;
	
	/**
	 * Runs each frame on LAN tables. The host's waiting screen shows the join key, starts the
	 * round on a full table or from the start button, and sends out table updates. A client
	 * outside FINISH shows the connection state. Pending network data is applied at the end.
	 */
	private void drawStatus(Batch batch) {
		if(state==GameState.WAITING){
			drawDimOverlay(batch, game.game.camera);
			if(showWaitingMessage){
				game.game.drawCenteredText(batch, "waiting for other players to join", Color.valueOf("ffb830"));
			}
             if(hosting){
            	 String senderId = game.game.getLocalAddress();
            	 // Guards against both a missing address and the literal text "null".
            	 if(senderId!=null && !senderId.equals("null")){
            		 // The key is the text after the last dot of the local address; for an IPv4
            		 // address, that is the last number.
            		 secretKeyMessage="Enter the secret key "+senderId.substring(senderId.lastIndexOf(".")+1)+" to client device to join.";
            		 game.game.smallFont.draw(game.game.batch, secretKeyMessage, 400-GameUtils.measureText(game.game.smallFont, secretKeyMessage)/2, 150);
            		 game.game.smallFont.draw(batch, "Be sure you're on same network!", 400-GameUtils.measureText(game.game.smallFont, "Be sure you're on same network!")/2, 125);
            	 }
            	   // A full table of five moves to READY with no button. The command string takes
            	   // the form "command = changeTableState,senderId = <address>,state = READY".
            	   if(playerManager.countSeatedPlayers()==maxSeats){
   					state = GameState.READY;
   					playerManager.showStartTime = System.currentTimeMillis();
   					game.game.sendCommand("command = changeTableState,senderId = "+game.game.getLocalAddress()+",state = "+state);
   					if(startButton !=null){
   						startButton.remove();
   					}
   				}
             } 
             
             // With two or more seated, a host start button is added if none is on the stage.
             // Tapping it does the same as a full table: READY, start time, broadcast, and
             // removal.
             if(hosting && state==GameState.WAITING && playerManager.countSeatedPlayers()>1 && (startButton ==null || startButton.getParent()==null)){
            	 Button.ButtonStyle style = new Button.ButtonStyle(game.game.uiSkin.getDrawable("start-now"), game.game.uiSkin.getDrawable("start-now-f"), null);
            	 startButton = new Button(style);
            	 startButton.setPosition(400-startButton.getWidth()/2, 50);
            	 startButton.addListener(new ClickListener(){

     				@Override
     				public void clicked(InputEvent event, float x, float y) {
     					event.handle();
     					state = GameState.READY;
     					playerManager.showStartTime = System.currentTimeMillis();
     					game.game.sendCommand("command = changeTableState,senderId = "+game.game.getLocalAddress()+",state = "+state);
    					startButton.remove();
     				}
            		 
            	 });
            	 game.game.stage.addActor(startButton);
             }else if(hosting && playerManager.countSeatedPlayers()==1 && (startButton!=null && startButton.getParent()!=null)){
            	 startButton.remove();
             }
		}
		
		// Skips the dimming in WAITING, because the waiting branch above has already dimmed the
		// screen.
		if(!hosting && state!=GameState.FINISH){
			if(!showWaitingMessage){
			  if(state!=GameState.WAITING){
				drawDimOverlay(batch, game.game.camera);
			  }
			  if(!connecting){
				  game.game.drawCenteredText(batch, "Server connection lost", Color.valueOf("ffb830"));
			  }else{
				  game.game.drawCenteredText(batch, "Connecting to server ...", Color.valueOf("ffb830"));
			  }
			  // Called every frame; showReconnectButton only builds a button when it needs one.
			  showReconnectButton();
			}
		}
		
		String localId = game.game.getUserId(multiplayer);
		
		// Covers a local player who sits without cards during a running round, such as one who
		// joined mid-round, and asks them to wait.
		if(state == GameState.RUNNING && localId!=null && getSeatByPlayerId(localId)!=null && !getSeatByPlayerId(localId).hasCards()){
			drawDimOverlay(batch, game.game.camera);
			Color oldColor = game.game.hintFont.getColor().cpy();
			game.game.hintFont.setColor(Color.valueOf("ffb830"));
			game.game.hintFont.draw(batch, "please wait for a new table", 400-GameUtils.measureText(game.game.hintFont, "please wait for a new table")/2, 450);
			game.game.hintFont.setColor(oldColor);
		}
		
		// applyTableUpdate clears the updated flag, so each update is applied once.
		if(game.tableData.updated){
			applyTableUpdate(game.tableData);
			System.out.println("table updated");
		}
		
		if(game.cardsUpdated){
			// If the state is not RUNNING yet, the method returns without clearing cardsUpdated,
			// so the message is tried again on later frames.
			updateSeatsFromMessage(game.playerCards);
		}
		
		// While the host waits, the table goes out to the joining players at most once every 10000 ms.
		if(hosting && (state == GameState.WAITING || state == GameState.READY)){
			if(System.currentTimeMillis()-lastUpdateTime >=10000){
				game.game.sendTableUpdate();
				lastUpdateTime = System.currentTimeMillis();
			}
		}
	}

	private void updateSeatsFromMessage(String[] lines) {
		if(state!=GameState.RUNNING)
			return;
		// A new hand: last round's cards (maybe shown face up) go, and the see button may show.
		playerManager.collectCards();
		// Once true, drawTable may show the see button.
		playerManager.dealFinished = true;
		PlayerSeat seat = playerManager.findSeatById( 1);
		// Skips empty seats and any line that contains "null". The text after the first "=" is
		// trimmed, so "x = abc" gives "abc".
		if(seat!=null && seat.getPlayerId()!=null){
			if(!lines[0].contains("null")){
				String[] strings = lines[0].split("=");
				String cards = strings[1];
				if(cards!=null)
					seat.applyCards(cards.trim());
			}
		}
		  seat = playerManager.findSeatById( 2);
		if(seat!=null && seat.getPlayerId()!=null){
			if(!lines[1].contains("null")){
				String[] strings = lines[1].split("=");
				String cards = strings[1];
				if(cards!=null)
					seat.applyCards(cards.trim());
			}
		}
		  seat = playerManager.findSeatById( 3);
		if(seat!=null && seat.getPlayerId()!=null){
			if(!lines[2].contains("null")){
				String[] strings = lines[2].split("=");
				String cards = strings[1];
				if(cards!=null)
					seat.applyCards(cards.trim());
			}
		}
		 seat = playerManager.findSeatById( 4);
		if(seat!=null && seat.getPlayerId()!=null){
			if(!lines[3].contains("null")){
				String[] strings = lines[3].split("=");
				String cards = strings[1];
				if(cards!=null)
					seat.applyCards(cards.trim());
			}
		}
		 seat = playerManager.findSeatById( 5);
		if(seat!=null && seat.getPlayerId()!=null){
			if(!lines[4].contains("null")){
				String[] strings = lines[4].split("=");
				String cards = strings[1];
				if(cards!=null)
					seat.applyCards(cards.trim());
			}
		}
		
		// Cleared only after every seat has its cards, which ends the per-frame retry in
		// drawStatus.
		game.cardsUpdated = false;
		for(int i=0;i<maxSeats;i++){
			seat = playerManager.findSeatById(i+1);
			if(seat!=null){
				System.out.println(seat.getPlayerId()+"\t"+seat.getPlayerName()+"\t"+seat.cardsText());
			}
		}
		// "turn = 3" and "prev = 0" give resetPlayerTurns(3, 0). Text that is not a number throws
		// NumberFormatException.
		resetPlayerTurns(Integer.valueOf(lines[5].split("=")[1].trim()), Integer.valueOf(lines[6].split("=")[1].trim()));
		seatsLoaded = true;
	}

	/**
	 * State is set first, so a FINISH collects the cards before the turn seats and the rest of the
	 * data are applied.
	 */
	private void applyTableUpdate(TableInfo tableData) {
		setState(tableData.state);
		playerManager.setCurrentTurnSeat(tableData.currentPlayerTurn);
		playerManager.setPreviousTurnSeat(tableData.lastPlayerTurn);
		playerManager.onTableUpdate(tableData);
		tableData.updated = false;
	}

	public Button reconnectButton;

	private void showReconnectButton() {
		// Builds a button only if none exists, or if the old one is off the stage and no connect
		// is running. This stops a new button being stacked every frame.
		if(reconnectButton == null || (reconnectButton.getParent()==null && !connecting)){
			Button.ButtonStyle style = new Button.ButtonStyle(game.game.uiSkin.getDrawable("connect-now"), game.game.uiSkin.getDrawable("connect-now - f"), null);
			reconnectButton = new Button(style);
			reconnectButton.setPosition(400-reconnectButton.getWidth()/2, 50);
			reconnectButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					event.handle();
					// Connects to the player id held by seat id 1, then clears the whole stage,
					// which also removes this button.
					connecting = true;
					PlayerSeat seatByName = playerManager.findSeatById(1);
					System.out.println("connecting to "+seatByName.getPlayerId());
					game.game.connectTo(seatByName.getPlayerId());
					game.game.stage.clear();
				}
			});
			game.game.stage.addActor(reconnectButton);
			System.out.println("TPTable.showReconnectButton()");
		}
	}


	/**
	 * Draws in slot order, from seat 1 to seat 5.
	 */
	private void drawSeats(Batch batch) {
		for(int i=0;i<seats.size;i++){
			PlayerSeat playerSeat = seats.get(i);
			if(playerSeat!=null){
				playerSeat.drawSeat(batch);
			}
		}
	}
	
	String getBalanceText(){
		return game.game.getBalance(multiplayer)+"";
	}

	/**
	 * Leaving is refused while boot money is collected, while cards are dealt, and while a leave
	 * is already in progress. Otherwise the options popup is queued.
	 */
	public void leaveTable() {
		if(state == GameState.COLLECTING_BOOT_AMOUNT || state==GameState.DISTRIBUTING){
			return;
		}else if(transitioning)
			return;
		game.game.closeTopPopup();
		SoundManager.playButtonClick();
		game.game.queueToast(new OptionsPopup(game.game, multiplayer));
	}

	/**
	 * E and D show and hide the action panel. O ends the round offline and requests a show online.
	 * Always returns false, so the key is never consumed.
	 */
	public boolean onKeyDown(int keycode){
		if(keycode == Input.Keys.E){
			actionPanel.show();
		}else if(keycode == Input.Keys.D){
			actionPanel.hide();
		}else if(keycode == Input.Keys.PLUS){
			playerManager.nextGirl();
		}else if(keycode == Input.Keys.O){
			if(!multiplayer){
				playerManager.endRound();
			}else{
				playerManager.requestShowCards();
			}
		}
		return false;
	}

	/**
	 * The see button takes the touch first if the local player may act. Otherwise the touch counts
	 * only if it lands on the action panel.
	 */
	public boolean onTouchDown(int x, int y) {
		if(canAct() && seeButton.touchDown(x, y)){
			return true;
		}
		return actionPanel.isHovered(x, y);
	}

	/**
	 * Needs running, plus a local seat that has cards, has not packed and has not seen them. The
	 * local id is the LAN id on private LAN tables and the user id elsewhere.
	 */
	private boolean canAct() {
		if(running){
			PlayerSeat playerSeat = getSeatByPlayerId(privateTable?getLocalPlayerId(): game.game.getUserId(multiplayer));
			if(playerSeat!=null && playerSeat.hasCards() && !playerSeat.isPacked()){
				// A seat that has already seen its cards cannot see them again.
				if(hasSeenCards(playerSeat))
					return false;
				return true;
			}
		}
		return false;
	}

	/**
	 * A seat that is in play is treated as one that has seen its cards.
	 */
	private boolean hasSeenCards(PlayerSeat playerSeat) {
		return playerSeat.isInPlay();
	}

	private Sprite exitSprite;
	
	/**
	 * Checked in order: an ongoing leave blocks all touches, then the exit, info and see buttons,
	 * then a seat with a player, then the action panel.
	 */
	public boolean onTouchUp(int x, int y) {
		if(transitioning)
			return false;
		if(exitSprite!=null && exitSprite.getBoundingRectangle().contains(x,y)){
			leaveTable();
			return true;
		}
		if(infoSprite.getBoundingRectangle().contains(x,y)){
			SoundManager.playButtonClick();
			game.game.closeTopPopup();
			game.game.queueToast(new HandRankingPopup(game.game));
			return true;
		}
		if(canAct() && seeButton.touchUp(x, y)){
			SoundManager.playButtonClick();
			playerManager.seeCard();
			return true;
		}
		if(seats!=null){
			for(int i=0;i<seats.size;i++){
				PlayerSeat playerSeat = seats.get(i);
				if(playerSeat==null){
					continue;
				}
				if(playerSeat.playerId!=null && playerSeat.hitTest(x, y)){
					// Offline, only the local player's own seat opens its details; tapping a bot
					// just logs.
					if(multiplayer || privateTable || this.getUserId().equals(playerSeat.playerId)){
						game.game.closeTopPopup();
						game.game.queueToast(new DetailsListener(this,playerSeat));
					}else{
						System.out.println("Play Online to view");
					}
					return true;
				}
			}
		}
		return actionPanel.handleTouch(x,y);
	}

	public boolean onTouchMoved(int x, int y) {
		if(canAct() && seeButton.touchDragged(x, y)){
			return true;
		}
		return actionPanel.isHighlighted(x, y);
	}

	/**
	 * setState sets it once the state becomes RUNNING, and canAct requires it.
	 */
	boolean running;

	/**
	 * Set by scheduleLeave and cleared by openNextScreen or by a failed server leave. While set,
	 * it blocks leaveTable and every touch.
	 */
	private boolean transitioning;
	
	/**
	 * Waits 0.25 s on the tween manager. Then a LAN table goes back to the lobby on the render
	 * thread. An online table exits at once, or, if server-run, after the server confirms the
	 * leave. An offline table records achievements and opens the lobby.
	 */
	public void scheduleLeave(){
		 transitioning=true;
		Timeline.createParallel().delay(0.25f).setCallback(new TweenCallback() {
			
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if(privateTable){
					Gdx.app.postRunnable(new Runnable() {
						
						@Override
						public void run() {
							game.returnToLobby();							
						}
					});
				}else if(multiplayer){
					if(!privateMode){
						exitTable();						
					}else{
						game.game.leaveTable(tableId, new AuthCallback() {
							
							@Override
							public void onSuccess(String response) {
								System.out.println(response+" tabale leaved "+tableId);
								exitTable();
							}
							
							@Override
							public void onError(String error) {
								Gdx.app.postRunnable(new Runnable() {
									
									@Override
									public void run() {
										if(game.game.getScreen() instanceof TableScreen){
											// Shows the lost-connection popup only if the table
											// screen is still showing, and allows another leave
											// attempt.
											new ConnectionLostPopup(TeenPattiTable.this).show(game.game.stage);
										}
										transitioning=false;
									}
								});
							}
						});
					}
				}else{
					PlayerSeat localSeat = playerManager.getSeat(4);
					long balanceDelta = localSeat.getAmount() - playerManager.initialBalance;
					// Achievements count only if the player left during a running round after
					// being dealt cards.
					if(state == GameState.RUNNING && localSeat.cardsDealt){
						game.game.unlockAchievements(playerManager.initialBalance, playerManager.getSeat(4).getAmount(), false,tableType,privateTable,multiplayer);
					}
					openNextScreen(balanceDelta);
				}
			}
		}).start(game.game.tweenManager);
	}

	/**
	 * Saves the balance before changing screens. Removes the start button because it lives on the
	 * shared stage. "nolimit" tables return to the MAIN entry point and all others to CITY.
	 */
	protected void openNextScreen(long balanceDelta) {
		playerManager.saveBalance();
		if(startButton!=null){
			startButton.remove();
		}
		TableLobbyScreen lobbyScreen = new TableLobbyScreen(game.game, multiplayer,tableType.equals("nolimit")?TableLobbyScreen.EntryPoint.MAIN:TableLobbyScreen.EntryPoint.CITY,balanceDelta);
		lobbyScreen.setPrivateMode(this.privateMode);
		game.game.setScreen(lobbyScreen);
		SoundManager.playMusic();
		transitioning =false;
	}

	/**
	 * Reports the same balance change and achievement check as the offline branch of
	 * scheduleLeave, then opens the lobby.
	 */
	public void exitTable() {
		PlayerSeat localSeat = playerManager.getSeat(4);
		long balanceDelta = localSeat.getAmount() - playerManager.initialBalance;
		if(state == GameState.RUNNING && localSeat.cardsDealt){
			game.game.unlockAchievements(playerManager.initialBalance, localSeat.getAmount(), false,tableType,privateTable,multiplayer);
		}
		openNextScreen(balanceDelta);
	}

	boolean seatsLoaded;
	
	/**
	 * A FINISH collects cards that are still out. READY stamps the start time. RUNNING sets
	 * running, and no path here clears it.
	 */
	public void setState(GameState state) {
		if(state == GameState.FINISH && !playerManager.isCardsCollected()){
			playerManager.collectCards();
		}
		this.state = state;
		if(state == GameState.READY)
			playerManager.showStartTime = System.currentTimeMillis();
		if(state == GameState.RUNNING){
			running = true;
		}
	}

	/**
	 * Returns the first seat in slot order whose id equals playerId, or null for a null id or no
	 * match.
	 */
	public PlayerSeat getSeatByPlayerId(String playerId) {
		if(playerId!=null){
			for(int i=0;i<seats.size;i++){
				if(seats.get(i)!=null){
					if(playerId.equals(seats.get(i).getPlayerId())){
						return seats.get(i);
					}
				}
			}
		}
		return null;
	}

	/**
	 * A seat counts as blind while it is not in play. LAN tables also check the seat found by the
	 * local address.
	 */
	public boolean isLocalPlayerBlind() {
		PlayerSeat seat = getSeatByPlayerId(game.game.getUserId(multiplayer));
		if(seat!=null && !seat.isInPlay()){
			return true;
		}
		if(privateTable){
			seat = getSeatByPlayerId(getLocalPlayerId());
			if(!seat.inPlay){
				return true;
			}
		}
		return false;
	}

	private int pendingCount;

	/**
	 * The current blind stake; setBlindAmount sets it and isBettingAllowed checks it.
	 */
	public int blindAmount;

	public int chaalAmount;

	public int potAmount;

	/**
	 * The toast lasts 5000 ms.
	 */
	private static final long messageTimeoutMs = 5000;

	/**
	 * While the local player plays blind, the blind is shown in short form; otherwise the chaal
	 * is shown in full.
	 */
	public String getBlindText() {
		if(isLocalPlayerBlind()){
			return GameUtils.formatShort(blindAmount);
		}
		return GameUtils.formatPlain(chaalAmount);
	}

	public GameState getState() {
		return state;
	}

	/**
	 * A new message replaces the old one and restarts the 5 s display window.
	 */
	public void showMessage(String message) {
		toastMessage = message;
		toastTime = System.currentTimeMillis();
	}

	public boolean isActionPanelShown() {
		return actionPanel.isShown();
	}

	public void hideActions() {
		actionPanel.hide();
	}

	/**
	 * The pot is centred at x 400 above the table. The blind and chaal labels at the bottom are
	 * drawn only while the action panel is hidden.
	 */
	public void drawPotAndBets(Batch batch) {
		tableMoneyBg.setPosition(400-tableMoneyBg.getWidth()/2, 280);
		tableMoneyBg.draw(batch);
		game.game.smallFont.draw(batch, "Rs."+potAmount, 400-GameUtils.measureText(game.game.smallFont, "Rs."+potAmount)/2,305);
		if(!actionPanel.isShown()){
			game.game.smallFont.draw(batch, "Blind - "+blindAmount, 200-GameUtils.measureText(game.game.smallFont, "blind - "+blindAmount)/2, 30);
			game.game.smallFont.draw(batch, "Chaal - "+chaalAmount, 600-GameUtils.measureText(game.game.smallFont, "Chaal - "+chaalAmount)/2, 30);
		}
	}

	public void showActions() {
		actionPanel.show();
	}

	public int getChaalAmount() {
		return chaalAmount;
	}
	
	public void addToPot(int amount){
		potAmount+=amount;
	}

	public int getBlindAmount() {
		return blindAmount;
	}

	/**
	 * Compares against the LAN local id on LAN tables and the user id elsewhere.
	 */
	public boolean isLocalPlayer(int seatIndex, String playerId) {
		return playerId!=null && playerId.equals(playerManager.table.privateTable?playerManager.table.getLocalPlayerId():game.game.getUserId(multiplayer));
	}

	public String getUserId() {
		return game.game.getUserId(multiplayer);
	}

	public void setBlindAmount(int newBlindAmount) {
		blindAmount = newBlindAmount;
	}
	
	public void setChaalAmount(int newChaalAmount) {
		chaalAmount = newChaalAmount;
	}

	public void showMinusButton() { 
		actionPanel.showMinusButton();
	}
	
	public void showPlusButton() { 
		actionPanel.showPlusButton();
	}
	
	
	public void hidePlusButton() {
		actionPanel.hidePlusButton();
	}

	public void hideMinusButton() {
		actionPanel.hideMinusButton();
	}

	public void advanceTurn() {
		playerManager.playMove();
	}

	/**
	 * A server-run table sends "sideshowreject" and applies the JSON reply on the render thread.
	 * Other tables answer locally, end the side show and show "<target> reject side show request
	 * from <requester>".
	 */
	public void rejectSideShow() {
		if(privateMode){
			game.game.makeMove(this, "sideshowreject", new AuthCallback() {
				
				@Override
				public void onSuccess(final String response) {
					Gdx.app.postRunnable(new Runnable() {
						
						@Override
						public void run() {
							try {
								playerManager.applyTableJson(new JSONObject(response));
							} catch (Exception e) {
								System.out.println(e.getMessage()+"\n"+response);
							}
						}
					});
				}
				
				@Override
				public void onError(String error) {
					System.out.println(error);
					// On failure the request prompt is shown again, as for a failed accept.
					game.showPopup(playerManager.getSeat(playerManager.sideShowRequester), playerManager.getSeat(playerManager.sideShowRequester).getPlayerName()+" requested to side show");
				}
			});
		}else{
			playerManager.sendSideShowAnswer(false);
			playerManager.endSideShow();
			playerManager.sideShowActive = false;
			showMessage(playerManager.getSeat(playerManager.sideShowTarget).getPlayerName()+" reject side show request from "+playerManager.getSeat(playerManager.sideShowRequester).getPlayerName());
		}
	}

	/**
	 * A server-run table sends "sideshowaccept"; on error, the request prompt appears again only
	 * for the local target. Other tables reveal the requester's cards, compare both hands and pack
	 * the seat that compareHands did not return.
	 */
	public void acceptSideShow() {
		if(privateMode){
			game.game.makeMove(this, "sideshowaccept", new AuthCallback() {
				
				@Override
				public void onSuccess(final String response) {
					Gdx.app.postRunnable(new Runnable() {
						
						@Override
						public void run() {
							try {
								playerManager.applyTableJson(new JSONObject(response));
							} catch (Exception e) {
								System.out.println(e.getMessage()+"\n"+response);
							}
						}
					});
				}
				
				@Override
				public void onError(String error) {
					System.out.println(error);
					Gdx.app.postRunnable(new Runnable() {
						
						@Override
						public void run() {
							PlayerSeat targetSeat = playerManager.getSeat(playerManager.sideShowTarget);
							if(isLocalPlayer(targetSeat.seatIndex, targetSeat.playerId)){
								game.showPopup(playerManager.getSeat(playerManager.sideShowRequester), playerManager.getSeat(playerManager.sideShowRequester).getPlayerName()+" requested to side show");
							}
						}
					});
				}
			});
		}else{
			playerManager.sendSideShowAnswer(true);
			playerManager.getSeat(playerManager.sideShowRequester).revealCards(false);
			// the losing side of the side show packs
			if(playerManager.compareHands(playerManager.getSeat(playerManager.sideShowRequester), playerManager.getSeat(playerManager.sideShowTarget)).getLocalPosition()==playerManager.sideShowRequester){
				// With the requester at 2 and the target at 4, a result at position 2 packs seat
				// 4; any other result packs the requester.
				playerManager.getSeat(playerManager.sideShowTarget).packCards(playerManager.getCardAnchor(playerManager.sideShowTarget));
			}else{
				playerManager.getSeat(playerManager.sideShowRequester).packCards(playerManager.getCardAnchor(playerManager.sideShowRequester));
			}
			playerManager.endSideShow();
			playerManager.sideShowActive = false;
		}
	}
	
	public void onPause(){
		
	}

	/**
	 * Multiplayer uses the user id; otherwise the local network address serves as the id, as in
	 * the constructor's LAN seating.
	 */
	public String getLocalPlayerId() {
		if(multiplayer)
			return getUserId();
		else
			return game.game.getLocalAddress();
	}

	/**
	 * Joins only while fewer than five are seated and playerId is not already seated. Otherwise it
	 * reports whether playerId is seated, so a rejoin returns true and a full table returns false.
	 */
	public boolean tryJoinSeat(String name, String playerId, int amount, String imageId) {
		System.out.println(name+" is already joined "+playerManager.isSeated(playerId));
		// With four seated and a new id, the result of seatNewPlayer is returned. With five
		// seated, a new id gets false.
		if(playerManager.countSeatedPlayers()<maxSeats && !playerManager.isSeated(playerId)){
			return playerManager.seatNewPlayer(name,playerId,amount,imageId);
		}
		return playerManager.isSeated(playerId);
	}

	/**
	 * The seat ids are global positions; a prevSeatId of 0 means there is no previous turn. The
	 * seat for seatId must exist.
	 */
	public void resetPlayerTurns(int seatId, int prevSeatId) {
		System.out.println("resetting player turns "+seatId+","+prevSeatId);
		PlayerSeat newPlayer = playerManager.findSeatById(seatId);
		// The turn is stored by local position, so the host's rotated view marks the right seat.
		playerManager.setCurrentTurnSeat(newPlayer.getLocalPosition());
		newPlayer.setTurnStartTime(System.currentTimeMillis());
		// Local position 4 is this device's player.
		boolean yourTurn = (newPlayer.getLocalPosition()==4);
		// The panel opens only when the turn first reaches this player, outside a side show and in
		// a running round. When turnCount is 3, the seat's cards are revealed first. Queued popups
		// are let through when the panel opens.
		if(yourTurn && !isActionPanelShown()){
			if(!playerManager.sideShowActive && state==GameState.RUNNING){
				if(newPlayer.turnCount+1==4){
						newPlayer.revealCards(true);
				}
				this.showActions();
				game.game.showQueuedPopups();
			}
		}else if(!yourTurn && isActionPanelShown()){
			this.hideActions();
		}
		if(prevSeatId!=0){
			PlayerSeat prevPlayer = playerManager.findSeatById(prevSeatId);
			if(prevPlayer!=null)
				playerManager.setPreviousTurnSeat(prevPlayer.getLocalPosition());
		}
	}

	public void setPrivateMode(boolean enabled){
		privateMode = enabled;
	}

	/**
	 * On "vip" tables a player needs twice the current stake: chaal 500 needs a balance of at
	 * least 1000. Other table types compare the running amounts against chaalLimit.
	 */
	public boolean isBettingAllowed(){
		PlayerSeat currentPlayer = playerManager.getCurrentPlayer();
		if(currentPlayer!=null){
			if(tableType.equals("vip")){
				if(currentPlayer.inPlay){
					return currentPlayer.getAmount()>=this.chaalAmount*2;
				}else{
					return currentPlayer.getAmount()>=this.blindAmount*2;
				}
			}else{
				// A blind seat checks blindAmount and a seen seat checks chaalAmount, each
				// strictly below chaalLimit. With a limit of 1000, a blind of 500 allows betting
				// and a chaal of 1000 does not.
				return (this.blindAmount<this.chaalLimit && !currentPlayer.inPlay) || (chaalAmount<chaalLimit && currentPlayer.inPlay);
			}
		}else{
			// With no current player, betting is allowed if either amount is still below
			// chaalLimit.
			return this.blindAmount<this.chaalLimit || chaalAmount<chaalLimit;
		}
	}
	
	/**
	 * Hides the toast at once; drawTable only shows it while toastMessage is set.
	 */
	public void clearToast(){
		toastMessage = null;
		toastTime = 0l;
	}
}
