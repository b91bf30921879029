/*
 * Runs one card table screen, and each command it gets ends up as a change to tableState and its
 * playerManager. handleCommand parses network text of the form "command = name,key = value,..."
 * and may reply or broadcast through game.sendCommand. loadTable seeds the table from a JSON
 * response. show puts the stage's input first and hide restores the earlier processor.
 * returnToLobby hands control back to the lobby and sets tableState to null, after which the
 * null-guarded callbacks do nothing.
 */
package app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

import java.net.InetAddress;

import org.json.JSONException;
import org.json.JSONObject;

public class TableScreen implements GameScreen {
	/**
	 * Set to true by the "udatePlayerCards" command each time playerCards is replaced; nothing in
	 * this class sets it back to false.
	 */
	public boolean cardsUpdated;
	private Sprite background;
	private DetailsListener detailsListener;
	public Stage stage;
	private InputProcessor previousProcessor;
	public String[] playerCards;
	private PopupDialog popup;
	/**
	 * Filled by the "updateTable" command, which also raises its updated flag for whoever reads
	 * it.
	 */
	public TableInfo tableData = new TableInfo();
	/**
	 * Filled by loadPlayers, which appends to it and shuffles it but never clears it.
	 */
	public Array<JoinRequest> players = new Array<JoinRequest>();
	public TeenPattiGame game;
	public TeenPattiTable tableState;


	public TableScreen(TeenPattiGame game, String city, boolean privateTable, boolean multiplayer) {

		this.game = game;
		game.onPlatformShow();
		// tableState must exist before initStage, because loadBackground reads
		// tableState.tableType to choose the background sprite.
		this.tableState = new TeenPattiTable(this, city, privateTable, multiplayer);
		initStage();
		String[] menuItems = { "jaipur", "chandigarh", "chennai", "kolkata",
				"hyderabad", "pune", "bangalore", "delhi", "mumbai", "goa",
				"nolimit" };
		// The boot amount comes from matching the city name against the fixed menu list.
		tableState.playerManager.setBootAmount(getAmountForCity(city,
				menuItems));
	}

	/**
	 * Checks substrings in list order and returns on the first hit, so "pune" gives 500 and
	 * "local" or "jaipur" give 10. "nolimit" at index 10 is never tested, so it and any unknown
	 * city fall to the default of 50.
	 */
	private int getAmountForCity(String city, final String[] menuItems) {
		if (city.contains("local") || city.contains(menuItems[0])) {
			return 10;
		} else if (city.contains(menuItems[1])) {
			return 20;
		} else if (city.contains(menuItems[2])) {
			return 50;
		} else if (city.contains(menuItems[3])) {
			return 100;
		} else if (city.contains(menuItems[4])) {
			return 200;
		} else if (city.contains(menuItems[5])) {
			return 500;
		} else if (city.contains(menuItems[6])) {
			return 1000;
		} else if (city.contains(menuItems[7])) {
			return 5000;
		} else if (city.contains(menuItems[8])) {
			return 20000;
		} else if (city.contains(menuItems[9])) {
			return 50000;
		} else {
			return 50;
		}
	}

	private void initStage() {
		loadBackground();
		// The stretch viewport maps the fixed virtual width and height onto the screen through the
		// shared game camera, so the popup positions used below are in virtual units.
		stage = new Stage(new ScalingViewport(Scaling.stretch, TeenPattiGame.VIEWPORT_WIDTH, TeenPattiGame.VIEWPORT_HEIGHT, game.camera));
		initExtras();
	}

	private void loadBackground() {
		this.background = GameUtils.loadSkinSprite(game.skin, tableState.tableType);
	}

	private void initExtras() {

	}

	@Override
	public void show() {
		// The previous processor is kept so hide can restore it, and the stage is added first so
		// its widgets see events before the previous processor does.
		previousProcessor = Gdx.input.getInputProcessor();
		InputMultiplexer multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(previousProcessor);
		Gdx.input.setInputProcessor(multiplexer);

		// Private tables record a start time and enter INVITING, and the friend picker goes on the
		// game's stage rather than this screen's stage.
		if (tableState.privateMode) {
			tableState.startTime = System.currentTimeMillis();
			tableState.setState(GameState.INVITING);
			FriendPickerPopup friendsPopup = new FriendPickerPopup(
					tableState);
			friendsPopup.show(game.stage);
		}
	}

	@Override
	public void render(float delta) {
		// The caller must already have begun game.batch. It is ended so the stage can draw with
		// its own batch, then begun again so the caller gets it back in the state it gave it.
		background.draw(game.batch);
		stage.act();
		tableState.render(game.batch);
		game.batch.end();
		stage.draw();

		game.batch.begin();
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void hide() {
		// Restores the input processor that show replaced, then releases the stage and the seat
		// resources through dispose.
		Gdx.input.setInputProcessor(previousProcessor);
		stage.dispose();
		game.onPlatformPause();
		game.isPlatformReady();
		dispose();
	}

	@Override
	public void dispose() {
		// An exception from the overlay or any seat stops the loop but is swallowed, so hide still
		// returns normally.
		try {
			if(tableState.overlayRenderer!=null)
				tableState.overlayRenderer.dispose();
			for (PlayerSeat seat : tableState.seats)
				if (seat != null)
					seat.dispose();
		} catch (Exception e) {
		}
	}

	@Override
	public void onShutdown() {
		SoundManager.playButtonClick();
		if (tableState != null)
			tableState.leaveTable();
	}

	@Override
	public boolean onKeyDown(int keycode) {
		// tableState is null after returnToLobby, so these input callbacks then report the event
		// as not handled.
		if (tableState != null)
			return tableState.onKeyDown(keycode);
		return false;
	}

	@Override
	public boolean onTouchDown(int x, int y, int pointer, int button) {
		if (tableState != null)
			return tableState.onTouchDown(x, y);
		return false;
	}

	@Override
	public boolean onTouchUp(int x, int y, int pointer, int button) {
		if (tableState != null)
			return tableState.onTouchUp(x, y);
		return false;
	}

	@Override
	public boolean onTouchDragged(int x, int y, int pointer) {
		if (tableState != null)
			return tableState.onTouchMoved(x, y);
		return false;
	}

	/**
	 * Builds the side-show request popup. A background image 310 by 187 is centred on 400,240, and
	 * every other widget is placed relative to that image's lower-left corner. player must be
	 * non-null because its profile sprite is read.
	 */
	public void showPopup(PlayerSeat player, String messsage) {
		game.closeTopPopup();
		popup = new PopupDialog(game.defaultFont, Color.WHITE);
		Image img = new Image(game.uiSkin.getDrawable("popup"));
		img.setSize(310, 187);
		img.setPosition(400, 240, Align.center);
		popup.addActor(img);

		Sprite profileSprite = player.getProfileSprite();
		// A throwaway Skin wraps the sprite so that Image can take it as a drawable.
		Skin skinn = new Skin();
		skinn.add("image", profileSprite);
		Image profileImage = new Image(skinn.getDrawable("image"));
		profileImage.setSize(100, 100);
		profileImage.setPosition(img.getX() + 10, img.getY() + 60);
		popup.addActor(profileImage);

		// Added after the profile image and at the same position, so the frame draws on top of the
		// photo.
		Image frame = new Image(game.uiSkin.getDrawable("photo_frame"));
		frame.setSize(100, 100);
		frame.setPosition(img.getX() + 10, img.getY() + 60);
		popup.addActor(frame);

		Label.LabelStyle style = new Label.LabelStyle();
		style.font = game.kingRichardFont20;
		Label msg = new Label(messsage, style);
		msg.setWidth(180);
		msg.setAlignment(Align.center);
		msg.setPosition(img.getX() + 120, img.getY() + 100);
		msg.setWrap(true);
		ImageButton acceptButton = new ImageButton(
				game.uiSkin.getDrawable("accept_button"),
				game.uiSkin.getDrawable("accept_button"));
		acceptButton.setPosition(img.getX() + 20, img.getY() + 10);
		ImageButton decline_button = new ImageButton(
				game.uiSkin.getDrawable("decline_button"),
				game.uiSkin.getDrawable("decline_button"));
		decline_button.setPosition(img.getX() + 170, img.getY() + 10);

		popup.addActor(msg);
		popup.addActor(acceptButton);
		popup.addActor(decline_button);
		popup.show(stage);

		// Decline and accept call the matching tableState side-show method, then close the popup
		// and mark the event handled so it goes no further.
		decline_button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				tableState.rejectSideShow();
				SoundManager.playButtonClick();
				popup.dismiss();
				event.handle();
			};
		});
		acceptButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				tableState.acceptSideShow();
				SoundManager.playButtonClick();
				popup.dismiss();
				event.handle();
			};
		});

		SoundManager.playSideShow();
	}

	/**
	 * The reference is cleared only when the popup was visible. A hidden popup keeps its
	 * reference, and showPopup replaces it anyway.
	 */
	public void hidePopup() {
		if (popup != null && popup.isVisible()) {
			popup.dismiss();
			popup = null;
		}
	}

	public void returnToLobby() {
		game.stage.clear();
		// Seat 4 is treated as the local player here and in resumeTable. For example, a balance of
		// 1500 against an initial 1000 gives 500, and a loss gives a negative value.
		long betAmount = tableState.playerManager.getSeat(4).getAmount() - tableState.playerManager.initialBalance;
		// Achievements are evaluated only when leaving during a running hand.
		if (tableState.getState() == GameState.RUNNING) {
			game.unlockAchievements(tableState.playerManager.initialBalance, tableState.playerManager.getSeat(4)
					.getAmount(), false, tableState.tableType, tableState.privateTable, tableState.multiplayer);
		}
		tableState.playerManager.saveBalance();
		TableLobbyScreen main = new TableLobbyScreen(game, tableState.multiplayer, TableLobbyScreen.EntryPoint.WIFI, betAmount);
		main.setPrivateMode(tableState.privateMode);
		game.setScreen(main);
		// A client announces its departure with its own address as playerId, and a host stops its
		// server instead. After either path a server is started again.
		if (!tableState.hosting) {
			game.sendCommand("command = leaveTable," + "playerId = "
					+ game.getLocalAddress());
		}
		if(tableState.hosting) {
			game.stopServer();
		} 
		game.startServer();
		// From here on, callbacks that check tableState for null do nothing.
		tableState = null;
		System.gc();
		SoundManager.playMusic();
	}

	/**
	 * A seat that holds a player receives the value as chat. If no occupied seat matches, the id
	 * "dealer" sets the dealer name instead.
	 */
	public void applyPlayerValue(String playerId, String value) {
		PlayerSeat player = tableState.getSeatByPlayerId(playerId);
		if (player != null && player.getPlayerId() != null) {
			player.onChat(value);
		} else if (playerId.equals("dealer")) {
			tableState.playerManager.setDealer(value);
		}
	}

	/**
	 * Commands arrive as comma-separated "key = value" fields with the command name first. For
	 * example "command = packPlayer,senderId = p2,playerId = p2" yields command "packPlayer", and
	 * after the sender is stripped the message is "playerId = p2".
	 */
	public void handleCommand(String message) {
		if (message.equals("shutdown")) {
			returnToLobby();
		} else if (message.startsWith("@Disconnect")) {
			pauseTable();
		} else if (message.contains("command")) {
			System.out.println(message);
			// The first comma ends the command field, so a message with "command" but no comma
			// makes substring fail.
			int index = message.indexOf(",");
			String command = message.substring(0, index).split("=")[1].trim();
			System.out.println("command = " + command);
			message = message.substring(index + 1);
			// senderId is stripped only when it is the first field after the command. Messages
			// whose sender is the local address are dropped, except "say".
			if (message.contains("senderId")) {
				int index1 = message.indexOf(",");
				String senderId = message.substring(0, index1).split("=")[1]
						.trim();
				message = message.substring(index1 + 1);
				System.out.println("contains same senderId "
						+ senderId.equalsIgnoreCase(game.getLocalAddress()));
				if (command.equals("say")) {

				} else if (senderId.equalsIgnoreCase(game.getLocalAddress())) {
					return;
				}
				if (command.equals("say")) {
					// For "say" the sender is put back at the front, so token[0] below is the
					// sender. "command = say,senderId = p2,msg = hi" therefore chats "hi" for seat
					// p2. A value containing a comma is cut at that comma.
					message = "senderId = " + senderId + "," + message;
				}
			}
			if (command.equals("say")) {
				String[] token = message.split(",");
				String playerId = token[0].split("=")[1].trim();
				String value = token[1].split("=")[1].trim();
				applyPlayerValue(playerId, value);
			} else if (command.equals("getDetailsOverWifi")) {
				String[] token = message.split(",");
				String playerId = token[0].split("=")[1].trim();
				PlayerSeat player = tableState.getSeatByPlayerId(playerId);
				if (player != null) {
					JSONObject json = player.toJson();
					game.sendCommand("command = details," + "senderId = "
							+ tableState.game.game.getLocalAddress() + ","
							+ "playerId = " + token[0].split("=")[1].trim()
							+ "," + "details = " + json.toString());
				}
			} else if (command.equals("details")) {
				// Skips the first field, then everything up to the first "=". "playerId =
				// p2,details = {...}" leaves " {...}", so the JSON's own commas survive because it
				// is never split.
				String json = message.substring(message.indexOf(",") + 1);
				json = json.substring(json.indexOf("=") + 1);
				if (detailsListener != null)
					detailsListener.onDetails(json);
			} else if (command.equals("updateTable")) {
				tableData.update(message);
				tableData.updated = true;
			} else if (command.equals("udatePlayerCards")) {
				// The whole remainder, split on commas, becomes the card list.
				playerCards = message.split(",");
				cardsUpdated = true;
				System.out.println(command + "................." + message);
			} else if (command.equals("changeTableState")) {
				// Maps the state name onto GameState. An unrecognised name leaves the state
				// unchanged.
				String[] parts = message.split(",");
				System.out.println(parts[0]);
				String state = parts[0].split("=")[1].trim();
				if (state.equals("WAITING")) {
					tableState.setState(GameState.WAITING);
				} else if (state.equals("READY")) {
					tableState.setState(GameState.READY);
				} else if (state.equals("DISTRIBUTING")) {
					tableState.setState(GameState.DISTRIBUTING);
				} else if (state.equals("COLLECTING_BOOT_AMOUNT")) {
					tableState.setState(GameState.COLLECTING_BOOT_AMOUNT);
				} else if (state.equals("RUNNING")) {
					tableState.setState(GameState.RUNNING);
				} else if (state.equals("FINISH")) {
					tableState.setState(GameState.FINISH);
				}

			} else if (command.equals("changePlayerTurn")) {
				String[] parts = message.split(",");
				System.out.println(parts[0]);
				// The last and current turns must be integers, or Integer.valueOf throws
				// NumberFormatException.
				int lastTurn = Integer.valueOf(parts[0].split("=")[1].trim());
				int currentTurn = Integer.valueOf(parts[1].split("=")[1]
						.trim());
				tableState.resetPlayerTurns(lastTurn, currentTurn);
			} else if (command.equals("playMove")) {
				String[] parts = message.split(",");
				PlayerSeat player = tableState.getSeatByPlayerId(parts[0]
						.split("=")[1].trim());
				// Moves are ignored for unknown, cardless or packed seats. A player who has seen
				// their cards pays the normal stake, a blind player pays the blind stake, and
				// either way the turn advances.
				if (player == null || !player.hasCards() || player.isPacked()) {

				} else if (player.isInPlay()) {
					player.payStake();
					tableState.playerManager.nextTurn();
				} else {
					player.payBlindStake();
					tableState.playerManager.nextTurn();
				}
			} else if (command.equals("packPlayer")) {
				String[] parts = message.split(",");
				PlayerSeat player = tableState.getSeatByPlayerId(parts[0]
						.split("=")[1].trim());
				if (player == null || !player.hasCards() || player.isPacked()) {

				} else {
					// The seat is packed by its local position. The turn moves on only when the
					// packed player was the one whose turn it was.
					tableState.playerManager.markPacked(player.getLocalPosition());
					if (player.getPlayerId().equalsIgnoreCase(
							tableState.playerManager.getCurrentPlayer().getPlayerId())) {
						tableState.playerManager.nextTurn();
					}
				}
			} else if (command.equals("seeCard")) {
				String[] parts = message.split(",");
				PlayerSeat player = tableState.getSeatByPlayerId(parts[0]
						.split("=")[1].trim());
				// Only a blind player still holding cards can see them. inPlay is the seen flag
				// here, matching has_seen in applyPlayerDetails.
				if (player == null || !player.hasCards() || player.isPacked()
						|| player.isInPlay()) {

				} else {
					player.inPlay = true;
					player.setStatus("SEEN");
					player.statusColor = Color.valueOf("dee444");
				}
			} else if (command.equals("updatePlayer")) {
				String[] parts = message.split(",");
				PlayerSeat player = tableState.getSeatByPlayerId(parts[0]
						.split("=")[1].trim());
				if (player != null) {
					// Fields after playerId are read in the fixed order name, amount, image.
					player.setPlayerName(parts[1].split("=")[1].trim());
					player.setAmount(Integer.valueOf(parts[2].split("=")[1]
							.trim()));
					player.setImage(parts[3].split("=")[1].trim());
				}
			} else if (command.equals("changeBetAmount")) {
				System.out.println(message);
				String[] parts = message.split(",");
				// Blind comes first and chaal second, and the change is credited to whoever holds
				// the current turn.
				tableState.setBlindAmount(Integer.valueOf(parts[0].split("=")[1].trim()));
				tableState.setChaalAmount(Integer.valueOf(parts[1].split("=")[1].trim()));
				tableState.showMessage("Bet amount changed by "
						+ tableState.playerManager.getSeat(tableState.playerManager.getCurrentTurn()).getPlayerName());

			} else if (command.equals("leaveTable") && tableState.hosting) {
				// Only the host handles departures. The seat is emptied and the full table state
				// is broadcast afterwards.
				String[] parts = message.split(",");
				PlayerSeat player = tableState.getSeatByPlayerId(parts[0]
						.split("=")[1].trim());
				if (player != null) {
					tableState.playerManager.removePlayer(player);
					tableState.showMessage(player.getPlayerName()
							+ " has leave table");
					player.setPlayerId(null);
					player.setPlayerName(null);
					player.assignProfileImage(null);
					player.setImage(null);
					player.setAmount(0);
					// If one player remains during a running hand the turn is advanced. If the
					// hand had not started dealing play yet, the table falls back to WAITING.
					if (tableState.playerManager.countSeatedPlayers()==1 && tableState.getState() == GameState.RUNNING) {
						tableState.playerManager.advanceTurn();
					} else if (tableState.playerManager.countSeatedPlayers() == 1
							&& (tableState.getState() == GameState.READY
							|| tableState.getState() == GameState.COLLECTING_BOOT_AMOUNT 
							|| tableState.getState() == GameState.DISTRIBUTING)) {
						tableState.setState(GameState.WAITING);
					}
					game.sendCommand(game.buildTableUpdate(tableState));
				}

			} else if (command.equals("show")) {
				tableState.hideActions();
				// A show is honoured only while RUNNING, with the current player paying the stake
				// first. The host rebroadcasts it with its own address as senderId, so the sender
				// check above drops that echo if it comes back.
				if (tableState.getState() == GameState.RUNNING) {
					tableState.playerManager.payStake(tableState.playerManager.getCurrentTurn());
					tableState.playerManager.showRequested = true;
					tableState.playerManager.startShow();
					if (tableState.hosting) {
						game.sendCommand("command = show,senderId = "
								+ game.getLocalAddress() + ",");
					}
				}
			} else if (command.equals("joinTable") && tableState.hosting) {
				System.out.println("adding player to table.......");
				// Fields are name, playerId, amount and imageId in that order. The table update is
				// broadcast only when tryJoinSeat finds a seat.
				String[] parts = message.split(",");
				String name = parts[0].split("=")[1].trim();
				String playerId = parts[1].split("=")[1].trim();
				int amount = Integer.valueOf(parts[2].split("=")[1].trim());
				String imageId = parts[3].split("=")[1].trim();
				if (tableState.tryJoinSeat(name, playerId, amount, imageId)) {
					game.sendCommand(game.buildTableUpdate(tableState));
				}
			} else if (command.equals("sideShow")) {
				String[] parts = message.split(",");
				tableState.hideActions();
				// The first field's value goes to requestSideShow, after the action buttons are
				// hidden.
				tableState.playerManager.requestSideShow(parts[0].split("=")[1].trim());
			} else if (command.equals("getDetails")) {
				String[] parts = message.split(",");
				PlayerSeat player = tableState.getSeatByPlayerId(parts[0]
						.split("=")[1].trim());
				if (player != null) {
					// Replies with an updatePlayer command built from the seat's describe text.
					game.sendCommand("command = updatePlayer,senderId = "
							+ game.getLocalAddress() + "," + player.describe());
				}
			} else if (command.equals("accept")) {
				String[] parts = message.split(",");
				String target = parts[0].split("=")[1].trim();
				boolean isAccepted = "true".equals(parts[1].split("=")[1]
						.trim());
				// An answer counts only if it names the player in the pending side-show target
				// seat, so stale or mismatched answers are ignored.
				PlayerSeat player = tableState.playerManager.getSeat(tableState.playerManager.sideShowTarget);
				if (player != null
						&& target.equals(player.getPlayerId())) {
					resolveSideShow(target, isAccepted);
				}

			}
		}
	}

	/**
	 * On accept, the initiator's cards are forced face up, the two hands are compared and the
	 * loser packs toward its card anchor. In both branches the side-show flags and turn suspension
	 * are cleared before nextTurn.
	 */
	private void resolveSideShow(String target, boolean isAccepted) {
		if (isAccepted) {
			PlayerSeat player = tableState.playerManager.getSeat(tableState.playerManager.sideShowInitiator);
			player.setForceFaceUp(true);
			player.revealCards(false);
			PlayerSeat loser = tableState.playerManager.compareSideShow(
					tableState.playerManager.getSeat(tableState.playerManager.sideShowInitiator),
					tableState.playerManager.getSeat(tableState.playerManager.sideShowTarget));
			loser.packCards(tableState.playerManager.getCardAnchor(loser.getLocalPosition()));
			tableState.showMessage(tableState.playerManager.getSeat(tableState.playerManager
					.sideShowTarget).getPlayerName()
					+ " accepted side show request from "
					+ tableState.playerManager.getSeat(tableState.playerManager.sideShowInitiator)
							.getPlayerName());
			tableState.playerManager.sideShowPending = tableState.playerManager.sideShowActive = tableState.playerManager.turnsSuspended = false;
			tableState.playerManager.nextTurn();

		} else {
			tableState.playerManager.sideShowPending = tableState.playerManager.sideShowActive = tableState.playerManager.turnsSuspended = false;
			tableState.playerManager.nextTurn();
			tableState.showMessage(tableState.playerManager.getSeat(tableState.playerManager.sideShowTarget)
					.getPlayerName()
					+ " rejected side show request from "
					+ tableState.playerManager.getSeat(tableState.playerManager.sideShowInitiator)
							.getPlayerName());
		}

	}

	/**
	 * Host only. The seat is found by the peer's host address string, which must equal the
	 * playerId it joined with.
	 */
	public void onPlayerDisconnected(InetAddress address) {
		if (tableState.hosting) {
			PlayerSeat player = tableState.getSeatByPlayerId(address
					.getHostAddress());
			if (player != null) {
				tableState.playerManager.removePlayer(player);
				tableState.showMessage(player.getPlayerName()
						+ " has leave table");
				// The turn is passed while the seat still holds its id, because the comparison
				// with the current player needs that id.
				if (tableState.getState() == GameState.RUNNING && player.getPlayerId()
						.equalsIgnoreCase(tableState.playerManager.getCurrentPlayer().getPlayerId())) {
					tableState.playerManager.nextTurn();
				}
				player.setPlayerId(null);
				player.setPlayerName(null);
				player.setImage(null);
				player.setAmount(0);
				// Same fallback as leaveTable: advance the turn when one player remains mid-hand,
				// or return to WAITING before play starts.
				if (tableState.playerManager.countSeatedPlayers()==1 && tableState.getState() == GameState.RUNNING) {
					tableState.playerManager.advanceTurn();
				} else if (tableState.playerManager.countSeatedPlayers() == 1
						&& (tableState.getState() == GameState.READY || tableState
								.getState() == GameState.COLLECTING_BOOT_AMOUNT|| tableState
								.getState() == GameState.DISTRIBUTING)) {
					tableState.setState(GameState.WAITING);
				}

				game.sendCommand(game.buildTableUpdate(tableState));
			}
		}

	}

	public void onError(Exception exception) {
		if (tableState != null)
			tableState.onPause();

	}

	/**
	 * Only clients change showWaitingMessage here, and the host is left untouched.
	 */
	public void pauseTable() {
		if (tableState != null) {
			if (!tableState.hosting) {
				tableState.showWaitingMessage = false;
			}
		}
	}

	/**
	 * Clients drop the reconnect button and, if no hand is under way, send joinTable again with
	 * seat 4's name, id, amount and image.
	 */
	public void resumeTable() {
		if (tableState != null) {
			if (!tableState.hosting && tableState != null) {
				tableState.showWaitingMessage = true;
				if(tableState.reconnectButton!=null) {
					tableState.reconnectButton.remove();
				}
				tableState.connecting = false;
				if (tableState.getState() == GameState.WAITING
						|| tableState.getState() == GameState.READY) {
					PlayerSeat player = tableState.playerManager.getSeat(4);
					game.sendCommand("command = joinTable,senderId = "
							+ player.getPlayerId() + ",name = "
							+ player.getPlayerName() + ",id = "
							+ player.getPlayerId() + ",amount = "
							+ player.getAmount() + ",imageId = "
							+ player.getImageId());
				}
			}
		}
	}

	public void setHost(boolean flag) {
		this.tableState.hosting = flag;
	}

	/**
	 * The opt calls default to 0 or an empty string when a key is missing. game_type, state,
	 * curr_turn and dealerId use get calls and throw JSONException when missing.
	 */
	public void loadTable(JSONObject response) throws JSONException {
		tableState.tableId = response.optString("tableId");
		tableState.bootAmount = response.optInt("boot_amount");
		tableState.blindAmount = response.optInt("blind_amount");
		tableState.chaalAmount = response.optInt("chaal_amount");
		tableState.chaalLimit = response.optInt("chaal_limit");
		tableState.potLimit = response.optInt("potlimit");
		tableState.tableType = response.optString("city");
		tableState.gameName = response.getString("game_type");
		String state = response.getString("state").toUpperCase();
		// The state is matched case-insensitively through toUpperCase, and an unknown name falls
		// back to WAITING.
		GameState gameState = GameState.WAITING;
		if (state.equals("WAITING")) {
			gameState = GameState.WAITING;
		} else if (state.equals("READY")) {
			gameState = GameState.READY;
		} else if (state.equals("COLLECTING_BOOT_AMOUNT")) {
			gameState = GameState.COLLECTING_BOOT_AMOUNT;
		} else if (state.equals("DISTRIBUTING")) {
			gameState = GameState.DISTRIBUTING;
		} else if (state.equals("RUNNING")) {
			gameState = GameState.RUNNING;
		} else if (state.equals("FINISH")) {
			gameState = GameState.FINISH;
		}
		tableState.setState(gameState);
		if (gameState == GameState.RUNNING) {
			// running is only ever set here, never cleared.
			tableState.playerManager.running = true;
		}
		TableInfo tableResponse = GameUtils.parseTable(response);
		System.out.println(tableResponse);
		tableState.playerManager.applyTableInfo(tableResponse);
		// Seats 1 to 5 are loaded in order.
		for (int i = 1; i <= 5; i++) {
			loadPlayer(i, response);
		}
		tableState.playerManager.setCurrentTurn(response.getString("curr_turn"));
		tableState.playerManager.setDealerId(response.getString("dealerId"));
		tableState.playerManager.updateTime = System.currentTimeMillis();
	}

	/**
	 * Positions with no seat are skipped, and a missing or non-object details entry empties the
	 * seat. Exceptions are swallowed per seat, so one bad entry does not stop the loop in
	 * loadTable.
	 */
	private void loadPlayer(int position, JSONObject response) {
		PlayerSeat player = tableState.playerManager.findSeatById(position);
		if (player == null) {
			return;
		}
		try {
			if (response.opt("player" + position + "details") instanceof JSONObject) {
				JSONObject playerDetails = response.getJSONObject("player"
						+ position + "details");
				applyPlayerDetails(player, playerDetails);
			} else {
				applyPlayerDetails(player, null);
			}
		} catch (Exception e) {
			
		}
	}

	private void applyPlayerDetails(PlayerSeat player,
			JSONObject playerDetails) throws JSONException {
		// No details means the seat is vacated, with a message only if it had been occupied.
		if (playerDetails == null) {
			if (player.getPlayerId() != null) {
				tableState.showMessage(player.getPlayerName()
						+ " has leaved table.");
			}
			player.setPlayerId(null);
			player.setPlayerName(null);
			player.setAmount(0);
			player.setImage(null);
			player.clearHand();
		} else {
			// optString returns an empty string for a missing key. A blank value or the literal
			// "null" clears the hand, and otherwise seen state, cards and packed state are applied
			// in that order.
			String playerCards = playerDetails.optString("player_cards");
			if (playerCards == null || playerCards.equals("null")
					|| playerCards.trim().length() == 0) {
				player.clearHand();
			} else {
				player.inPlay = playerDetails.optBoolean("has_seen");
				player.applyCards(playerCards);
				player.packed = playerDetails.optBoolean("has_packed");
			}
		}

	}

	public void setDetailsListener(DetailsListener detailsListener) {
		this.detailsListener = detailsListener;
	}

	@Override
	public boolean onTap(float x, float y) {
		return false;
	}

	public void onReset() {
	}

	@Override
	public void onCreated() {
	}

	@Override
	public void onBackPressed() {
		// The connection-lost popup is shown only while this kind of screen is current.
		if (tableState.game.game.getScreen() instanceof TableScreen) {
			new ConnectionLostPopup(tableState).show(tableState.game.stage);
		}
	}

	public void setPrivateMode(boolean privateMode) {
		tableState.setPrivateMode(privateMode);
	}

	public void loadPlayers(JSONObject response) {
		// A missing count gives 0, so nothing is added. Each playerNdetails entry becomes a
		// JoinRequest, and the whole array is shuffled at the end.
		int count = response.optInt("count");
		for (int i = 1; i <= count; i++) {
			JSONObject p = response.optJSONObject("player" + i + "details");
			players.add(new JoinRequest(p.optString("id"), p
					.optString("name"), p.optString("img_url"), p
					.optInt("won_amount"), p.optInt("game_played_count"), p
					.optInt("win_count"), p.optInt("xp"), p
					.optString("achievements"), p.optString("selected_deck")));
		}
		players.shuffle();
	}
}
