/*
 * Runs the lobby screen: a top bar with profile, level, chip and cash readouts, a bottom bar with
 * shop, free-chips and connection buttons, and two Scene2D carousels, one of game modes and one of
 * stake tables. The sprites are drawn by hand in render on the shared game batch, while the
 * carousels live on a private Stage that render acts and draws after them; touchDown hit-tests the
 * sprites and the Stage handles carousel clicks. Picking a mode or a table goes through
 * showTables, joinTable and playTransition, which tweens the bars off screen and then either opens
 * a TableScreen directly or, when facebookConnected, first asks the server for players or a
 * private table. The busy flag is shared by all these paths: it blocks sprite and table taps while
 * a transition or network call runs, and it swaps the watermark for statusText. Join failures
 * route back through showMenu, which tweens the bars into place again.
 */
package app.core;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor loads and places the sprites, and show builds the carousels and input wiring, so
 * show must run before render or any touch handling.
 */
public class TableLobbyScreen implements GameScreen {
	/**
	 * Set by hide, so the Stage is disposed once even if hide runs again; after that, stage is
	 * null and render skips it.
	 */
	private boolean disposed;
	/**
	 * Static, so every lobby instance in the process shares it; once an offer popup has been
	 * shown, later lobbies skip it.
	 */
	private static boolean offersShown;
	/**
	 * Read when a join transition completes while facebookConnected: true goes to startGame, false
	 * to loadPlayers; the value is also copied into the new TableScreen. Menu item 0 after login
	 * and hideTableList both reset it to false.
	 */
	private boolean privateMode;
	/**
	 * Carousel of stake tables, built in buildTableList and kept hidden until showTables or a CITY
	 * entry makes it visible.
	 */
	private Carousel tableList;

	/**
	 * Chooses the starting layout in setupView: MAIN and WIFI open on the game carousel, and CITY
	 * opens straight on the table list. Only MAIN also drives the wifi announcement in show.
	 */
	public enum EntryPoint {
		MAIN, WIFI, CITY
	}

	private Sprite leaderboardButton;
	private Sprite freeChipsButton;

	private Sprite settingsButton;
	private Sprite moneyCircle;
	private Sprite lowerHeader;
	private Sprite upperHeader;
	private Sprite moneyIcon;
	private Sprite chipsIcon;
	private Sprite profileFrame;
	private Sprite levelBar;
	/**
	 * True while the bottom bar shows the go online/offline button; false in the table-list
	 * layout, where the back button is drawn and hit-tested instead. repositionMenu flips it once
	 * its slide-out tween completes.
	 */
	public boolean mainLayout;
	/**
	 * While true, touchDown swallows every touch, table clicks return early, and render shows
	 * statusText instead of the watermark. Set by transitions, network joins and connection
	 * toggles, and cleared by their callbacks.
	 */
	public boolean busy;
	private Sprite levelEnd;
	private Sprite plusIcon;
	private Sprite inviteButton;
	private Sprite backButton;
	private Sprite goOnlineButton;
	private Sprite levelMid;
	private Sprite goOfflineButton;
	/**
	 * Text drawn by game.drawConnectingText while busy; render only uses it when busy is true and
	 * it is non-null.
	 */
	public String statusText;
	private Sprite background;
	/**
	 * The processor that was active before show; show puts it first in the multiplexer and hide
	 * restores it.
	 */
	private InputProcessor previousInput;
	/**
	 * Index of the highest table whose half cost the balance covers, found in buildTableList;
	 * table-list scrolls go to it, but never lower than index 2.
	 */
	private int selectedTable;
	/**
	 * Set for a CITY entry so render scrolls the table list once, on the first frame where it is
	 * visible.
	 */
	private boolean pendingTableRefresh;
	private boolean justShown;
	private Sprite friendsButton;
	private Sprite wlIcon;
	private Sprite shopButton;
	private Sprite watermark;
	private Carousel gameCarousel;
	/**
	 * Shared by every game-carousel icon. The icon's user object holds its index in the games
	 * array of buildGameCarousel, so case 0 is "play now", 1 "private/wifi", 2 "variations", and 3
	 * to 7 the remaining short titles.
	 */
	ClickListener menuClickListener = new ClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			SoundManager.playButtonClick();
			event.handle();
			Actor source = event.getTarget();
			// The cast assumes the listener is only attached to icons that carry an Integer user
			// object, which buildGameCarousel sets.
			int index = ((Integer) source.getUserObject()).intValue();
			switch (index) {
			case 0:
				// When connected, the table list only opens after ensureLoggedIn succeeds, and
				// then privateMode is cleared; a login error does nothing. Offline, the list opens
				// at once and privateMode is left as it is.
				if (facebookConnected) {
					game.ensureLoggedIn(new AuthCallback() {
						@Override
						public void onSuccess(String result) {
							privateMode = false;
							showTables();
						}

						@Override
						public void onError(String message) {
						}
					});
					return;
				}
				showTables();
				return;
			case 1:
				// The wifi mode is offline only; while connected the icon shows the coming-soon
				// overlay and this message.
				if (facebookConnected) {
					SoundManager.playButtonClick();
					game.showOverlayMessage("Coming Soon!");
					return;
				}
				System.out.println("start private table over wifi");
				// The balance must cover the "local" stake before the host/join popup appears;
				// otherwise a not-enough-chips popup is queued with that stake as the minimum.
				if (game.getBalance(facebookConnected) >= GameUtils.getTableStake("local")) {
					showPopup();
					return;
				} else {
					NotEnoughChipsPopup npop = new NotEnoughChipsPopup(game,
							game.identity("You have not sufficient chips to play on this table."),
							GameUtils.formatShort(GameUtils.getTableStake("local"))
									+ game.identity("$ minimum chips is required."));
					game.queueToast(npop);
					return;
				}
			case 2:
				game.showOverlayMessage("coming soon..");
				return;
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				// The icon's name was set by packageName from its short title, so this passes the
				// mapped identifier to openAppLink.
				game.openAppLink(source.getName());
				return;
			default:
				return;
			}
		}
	};
	public TeenPattiGame game;
	public boolean facebookConnected;
	private EntryPoint entryPoint;
	private long balanceDelta;
	private Stage stage;

	/**
	 * balanceDelta is the change in chips carried back from a table; show reports it and counts it
	 * towards the review prompt when it is non-zero.
	 */
	public TableLobbyScreen(TeenPattiGame game, boolean facebook, EntryPoint from, long balanceDelta) {
		this.game = game;
		facebookConnected = facebook;
		entryPoint = from;
		this.balanceDelta = balanceDelta;
		// Scaling.stretch fills the window without keeping aspect; sharing game.camera keeps the
		// Stage in the same space as the hand-drawn sprites.
		stage = new Stage(
				new ScalingViewport(Scaling.stretch, TeenPattiGame.VIEWPORT_WIDTH, TeenPattiGame.VIEWPORT_HEIGHT, game.camera));
		buildSprites();
	}

	/**
	 * Entry without a session result: balanceDelta 0 skips the result display and the review count
	 * in show.
	 */
	public TableLobbyScreen(TeenPattiGame game, boolean facebook, EntryPoint from) {
		this(game, facebook, from, 0);
	}

	/**
	 * Loads every lobby sprite from uiSkin, forces the icon buttons to 43x43, pins the two headers
	 * at y 0 and 400, then places the rest with placeSprites. render positions each button label
	 * from the button's width, so the labels follow these sizes.
	 */
	private void buildSprites() {
		background = GameUtils.loadSkinSprite(game.uiSkin, "BG");
		// The sprite name is chosen once, from the connection state at construction;
		// toggleConnection does not reload it.
		leaderboardButton = GameUtils.loadSkinSprite(game.uiSkin, facebookConnected ? "leaderboard" : "achieve");
		shopButton = GameUtils.loadSkinSprite(game.uiSkin, "shop");
		shopButton.setSize(43.0f, 43.0f);
		freeChipsButton = GameUtils.loadSkinSprite(game.uiSkin, "free chips");
		freeChipsButton.setSize(43.0f, 43.0f);
		inviteButton = GameUtils.loadSkinSprite(game.uiSkin, "invite");
		inviteButton.setSize(43.0f, 43.0f);
		friendsButton = GameUtils.loadSkinSprite(game.uiSkin, "friends");
		friendsButton.setSize(43.0f, 43.0f);
		settingsButton = GameUtils.loadSkinSprite(game.uiSkin, "settings");
		settingsButton.setSize(43.0f, 43.0f);
		moneyIcon = GameUtils.loadSkinSprite(game.uiSkin, "money");
		moneyCircle = GameUtils.loadSkinSprite(game.uiSkin, "money_circle");
		chipsIcon = GameUtils.loadSkinSprite(game.uiSkin, "chips");
		profileFrame = GameUtils.loadSkinSprite(game.uiSkin, "profile pic frame");
		levelBar = GameUtils.loadSkinSprite(game.uiSkin, "level bar");
		levelEnd = GameUtils.loadSkinSprite(game.uiSkin, "level_green_end");
		levelMid = GameUtils.loadSkinSprite(game.uiSkin, "level_green_mid");
		backButton = GameUtils.loadSkinSprite(game.uiSkin, "back");
		backButton.setSize(43.0f, 43.0f);
		goOfflineButton = GameUtils.loadSkinSprite(game.uiSkin, "go_offline");
		goOfflineButton.setSize(43.0f, 43.0f);
		goOnlineButton = GameUtils.loadSkinSprite(game.uiSkin, "go_online");
		goOnlineButton.setSize(43.0f, 43.0f);
		wlIcon = GameUtils.loadSkinSprite(game.uiSkin, "wl");
		watermark = GameUtils.loadSkinSprite(game.uiSkin, "w");
		lowerHeader = GameUtils.loadSkinSprite(game.uiSkin, "lower header");
		upperHeader = GameUtils.loadSkinSprite(game.uiSkin, "upper header");
		lowerHeader.setY(0.0f);
		upperHeader.setY(400.0f);
		plusIcon = GameUtils.loadSkinSprite(game.uiSkin, "plusc");
		placeSprites();
	}

	/**
	 * Builds the game-mode carousel and adds it to the Stage, centred (align 1) on (400, 240).
	 * Each icon is named, indexed and wired to menuClickListener, then the carousel plays a short
	 * intro scroll.
	 */
	private void buildGameCarousel() {
		String[] games = new String[] {"play now", "private/wifi", "variations", "cb", "tn", "ht", "pk", "bj"};
		gameCarousel = new Carousel(10.0f);
		gameCarousel.setSize(800.0f, 187.0f);
		gameCarousel.setPosition(400.0f, 240.0f, 1);
		stage.addActor(gameCarousel);
		final Sprite comingSoon = GameUtils.loadSkinSprite(game.uiSkin, "coming_soon");
		for (int i = 0; i < games.length; i++) {
			CardImage icon;
			String title = games[i];
			// The second entry holds two names split at "/": "private/wifi" gives the drawable
			// title "private" and the extra sprite "wifi".
			if (i == 1) {
				title = title.substring(0, title.indexOf("/"));
				final Sprite wifiSprite = GameUtils.loadSkinSprite(game.uiSkin,
						games[i].substring(games[i].indexOf("/") + 1));
				// Connected, the icon draws normally with the coming_soon sprite 35 above its
				// base. Offline, only the wifi sprite is drawn, stretched to the icon's bounds and
				// faded with parentAlpha.
				icon = new CardImage(game.uiSkin.getDrawable(title)) {
					@Override
					public void draw(Batch batch, float parentAlpha) {
						if (facebookConnected) {
							super.draw(batch, parentAlpha);
							comingSoon.setPosition(getX(), getY() + 35.0f);
							comingSoon.draw(batch, parentAlpha);
							return;
						}
						wifiSprite.setAlpha(parentAlpha);
						wifiSprite.setBounds(getX(), getY(), getWidth(), getHeight());
						wifiSprite.draw(batch);
					}
				};
			} else {
				// An entry with no drawable in the skin is skipped. The user object below still
				// uses i, so the remaining icons keep their indexes into games and the switch in
				// menuClickListener stays aligned.
				try {
					icon = new CardImage(game.uiSkin.getDrawable(title));
				} catch (Exception e) {
					System.out.println("no sprite found for " + title);
					continue;
				}
			}
			// Every icon after the first gets a negative left pad, so neighbours overlap by 30
			// units.
			gameCarousel.add(icon).padLeft(i > 0 ? -30 : 0);
			icon.setName(packageName(title));
			icon.setUserObject(Integer.valueOf(i));
			icon.addListener(this.menuClickListener);
		}
		// Hidden at alpha 0, the carousel scrolls to index 7, waits 0.2 s, scrolls back to index 1
		// and then fades in over 0.5 s, so it appears already resting on the private/wifi icon.
		gameCarousel.addAction(Actions.sequence(Actions.alpha(0.0f), Actions.run(new Runnable() {
			@Override
			public void run() {
				gameCarousel.scrollTo(7);
			}
		}), Actions.delay(0.2f), Actions.run(new Runnable() {
			@Override
			public void run() {
				gameCarousel.scrollTo(1);
			}
		}), Actions.alpha(1.0f, 0.5f)));
	}

	/**
	 * Maps the five short game titles to the identifier strings that openAppLink receives; any
	 * other title, such as "play now", is returned unchanged and only serves as the actor name.
	 */
	private String packageName(String title) {
		if ("pk".equals(title)) {
			return "com.poker.online.offline.card.game.free";
		}
		if ("tn".equals(title)) {
			return "com.twentynine.cardgame29.free";
		}
		if ("bj".equals(title)) {
			return "com.breakout.blackjack";
		}
		if ("ht".equals(title)) {
			return "com.hearts.card.game.free";
		}
		if ("cb".equals(title)) {
			return "com.breakout.card.callbreak.game.free";
		}
		return title;
	}

	/**
	 * Swaps the game carousel for the table list: repositionMenu switches the bottom bar, the
	 * carousel fades out over 0.5 s, then the list is shown at alpha 0 and faded in.
	 */
	private void showTables() {
		repositionMenu();
		gameCarousel.addAction(Actions.sequence(Actions.alpha(0.0f, 0.5f), Actions.run(new Runnable() {
			@Override
			public void run() {
				tableList.addAction(Actions.sequence(Actions.alpha(0.0f), Actions.run(new Runnable() {
					@Override
					public void run() {
						tableList.setVisible(true);
						gameCarousel.setVisible(false);
						// The hidden carousel's alpha is set back to 1 here, so it is opaque the
						// next time hideTableList makes it visible.
						gameCarousel.addAction(Actions.alpha(1.0f));
						tableList.addAction(Actions.sequence(Actions.alpha(1.0f, 0.5f), Actions.run(new Runnable() {
							@Override
							public void run() {
								// The scroll waits for the fade-in to finish. The lower bound 2
								// keeps the list from resting on its first two entries; for
								// example selectedTable 0 or 1 scrolls to 2, and 5 scrolls to 5.
								tableList.scrollTo(selectedTable > 2 ? selectedTable : 2);
							}
						})));
					}
				})));
			}
		})));
	}

	/**
	 * Builds the looping, draggable table carousel, one 464x334 cell per table name, and picks
	 * selectedTable on the way. Each cell's click handler captures its own name and cost.
	 */
	private void buildTableList() {
		tableList = new Carousel(100.0f);
		tableList.setSize(800.0f, 334.0f);
		tableList.setPosition(400.0f, 240.0f, 1);
		tableList.setLooping(true);
		tableList.setSpring(false, false);
		tableList.setSpacing(150.0f);
		tableList.setDraggable(true);
		stage.addActor(tableList);
		String[] tables = new String[] { "vip", "jaipur", "chandigarh", "chennai", "kolkata", "hyderabad", "pune", "bangalore", "delhi", "mumbai", "goa" };
		// Paired by index with tables. The first stake is never used, because "vip" has a fixed
		// cost below.
		int[] stakes = new int[] { 100, 10, 20, 50, 100, 200, 500, 1000, 5000, 20000, 50000 };
		for (int i = 0; i < tables.length; i++) {
			final String name = tables[i];
			// Cost is stake times 1024, and a table needs half of it in chips. For example
			// "jaipur" (10) costs 10240 and needs 5120; "vip" costs 200000 and needs 100000.
			final int cost = name.equals("vip") ? 200000 : stakes[i] * 1024;
			// The loop runs to the end, so the last index that qualifies wins. With 30000 chips,
			// jaipur (5120), chandigarh (10240) and chennai (25600) qualify but kolkata (51200)
			// does not, giving selectedTable 3. If nothing qualifies, it stays 0.
			if (game.getBalance(facebookConnected) >= cost / 2) {
				selectedTable = i;
			}
			CardImage cell = new CardImage(game.uiSkin.getDrawable(name));
			tableList.add(cell).width(464.0f).height(334.0f).align(1);
			cell.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					event.handle();
					// Clicks are ignored while a transition or network call is in progress.
					if (busy) {
						return;
					}
					SoundManager.playButtonClick();
					if (game.getBalance(facebookConnected) >= cost / 2) {
						// Connected play also needs an internet connection, otherwise the
						// connection dialog appears; offline play skips that check. joinTable then
						// checks the balance again against getTableStake.
						if ((facebookConnected && game.hasInternet()) || (!facebookConnected)) {
							joinTable(name, privateMode);
						} else {
							game.showConnectionDialog(true);
						}
					} else {
						game.queueToast(new NotEnoughChipsPopup(game,
								"You do not have sufficient chips to play on this table.",
								"Minimum chips required is " + GameUtils.formatShort(cost / 2)));
					}
				}
			});
		}
		// The list starts hidden; showTables or a CITY entry in setupView reveals it.
		tableList.setSpacing(150.0f);
		tableList.setVisible(false);
	}

	/**
	 * Starts the join transition only if the balance covers GameUtils.getTableStake for the table;
	 * otherwise it queues a not-enough-chips popup with that stake as the minimum.
	 */
	protected void joinTable(final String tableName, boolean privateTable) {
		long value = GameUtils.getTableStake(tableName);
		if (game.getBalance(facebookConnected) >= value) {
			playTransition(tableName, false);
			return;
		}
		game.queueToast(new NotEnoughChipsPopup(game, game.identity("You have not sufficient chips to play on this table."),
				GameUtils.formatShort(value) + game.identity("$ minimum chips is required.")));
	}

	private void playTransition(final String tableName, boolean shared) {
		// All these tweens run in parallel for 0.2 s: the bottom-bar sprites go to -100, the
		// top-bar sprites to 1000, and both carousels go to 0 on tween type 5. The setCallback
		// below uses the default trigger, so it runs once the timeline completes.
		Timeline
				.createParallel().push(Tween.to(this.leaderboardButton, 7, 0.2f).target(-100.0f))
				.push(Tween.to(this.shopButton, 7, 0.2f).target(-100.0f))
				.push(Tween.to(this.freeChipsButton, 7, 0.2f).target(-100.0f))
				.push(Tween.to(this.lowerHeader, 7, 0.2f).target(-100.0f))
				.push(Tween.to(this.goOnlineButton, 7, 0.2f).target(-100.0f))
				.push(Tween.to(this.goOfflineButton, 7, 0.2f).target(-100.0f))
				.push(Tween.to(this.backButton, 7, 0.2f).target(-100.0f))
				.push(Tween.to(this.tableList, 5, 0.2f).target(0.0f))
				.push(Tween.to(this.inviteButton, 7, 0.2f).target(1000.0f))
				.push(Tween.set(this.upperHeader, 7).target(1000.0f))
				.push(Tween.to(this.profileFrame, 7, 0.2f).target(1000.0f))
				.push(Tween.to(this.friendsButton, 7, 0.2f).target(1000.0f))
				.push(Tween.to(this.levelBar, 7, 0.2f).target(1000.0f))
				.push(Tween.to(this.settingsButton, 7, 0.2f).target(1000.0f))
				.push(Tween.to(this.moneyIcon, 7, 0.2f).target(1000.0f))
				.push(Tween.to(this.chipsIcon, 7, 0.2f).target(1000.0f))
				.push(Tween.to(this.gameCarousel, 5, 0.2f).target(0.0f))
				.setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						// busy is set before any network call, so render shows "Please wait ..."
						// and touches are swallowed until a callback clears it.
						busy = true;
						statusText = game.identity("Please wait") + " ...";
						if (facebookConnected) {
							try {
								if (privateMode) {
									startGame(tableName);
								} else {
									loadPlayers(tableName);
								}
							} catch (JSONException e) {
								// A JSON error while building the request restores the menu
								// instead of leaving the bars off screen.
								busy = false;
								showMenu();
							}
						} else {
							// Offline play needs no server round trip: the music pauses and the
							// TableScreen opens at once.
							SoundManager.pauseMusic();
							busy = false;
							game.setScreen(new TableScreen(game, tableName, false,
									facebookConnected));
						}
					}
				}).start(game.tweenManager);
	}

	/**
	 * Asks the game to join or create a private table, then posts a "details" request to
	 * tabledetails.php with the user id and the table id taken from the join response's "id"
	 * field. The response is loaded into a TableScreen.
	 */
	protected void startGame(final String tableName) throws JSONException {
		this.busy = true;
		// Each failure path clears busy and calls showMenu, so the bars come back and the
		// connection dialog is shown.
		this.game.joinTableFull(null, "teenpatti", tableName, this.privateMode, new AuthCallback() {
			@Override
			public void onError(String message) {
				System.out.println(message);
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						busy = false;
						showMenu();
					}
				});
			}

			@Override
			public void onSuccess(String result) {
				try {
					// A join response without an "id" field, or one that is not JSON, lands in the
					// catch below and restores the menu.
					JSONObject json = new JSONObject(result);
					JSONObject params = new JSONObject();
					params.put("method", "details");
					params.put("userId", game.getUserId(true));
					params.put("tableId", json.getString("id"));
					game.server.post(TeenPattiGame.SERVER_URL + "tabledetails.php", params.toString(), new Network.NetworkCallback() {
						@Override
						public void onSuccess(final String result) {
							// The screen switch is posted to the application thread, which owns
							// rendering and the tween manager.
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									try {
										System.out.println(result);
										TableScreen tb = new TableScreen(game, tableName, false,
												facebookConnected);
										tb.setPrivateMode(privateMode);
										tb.loadTable(new JSONObject(result));
										SoundManager.pauseMusic();
										game.setScreen(tb);
										busy = false;
									} catch (Throwable th) {
										throw rethrow(th);
									}
								}

								// Propagates the failure as it is, without wrapping it.
								@SuppressWarnings("unchecked")
								private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
									throw (T) thrown;
								}
							});
						}

						@Override
						public void onError(String result) {
							System.out.println(result);
							busy = false;
							showMenu();
						}
					});
				} catch (Exception e1) {
					e1.printStackTrace();
					busy = false;
					showMenu();
					System.out.println(result);
				}
			}
		});
	}

	/**
	 * Fetches the players for a table and opens a TableScreen seeded with them. Both the response
	 * handling and the error path are posted to the application thread before any screen or tween
	 * work.
	 */
	protected void loadPlayers(final String tableName) throws JSONException {
		game.getPlayers(tableName, new AuthCallback() {
			@Override
			public void onSuccess(final String result) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject json = new JSONObject(result);
							// A reply with a missing count reads as 0 through optInt, and, like an
							// explicit 0, keeps the lobby and restores the menu.
							if (json.optInt("count") > 0) {
								TableScreen tableScreen = new TableScreen(game, tableName,
										false, facebookConnected);
								tableScreen.setPrivateMode(privateMode);
								tableScreen.loadPlayers(json);
								SoundManager.pauseMusic();
								game.setScreen(tableScreen);
							} else {
								System.err.println("server returned 0 players to play. edit getplayers.php");
								showMenu();
							}
							busy = false;
						} catch (Exception e) {
							System.out.println(result);
							System.out.println(e.getMessage());
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									busy = false;
									showMenu();
								}
							});
						}
					}
				});
			}

			@Override
			public void onError(String message) {
				System.out.println(message);
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						busy = false;
						showMenu();
					}
				});
			}
		});
	}

	/**
	 * Brings the lobby back after a failed join: it shows the connection dialog, then an empty
	 * parallel timeline with all callback types enabled hands the restore to the tween manager.
	 * Only the completion event (type 8) acts.
	 */
	private void showMenu() {
		game.showConnectionDialog(true);
		Timeline.createParallel().setCallbackTriggers(255).setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				switch (type) {
				case 2:
					return;
				case 8:
					busy = false;
					// Clears busy and tweens everything back over 0.4 s (0.2 s for the headers).
					// The targets 13, 403, 413 and 418 are the y values placeSprites and
					// buildSprites gave these sprites, and 1 undoes the 0 that playTransition gave
					// the carousels.
					Timeline.createParallel()
							.push(Tween.to(leaderboardButton, 7, 0.4f).target(13.0f))
							.push(Tween.to(shopButton, 7, 0.4f).target(13.0f))
							.push(Tween.to(freeChipsButton, 7, 0.4f).target(13.0f))
							.push(Tween.to(goOnlineButton, 7, 0.4f).target(13.0f))
							.push(Tween.to(goOfflineButton, 7, 0.4f).target(13.0f))
							.push(Tween.to(backButton, 7, 0.4f).target(13.0f))
							.push(Tween.to(lowerHeader, 7, 0.2f).target(0.0f))
							.push(Tween.to(upperHeader, 7, 0.2f).target(400.0f))
							.push(Tween.to(tableList, 5, 0.4f).target(1.0f))
							.push(Tween.to(inviteButton, 7, 0.4f).target(413.0f))
							.push(Tween.to(profileFrame, 7, 0.4f).target(403.0f))
							.push(Tween.to(friendsButton, 7, 0.4f).target(413.0f))
							.push(Tween.to(levelBar, 7, 0.4f).target(413.0f))
							.push(Tween.to(settingsButton, 7, 0.4f).target(413.0f))
							.push(Tween.to(moneyIcon, 7, 0.4f).target(418.0f))
							.push(Tween.to(chipsIcon, 7, 0.4f).target(413.0f))
							.push(Tween.to(gameCarousel, 5, 0.4f).target(1.0f))
							.delay(0.0f).setCallbackTriggers(255)
							.setCallback(new TweenCallback() {
								@Override
								public void onEvent(int type, BaseTween<?> source) {
								}
							}).start(game.tweenManager);
					return;
				default:
					return;
				}
			}
		}).start(game.tweenManager);
	}

	/**
	 * Builds the wifi host/join/share popup: a 470x278 panel centred at (400, 240), a title, and
	 * three 200x38 buttons at y 260, 200 and 140 sharing one style. It is shown on game.stage, not
	 * on this screen's Stage.
	 */
	protected void showPopup() {
		final PopupDialog popup = new PopupDialog(game.defaultFont, Color.WHITE) {
			@Override
			protected void onClose() {
				SoundManager.playButtonClick();
				dismiss();
			}
		};
		final Image popupImage = new Image(game.uiSkin.getDrawable("popup"));
		popupImage.setSize(470.0f, 278.0f);
		popupImage.setPosition(400.0f, 240.0f, 1);
		popup.addActor(popupImage);
		// touchDown returns true so the popup receives the matching touchUp; a release outside the
		// panel image closes the popup.
		popup.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				event.handle();
				if (x < popupImage.getX() || x > popupImage.getRight() || y < popupImage.getY()
						|| y > popupImage.getTop()) {
					SoundManager.playButtonClick();
					popup.dismiss();
				}
			}
		});
		Label title = new Label("What   would   you   like   to   do?",
				new Label.LabelStyle(game.bebasFont30, Color.valueOf("ffc318ff")));
		title.setPosition(400.0f, 315.0f, 1);
		popup.addActor(title);
		ImageTextButton.ImageTextButtonStyle style = new ImageTextButton.ImageTextButtonStyle();
		style.font = this.game.bebasFont20;
		style.fontColor = new Color(1.0f, 0.6f, 0.0f, 1.0f);
		style.up = this.game.uiSkin.getDrawable("button_bg");
		ImageTextButton hostButton = new ImageTextButton("Create   New   Table", style);
		hostButton.setSize(200.0f, 38.0f);
		hostButton.setPosition(400.0f, 260.0f, 1);
		popup.addActor(hostButton);
		hostButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				SoundManager.playButtonClick();
				popup.dismiss();
				// The local server starts 0.21 s after dismiss, through the tween manager, while
				// the platform event below is sent at once.
				Timeline.createSequence().delay(0.21f)
						.setCallback(new TweenCallback() {
							@Override
							public void onEvent(int type, BaseTween<?> source) {
								game.startLocalServer();
							}
						}).start(game.tweenManager);
				game.sendPlatformEvent("Wifi Host", "Hosting a private table on wifi by "
						+ game.getUserId(facebookConnected));
			}
		});
		ImageTextButton joinButton = new ImageTextButton("Join   Table", style);
		joinButton.setSize(200.0f, 38.0f);
		joinButton.setPosition(400.0f, 200.0f, 1);
		joinButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				SoundManager.playButtonClick();
				// With no local address yet, remote data is loaded first and the key prompt
				// appears only on success; on failure the user is asked to join a wifi network and
				// the popup stays open.
				if (game.getLocalAddress() == null) {
					game.showNotification("Connecting to 3Patti game...");
					game.loadRemoteData(new Network.NetworkCallback() {
						@Override
						public void onSuccess(String result) {
							game.hideNotification();
							game.showNotification("Connecting to server...");
							popup.dismiss();
							askSecretKey();
						}

						@Override
						public void onError(String result) {
							game.hideNotification();
							game.showOverlayMessage("Please connect your device with a wifi network");
						}
					});
					return;
				}
				popup.dismiss();
				askSecretKey();
			}
		});
		popup.addActor(joinButton);
		// Dismisses the popup and calls endSessionPlatform.
		ImageTextButton shareButton = new ImageTextButton("Share", style);
		shareButton.setSize(200.0f, 38.0f);
		shareButton.setPosition(400.0f, 140.0f, 1);
		popup.addActor(shareButton);
		shareButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				SoundManager.playButtonClick();
				popup.dismiss();
				game.endSessionPlatform();
			}
		});
		popup.show(game.stage);
	}

	/**
	 * Prompts for the key that joinWifiTable turns into a host address. getLocalAddress is
	 * dereferenced here, so it must be non-null when this runs.
	 */
	protected void askSecretKey() {
		String s = game.getLocalAddress();
		s.substring(s.lastIndexOf(".") + 1);
		// Desktop uses the standard libGDX text input dialog; other platforms go through
		// game.onShowTextInput. In both cases a null text is ignored and cancelling does nothing.
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			Gdx.input.getTextInput(new Input.TextInputListener() {
				@Override
				public void input(String text) {
					if (text != null) {
						joinWifiTable(text);
					}
				}

				@Override
				public void canceled() {
				}
			}, game.identity("Enter the Secret Key"), "", "");
			return;
		}
		game.onShowTextInput(new Input.TextInputListener() {
			@Override
			public void input(String text) {
				if (text != null) {
					joinWifiTable(text);
				}
			}

			@Override
			public void canceled() {
			}
		}, game.identity("Enter the Secret Key"), "", "", true);
	}

	/**
	 * Builds the host from the local address and the typed key, connects to it and reports a join
	 * event. An address without a dot keeps nothing, since lastIndexOf gives -1 and the substring
	 * is empty, so the host is the key alone.
	 */
	private void joinWifiTable(String text) {
		String host = LocalNetwork.getLocalAddress();
		SoundManager.playButtonClick();
		// The local address keeps everything up to its last dot, and the typed key replaces the
		// rest. For example, "192.168.1.7" with key "42" gives "192.168.1.42".
		host = host.substring(0, host.lastIndexOf(".") + 1) + text;
		System.out.println(host);
		game.connectTo(host);
		game.sendPlatformEvent("Wifi Join", "Joining a private table on wifi by " + game.getUserId(facebookConnected));
	}

	/**
	 * Sets the home positions: the bottom bar at y 13 and the top bar between y 403 and 425. Back
	 * and leaderboard share (10, 13), and go online and go offline share (500, 13); render draws
	 * only one of each pair for the current state.
	 */
	private void placeSprites() {
		inviteButton.setPosition(568.0f, 413.0f);
		friendsButton.setPosition(610.0f, 413.0f);
		settingsButton.setPosition(733.0f, 413.0f);
		moneyIcon.setPosition(210.0f, 418.0f);
		moneyCircle.setPosition(419.0f, 425.0f);
		chipsIcon.setPosition(370.0f, 413.0f);
		profileFrame.setPosition(8.0f, 403.0f);
		levelBar.setPosition(85.0f, 413.0f);
		levelEnd.setPosition(115.0f, 419.0f);
		levelMid.setPosition(120.0f, 419.0f);
		backButton.setPosition(10.0f, 13.0f);
		// Both sprites are right-aligned against the 800-wide layout: wl with a 5-unit margin and
		// raised 5, the watermark flush in the bottom corner.
		wlIcon.setPosition((800.0f - wlIcon.getWidth()) - 5.0f, 5.0f);
		watermark.setPosition(800.0f - watermark.getWidth(), 0.0f);
		leaderboardButton.setPosition(10.0f, 13.0f);
		shopButton.setPosition(19.0f, 13.0f);
		freeChipsButton.setPosition(280.0f, 13.0f);
		goOnlineButton.setPosition(500.0f, 13.0f);
		goOfflineButton.setPosition(500.0f, 13.0f);
	}

	/**
	 * setupView must run first, because it builds the carousels the rest of the screen uses. The
	 * wl origin is centred here so render's per-frame rotate spins it in place.
	 */
	@Override
	public void show() {
		setupView();
		game.showQueuedPopups();
		wlIcon.setOrigin(wlIcon.getWidth() / 2.0f, wlIcon.getHeight() / 2.0f);
		// A non-zero session result is shown and counted towards the review prompt. For example, a
		// second return with a change in chips brings the count to 2 and queues the review dialog
		// below.
		if (balanceDelta != 0) {
			game.showSessionResult(balanceDelta, facebookConnected);
			// Each return from a table counts towards the review prompt below.
			game.preferences.putInteger("show_review_count", game.preferences.getInteger("show_review_count", 0) + 1);
		}
		// The earlier processor is tried before this screen's Stage, and the same processor is
		// restored in hide.
		previousInput = Gdx.input.getInputProcessor();
		InputMultiplexer multi = new InputMultiplexer();
		multi.addProcessor(previousInput);
		multi.addProcessor(stage);
		Gdx.input.setInputProcessor(multi);
		// The count is removed once the dialog is queued, so two more counted returns are needed
		// before it is queued again, unless is_reviewed is set.
		if (!game.preferences.getBoolean("is_reviewed", false)
				&& game.preferences.getInteger("show_review_count", 0) >= 2) {
			game.queuePopup(new ReviewDialog(game, facebookConnected));
			game.preferences.remove("show_review_count");
		}
		// The day's offer (TeenPattiGame.checkOffers) is promoted once per run.
		String offersType = game.preferences.getString("OFFERS_TYPE");
		if (!offersShown && offersType != null && !offersType.equals("NA")) {
			offersShown = true;
			new OffersPopup(game, facebookConnected).addToStage(game.stage);
		}
		// A MAIN entry is counted up to five times; while that count is below 5, the wifi toast is
		// tried after 1 s under its own separate limit of five, and announceTip is skipped for
		// that visit.
		if (entryPoint == EntryPoint.MAIN && game.preferences.getInteger("wifi_enable_announce_count", 0) < 5) {
			game.preferences.putInteger("wifi_enable_announce_count",
					game.preferences.getInteger("wifi_enable_announce_count", 0) + 1);
			Timeline.createParallel().delay(1.0f).setCallback(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					if (game.preferences.getInteger("wifi_announce_count", 0) < 5) {
						TableLobbyScreen.this.game.preferences.putInteger("wifi_announce_count",
								game.preferences.getInteger("wifi_announce_count", 0) + 1);
						game.showToast(TableLobbyScreen.this.game.identity("Now Play with your friends over wifi!"), true, false,
								370.0f, 280.0f);
					}
				}
			}).start(this.game.tweenManager);
			return;
		}
		announceTip();
	}

	/**
	 * Builds both carousels on the Stage and sets the layout for the entry point. resetStage calls
	 * it again after clearing the Stage.
	 */
	private void setupView() {
		buildGameCarousel();
		buildTableList();
		// Every entry starts in the main layout. Only CITY turns it off, for the table-list layout.
		mainLayout = true;
		// Offline, the sprites stay where placeSprites put them; connected, the bottom bar is
		// reset and resetMenuAnimation plays the slide-in intro.
		if (entryPoint == EntryPoint.MAIN || entryPoint == EntryPoint.WIFI) {
			justShown = true;
			if (!facebookConnected) {
				mainLayout = true;
			} else {
				shopButton.setPosition(19.0f, 13.0f);
				freeChipsButton.setPosition(280.0f, 13.0f);
				resetMenuAnimation();
			}
		} else if (entryPoint == EntryPoint.CITY) {
			mainLayout = false;
			this.tableList.setVisible(true);
			this.gameCarousel.setVisible(false);
			leaderboardButton.setPosition(180.0f, 13.0f);
			pendingTableRefresh = true;
			shopButton.setPosition(250.0f, 13.0f);
			freeChipsButton.setPosition(500.0f, 13.0f);
			Timeline.createParallel().setCallback(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					tableList.scrollTo(selectedTable > 2 ? selectedTable : 2);
				}
			}).delay(0.5f).start(game.tweenManager);
		}
	}

	private void announceTip() {
		// After 1 s a tip is picked with MathUtils.random(4), which returns 0 to 4 inclusive. Each
		// tip has its own preference counter and stops after five showings.
		Timeline.createParallel().delay(1.0f).setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				// A tip already shown five times falls through to the next one.
				switch (MathUtils.random(4)) {
				case 0:
					if (TableLobbyScreen.this.game.preferences.getInteger("profile_details_announce_count", 0) < 5) {
						TableLobbyScreen.this.game.preferences.putInteger("profile_details_announce_count",
								TableLobbyScreen.this.game.preferences.getInteger("profile_details_announce_count", 0) + 1);
						TableLobbyScreen.this.game.showToast(TableLobbyScreen.this.game.identity("Tap here to view your progress."), true, true,
								50.0f, 350.0f);
						return;
					}
				case 1:
					if (TableLobbyScreen.this.game.preferences.getInteger("invite_announce_count", 0) < 5) {
						TableLobbyScreen.this.game.preferences.putInteger("invite_announce_count",
								TableLobbyScreen.this.game.preferences.getInteger("invite_announce_count", 0) + 1);
						String message = game.identity("Invite your friends and Earn free Chips.");
						// The toast is right-aligned at x 530 by subtracting the measured text
						// width; the other tips use 700 or 490 in the same way.
						TableLobbyScreen.this.game.showToast(message, false, true,
								530.0f - GameUtils.measureText(game.kingRichardFont20, message),
								350.0f);
						return;
					}
				case 2:
					if (TableLobbyScreen.this.game.preferences.getInteger("wheel_announce_count", 0) < 5) {
						TableLobbyScreen.this.game.preferences.putInteger("wheel_announce_count",
								TableLobbyScreen.this.game.preferences.getInteger("wheel_announce_count", 0) + 1);
						String message = game.identity("Spin Wheel and get Exciting prizes.");
						TableLobbyScreen.this.game.showToast(message, false, false,
								700.0f - GameUtils.measureText(game.kingRichardFont20, message),
								80.0f);
						return;
					}
				case 3:
					if (TableLobbyScreen.this.game.preferences.getInteger("free_chips_announce_count", 0) < 5) {
						TableLobbyScreen.this.game.preferences.putInteger("free_chips_announce_count",
								TableLobbyScreen.this.game.preferences.getInteger("free_chips_announce_count", 0) + 1);
						String message = game.identity("Tap here to get Free Chips.");
						TableLobbyScreen.this.game.showToast(message, false, false,
								490.0f - GameUtils.measureText(game.kingRichardFont20, message),
								50.0f);
						return;
					}
				case 4:
					if (TableLobbyScreen.this.game.preferences.getInteger("setting_announce_count", 0) < 5) {
						TableLobbyScreen.this.game.preferences.putInteger("setting_announce_count",
								TableLobbyScreen.this.game.preferences.getInteger("setting_announce_count", 0) + 1);
						String message = game.identity("Tap on Setting to change options.");
						TableLobbyScreen.this.game.showToast(message, false, true,
								700.0f - GameUtils.measureText(game.kingRichardFont20, message),
								350.0f);
						// Case 4 is last, so when the settings tip has already been shown five
						// times, nothing is shown this visit.
						break;
					}
					break;
				}
			}
		}).start(this.game.tweenManager);
	}

	/**
	 * Key handling is left to other processors.
	 */
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	/**
	 * hasPendingPopup stays set after this call; render hides the settings button while it is.
	 */
	private void openSettings() {
		game.hasPendingPopup = true;
		game.queueToast(new WifiScreen(game, facebookConnected));
	}

	/**
	 * Runs inside an open game.batch: the Stage is advanced first, the sprites are drawn in
	 * back-to-front order, then the batch is ended around stage.draw and begun again so the
	 * caller's batch is left open.
	 */
	@Override
	public void render(float deltaTime) {
		if (stage != null) {
			stage.act(deltaTime);
		}
		background.draw(game.batch);
		lowerHeader.draw(game.batch);
		upperHeader.draw(game.batch);
		game.drawStarEffect(game.batch);
		// The avatar is stretched to the frame's size and position and drawn before the frame, so
		// the frame overlays its edges.
		Sprite dpSprite = game.getAvatarSprite(facebookConnected);
		if (dpSprite != null) {
			dpSprite.setSize(profileFrame.getWidth(), profileFrame.getHeight());
			dpSprite.setPosition(profileFrame.getX(), profileFrame.getY());
			dpSprite.draw(game.batch);
		}
		profileFrame.draw(game.batch);
		chipsIcon.draw(game.batch);
		// One plus sprite serves both readouts; it is moved beside the chips icon, drawn, then
		// moved beside the money icon and drawn again.
		plusIcon.setPosition(chipsIcon.getX() + 135.0f, chipsIcon.getY() + 7.0f);
		plusIcon.draw(game.batch);
		moneyIcon.draw(game.batch);
		plusIcon.setPosition(moneyIcon.getX() + 118.0f, moneyIcon.getY() + 3.0f);
		plusIcon.draw(game.batch);
		inviteButton.draw(game.batch);
		// The label baseline sits half a cap height above y + 21, about the middle of the 43-high
		// button, so the text is vertically centred on it.
		game.kingRichardFont20.draw(game.batch, game.identity("Invite"), inviteButton.getX() + 47.0f,
				((inviteButton.getY() + 21.0f) + (game.kingRichardFont20.getCapHeight() / 2.0f)));
		// Settings stays hidden while a popup is pending. openSettings sets that flag.
		if (!game.hasPendingPopup) {
			settingsButton.draw(game.batch);
		}
		shopButton.draw(game.batch);
		// The bottom-left slot shows back in the table-list layout, otherwise go offline when
		// connected and go online when not.
		if (!mainLayout) {
			backButton.draw(game.batch);
			game.kingRichardFont20.draw(game.batch, game.identity("Back"), backButton.getX() + backButton.getWidth() + 10.0f,
					backButton.getY() + 18.0f);
		} else if (facebookConnected) {
			goOfflineButton.draw(game.batch);
			game.kingRichardFont20.draw(game.batch, game.identity("Go Offline"),
					goOfflineButton.getX() + goOfflineButton.getWidth() + 10.0f, goOfflineButton.getY() + 18.0f);
		} else {
			goOnlineButton.draw(game.batch);
			game.kingRichardFont20.draw(game.batch, game.identity("Go Online"),
					goOnlineButton.getX() + goOnlineButton.getWidth() + 10.0f, goOnlineButton.getY() + 18.0f);
		}
		game.kingRichardFont20.draw(game.batch, game.identity("Shop"), shopButton.getX() + shopButton.getWidth() + 10.0f,
				shopButton.getY() + 18.0f);
		freeChipsButton.draw(game.batch);
		game.kingRichardFont20.draw(game.batch, game.identity("Free Chips"),
				freeChipsButton.getX() + freeChipsButton.getWidth() + 10.0f, freeChipsButton.getY() + 18.0f);
		drawLevelBar(game.batch);
		game.bebasFont25.draw(game.batch, game.getShortName(facebookConnected),
				profileFrame.getX() + 77.0f, profileFrame.getY() + 57.0f);
		game.kingRichardSmall.draw(game.batch, "Lv "
				+ game.getLevel(facebookConnected), profileFrame.getX() + 77.0f,
				profileFrame.getY() + 32.0f);
		// Balances longer than six characters use the short format, otherwise the plain one; for
		// example 12345678 is short-formatted and 250000 is not. Both readouts are right-aligned
		// by subtracting the measured text width.
		String chips = game.getBalance(facebookConnected) +"";
		final String shortChips = (chips.length() > 6) ? GameUtils.formatShort(Long.parseLong(chips)) : GameUtils.formatPlain(Double.parseDouble(chips));
		game.kingRichardFont20.draw(game.batch, shortChips,
				(chipsIcon.getX() + 125.0f)
						- GameUtils.measureText(game.kingRichardFont20, shortChips),
				chipsIcon.getY() + 30.0f);
		game.kingRichardFont20.draw(game.batch, game.getCash(facebookConnected) + "",
				(moneyIcon.getX() + 108.0f) - GameUtils.measureText(game.kingRichardFont20, String.valueOf(game.getCash(facebookConnected))),
				moneyIcon.getY() + 26.0f);

		// While busy with a status message, the connecting text replaces the watermark and the
		// spinning wl icon. The icon turns one degree per rendered frame.
		if (!this.busy || statusText == null) {
			this.watermark.draw(this.game.batch);
			this.wlIcon.rotate(-1.0f);
			this.wlIcon.draw(this.game.batch);
		} else {
			game.drawConnectingText(game.batch, statusText);
		}
		// Consumes the CITY entry's pending scroll on the first frame the list is visible.
		if (tableList != null && tableList.isVisible()) {
			if (pendingTableRefresh) {
				pendingTableRefresh = false;
				tableList.scrollTo(selectedTable > 2 ? selectedTable : 2);
			}
		}
		if (!busy && justShown) {
			justShown = false;
		}
		// Stage is null after hide, so only the sprites are drawn then.
		if (stage != null) {
			game.batch.end();
			stage.draw();
			game.batch.begin();
		}
	}

	/**
	 * Draws a left cap at the bar's origin, then one middle segment per point of getLevelProgress
	 * stepping right by the segment width, then the cap flipped as the right end. The second flip
	 * restores the sprite for the next frame's left cap.
	 */
	private void drawLevelBar(SpriteBatch batch) {
		levelBar.draw(game.batch);
		levelEnd.setPosition(levelBar.getX(), levelBar.getY());
		levelEnd.setX(levelBar.getX());
		levelEnd.draw(game.batch);
		levelMid.setPosition(levelEnd.getX() + levelEnd.getWidth(), levelBar.getY());
		int length = game.getLevelProgress(facebookConnected);
		for (int i = 0; i < length; i++) {
			levelMid.draw(game.batch);
			levelMid.setPosition(levelMid.getX() + levelMid.getWidth(), levelBar.getY());
		}
		levelEnd.flip(true, false);
		levelEnd.setPosition((levelMid.getX() + levelMid.getWidth()) - 2.0f, levelBar.getY());
		levelEnd.draw(game.batch);
		levelEnd.flip(true, false);
	}

	/**
	 * Keeps the Stage's stretch viewport matched to the window.
	 */
	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	/**
	 * Restores the earlier input processor, disposes this screen's Stage once, clears the shared
	 * game.stage of popups, and calls showToast with null text, as touchDown does on each touch.
	 */
	@Override
	public void hide() {
		Gdx.input.setInputProcessor(previousInput);
		if (!disposed) {
			stage.dispose();
			disposed = true;
			stage = null;
		}
		game.stage.clear();
		game.showToast(null, false, false, 0.0f, 0.0f);
	}

	@Override
	public void dispose() {
	}

	/**
	 * Back steps out of the table list first; from the carousel, a logged-in user gets the exit
	 * dialog and anyone else returns to the login screen.
	 */
	@Override
	public void onBack() {
		SoundManager.playButtonClick();
		if (tableList.isVisible()) {
			hideTableList();
		} else if (game.isFacebookLoggedIn()) {
			new ExitDialog(game).show(game.stage);
		} else {
			game.setScreen(new LoginScreen(game));
		}
	}

	/**
	 * Mirrors showTables: the bottom bar is switched back, the list fades out, then the carousel
	 * is shown at alpha 0 and faded in.
	 */
	private void hideTableList() {
		repositionMenu();
		tableList.addAction(Actions.sequence(Actions.alpha(0.0f, 0.5f), Actions.run(new Runnable() {
			@Override
			public void run() {
				gameCarousel
						.addAction(Actions.sequence(Actions.alpha(0.0f), Actions.run(new Runnable() {
							@Override
							public void run() {
								gameCarousel.setVisible(true);
								gameCarousel.addAction(Actions.alpha(1.0f, 0.5f));
								tableList.setVisible(false);
								// Leaving the table list always drops private mode, and the hidden
								// list's alpha is reset to 1 for its next showing.
								privateMode = false;
								tableList.addAction(Actions.alpha(1.0f));
							}
						})));
			}
		})));
	}

	private void repositionMenu() {
		// When mainLayout is false (table-list layout), this restores the main layout and sets
		// mainLayout. Otherwise it switches to the table-list layout and clears mainLayout.
		if (!mainLayout) {
			Timeline.createParallel()
					.push(Tween.to(leaderboardButton, 7, 0.2f).target(-100.0f))
					.push(Tween.to(shopButton, 7, 0.2f).target(-100.0f))
					.push(Tween.to(freeChipsButton, 7, 0.2f).target(-100.0f))
					.push(Tween.to(lowerHeader, 7, 0.2f).target(-100.0f))
					.push(Tween.to(backButton, 7, 0.2f).target(-100.0f))
					.setCallback(new TweenCallback() {
						@Override
						public void onEvent(int type, BaseTween<?> source) {
							leaderboardButton.setPosition(10.0f, -100.0f);
							goOnlineButton.setPosition(500.0f, -100.0f);
							goOfflineButton.setPosition(500.0f, -100.0f);
							shopButton.setPosition(19.0f, -100.0f);
							freeChipsButton.setPosition(280.0f, -100.0f);
							// The back sprite is reloaded from the skin before it slides in,
							// replacing the one that was just tweened out.
							backButton = GameUtils.loadSkinSprite(game.uiSkin, "back");
							backButton.setSize(43.0f, 43.0f);
							backButton.setPosition(10.0f, -100.0f);
							mainLayout = true;
							Timeline.createParallel().push(Tween.to(leaderboardButton, 7, 0.2f)
									.target(13.0f))
									.push(Tween.to(shopButton, 7, 0.2f).target(13.0f)).push(Tween.to(backButton, 7, 0.2f).target(13.0f))
									.push(Tween.to(freeChipsButton, 7, 0.2f).target(13.0f))
									.push(Tween.to(goOnlineButton, 7, 0.2f)
											.target(13.0f))
									.push(Tween.to(goOfflineButton, 7, 0.2f)
											.target(13.0f))
									.push(Tween.to(lowerHeader, 7, 0.2f).target(0.0f)).start(game.tweenManager);
						}
					}).start(game.tweenManager);
			return;
		}
		Timeline.createParallel()
				.push(Tween.to(leaderboardButton, 7, 0.2f).target(-100.0f))
				.push(Tween.to(shopButton, 7, 0.2f).target(-100.0f))
				.push(Tween.to(freeChipsButton, 7, 0.2f).target(-100.0f))
				.push(Tween.to(lowerHeader, 7, 0.2f).target(-100.0f))
				.push(Tween.to(backButton, 7, 0.2f).target(-100.0f))
				.push(Tween.to(goOnlineButton, 7, 0.2f).target(-100.0f))
				.push(Tween.to(goOfflineButton, 7, 0.2f).target(-100.0f))
				.setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						mainLayout = false;
						backButton = GameUtils.loadSkinSprite(game.uiSkin, "back");
						backButton.setSize(43.0f, 43.0f);
						backButton.setPosition(10.0f, -100.0f);
						leaderboardButton.setPosition(180.0f, -100.0f);
						shopButton.setPosition(250.0f, -100.0f);
						freeChipsButton.setPosition(500.0f, -100.0f);
						Timeline.createParallel().push(Tween.to(leaderboardButton, 7, 0.2f)
								.target(13.0f))
								.push(Tween.to(shopButton, 7, 0.2f).target(13.0f))
								.push(Tween.to(backButton, 7, 0.2f).target(13.0f))
								.push(Tween.to(lowerHeader, 7, 0.2f).target(0.0f))
								.push(Tween.to(freeChipsButton, 7, 0.2f).target(13.0f))
								.push(Tween.to(backButton, 7, 0.2f).target(13.0f)).start(game.tweenManager);
					}
				}).start(game.tweenManager);
	}

	/**
	 * Hit-tests the hand-drawn sprites in a fixed order and acts on the first match; every branch
	 * returns false. Invite, shop, free chips, back and go online are tested against
	 * GameUtils.expandBounds with 100, and the others against their bounding rectangles.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// While busy, every touch is consumed here and nothing else runs.
		if (busy) {
			return true;
		}
		game.showToast(null, false, false, 0.0f, 0.0f);
		if (inviteButton != null
				&& GameUtils.expandBounds(inviteButton, 100).contains(screenX, screenY)) {
			SoundManager.playButtonClick();
			inviteFriends();
			return false;
		} else if (settingsButton != null
				&& settingsButton.getBoundingRectangle().contains(screenX, screenY)) {
			SoundManager.playButtonClick();
			openSettings();
			return false;
		} else if (profileFrame != null
				&& profileFrame.getBoundingRectangle().contains(screenX, screenY)) {
			SoundManager.playButtonClick();
			new ProfileScreen(game, facebookConnected).show(game.stage);
			return false;
		} else if (shopButton == null
				|| !GameUtils.expandBounds(shopButton, 100).contains(
						screenX, screenY)) {
			// Reached only when the shop area was not hit; the shop itself is handled in the final
			// else.
			if (freeChipsButton != null
					&& GameUtils.expandBounds(freeChipsButton, 100).contains(
							screenX, screenY)) {
				SoundManager.playButtonClick();
				game.queueToast(new StoreDialog(game, facebookConnected,
						StoreDialog.StoreView.freeChipsView));
				System.out.println("free chips clicked");
				return false;
			} else if (chipsIcon != null
					&& chipsIcon.getBoundingRectangle().contains(screenX, screenY)) {
				SoundManager.playButtonClick();
				game.queueToast(new StoreDialog(game, facebookConnected,
						StoreDialog.StoreView.chipsView));
				return false;
			} else if (moneyIcon != null
					&& moneyIcon.getBoundingRectangle().contains(screenX, screenY)) {
				SoundManager.playButtonClick();
				game.queueToast(new StoreDialog(game, facebookConnected,
						StoreDialog.StoreView.cashView));
				return false;
			} else if (GameUtils.expandBounds(backButton, 100).contains(
					screenX, screenY)) {
				SoundManager.playButtonClick();
				onBack();
				return false;
			} else if (wlIcon.getBoundingRectangle().contains(screenX, screenY)) {
				SoundManager.playButtonClick();
				new SpinWheelScreen(game, facebookConnected).show(game.stage);
				return false;
			} else if (!mainLayout && GameUtils.expandBounds(backButton, 100).contains(
					screenX, screenY)) {
				SoundManager.playButtonClick();
				onBack();
				return false;
			} else if (mainLayout
					&& GameUtils.expandBounds(goOnlineButton, 100).contains(
							screenX, screenY)) {
				SoundManager.playButtonClick();
				game.queueToast(new OnlineStatusPopup(game, facebookConnected));
				return false;
			} else if (mainLayout && GameUtils.expandBounds(goOnlineButton,
					100).contains(screenX,
					screenY)) {
				SoundManager.playButtonClick();
				game.queueToast(new OnlineStatusPopup(game, facebookConnected));
				return false;
			} else {
				return false;
			}
		} else {
			// A hit inside the shop area opens the store on its default view.
			SoundManager.playButtonClick();
			game.queueToast(new StoreDialog(game, facebookConnected,
					StoreDialog.StoreView.defaultView));
			return false;
		}
	}

	/**
	 * Flips the connection state: the bars and carousel are tweened off for 0.2 s, then busy is
	 * set and facebookConnected inverted. After a further 2 s the matching logout or login runs,
	 * and showMenuButtons brings the bars back.
	 */
	public void toggleConnection() {
		Timeline.createParallel()
				.push(Tween.to(leaderboardButton, 7, 0.2f).target(-100.0f))
				.push(Tween.to(shopButton, 7, 0.2f).target(-100.0f))
				.push(Tween.to(freeChipsButton, 7, 0.2f).target(-100.0f))
				.push(Tween.to(goOnlineButton, 7, 0.2f).target(-100.0f))
				.push(Tween.to(goOfflineButton, 7, 0.2f).target(-100.0f))
				.push(Tween.to(backButton, 7, 0.2f).target(-100.0f))
				.push(Tween.to(lowerHeader, 7, 0.2f).target(-100.0f))
				.push(Tween.to(inviteButton, 7, 0.2f).target(1000.0f))
				.push(Tween.to(profileFrame, 7, 0.2f).target(1000.0f))
				.push(Tween.to(friendsButton, 7, 0.2f).target(1000.0f))
				.push(Tween.set(upperHeader, 7).target(1000.0f))
				.push(Tween.to(levelBar, 7, 0.2f).target(1000.0f))
				.push(Tween.to(settingsButton, 7, 0.2f).target(1000.0f))
				.push(Tween.to(moneyIcon, 7, 0.2f).target(1000.0f))
				.push(Tween.to(chipsIcon, 7, 0.2f).target(1000.0f))
				.push(Tween.to(gameCarousel, 5, 0.2f).target(0.0f))
				.setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						busy = true;
						// The flag is inverted before the server call; each failure callback
						// inverts it back so the state matches the real session.
						facebookConnected = !facebookConnected;
						if (!facebookConnected) {
							statusText = game.identity("Disconnecting") + "...";
							Timeline.createParallel().delay(2.0f).setCallback(new TweenCallback() {
								@Override
								public void onEvent(int type, BaseTween<?> source) {
									game.logoutUser(new AuthCallback() {
										@Override
										public void onSuccess(String message) {
											busy = false;
											showMenuButtons();
										}

										@Override
										public void onError(String message) {
											busy = false;
											facebookConnected = !facebookConnected;
											showMenuButtons();
										}
									});
								}
							}).start(game.tweenManager);
							return;
						}
						statusText  = game.identity("Connecting Via Facebook") + "...";
						// All callback types are enabled, and the login starts on event type 2 of
						// this delayed timeline.
						Timeline.createParallel().delay(2.0f).setCallbackTriggers(255)
										.setCallback(new TweenCallback() {
											@Override
											public void onEvent(int type, BaseTween<?> source) {
												if (type == 2) {
													connectFacebook();
												}
											}
										}).start(game.tweenManager);
					}
				}).start(game.tweenManager);
	}

	/**
	 * On success, busy and statusText are cleared only when the completion event (type 8) of a
	 * further 2 s timeline fires. On error, the earlier flag flip is undone at once and the
	 * buttons return.
	 */
	protected void connectFacebook() {
		game.ensureLoggedIn(new AuthCallback() {
			@Override
			public void onSuccess(String data) {
				Timeline.createParallel().delay(2.0f)
						.setCallbackTriggers(255).setCallback(new TweenCallback() {
							@Override
							public void onEvent(int type, BaseTween<?> source) {
								switch (type) {
								case 2:
									return;
								case 8:
									busy = false;
									statusText = null;
									showMenuButtons();
									return;
								default:
									return;
								}
							}
						}).start(TableLobbyScreen.this.game.tweenManager);
			}

			@Override
			public void onError(String message) {
				facebookConnected = !facebookConnected;
				busy = false;
				statusText = null;
				showMenuButtons();
			}
		});
	}

	/**
	 * Tweens every bar sprite back to its home value from placeSprites and buildSprites over 0.4
	 * s, and the game carousel on type 5 back to 1. It does not change busy.
	 */
	private void showMenuButtons() {
		Timeline.createParallel().push(Tween.to(leaderboardButton, 7, 0.4f)
				.target(13.0f)).push(Tween.to(shopButton, 7, 0.4f).target(13.0f))
				.push(Tween.to(freeChipsButton, 7, 0.4f).target(13.0f))
				.push(Tween.to(goOnlineButton, 7, 0.4f).target(13.0f))
				.push(Tween.to(goOfflineButton, 7, 0.4f).target(13.0f))
				.push(Tween.to(backButton, 7, 0.4f).target(13.0f))
				.push(Tween.to(lowerHeader, 7, 0.4f).target(0.0f))
				.push(Tween.to(inviteButton, 7, 0.4f).target(413.0f))
				.push(Tween.set(upperHeader, 7).target(400.0f))
				.push(Tween.to(profileFrame, 7, 0.4f).target(403.0f))
				.push(Tween.to(friendsButton, 7, 0.4f).target(413.0f))
				.push(Tween.to(levelBar, 7, 0.4f).target(413.0f))
				.push(Tween.to(settingsButton, 7, 0.4f).target(413.0f))
				.push(Tween.to(moneyIcon, 7, 0.4f).target(418.0f))
				.push(Tween.to(chipsIcon, 7, 0.4f).target(413.0f))
				.push(Tween.to(gameCarousel, 5, 0.4f).target(1.0f)).delay(0.0f)
				.setCallbackTriggers(255).start(game.tweenManager);
	}

	/**
	 * Intro for a connected MAIN or WIFI entry: busy is set, every bar sprite is parked at once
	 * with Tween.set (-100 below, 1000 above), and when that completes they tween home over 0.4 s.
	 */
	private void resetMenuAnimation() {
		busy = true;
		Timeline.createParallel().push(Tween.set(leaderboardButton, 7).target(-100.0f))
				.push(Tween.set(shopButton, 7).target(-100.0f))
				.push(Tween.set(freeChipsButton, 7).target(-100.0f))
				.push(Tween.set(goOnlineButton, 7).target(-100.0f))
				.push(Tween.set(goOfflineButton, 7).target(-100.0f))
				.push(Tween.set(upperHeader, 7).target(1000.0f))
				.push(Tween.set(inviteButton, 7).target(1000.0f))
				.push(Tween.set(profileFrame, 7).target(1000.0f))
				.push(Tween.set(friendsButton, 7).target(1000.0f))
				.push(Tween.set(levelBar, 7).target(1000.0f))
				.push(Tween.set(settingsButton, 7).target(1000.0f))
				.push(Tween.set(moneyIcon, 7).target(1000.0f))
				.push(Tween.set(chipsIcon, 7).target(1000.0f))
				.push(Tween.set(gameCarousel, 5).target(0.0f))
				.setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						Timeline.createParallel()
								.push(Tween.to(leaderboardButton, 7, 0.4f)
										.target(13.0f))
								.push(Tween.to(shopButton, 7, 0.4f).target(13.0f))
								.push(Tween.to(freeChipsButton, 7, 0.4f)
										.target(13.0f))
								.push(Tween.to(goOnlineButton, 7, 0.4f)
										.target(13.0f))
								.push(Tween.to(goOfflineButton, 7, 0.4f)
										.target(13.0f))
								.push(Tween.set(upperHeader, 7).target(400.0f))
								.push(Tween.to(inviteButton, 7, 0.4f).target(413.0f))
								.push(Tween.to(profileFrame, 7, 0.4f)
										.target(403.0f))
								.push(Tween.to(friendsButton, 7, 0.4f)
										.target(413.0f))
								.push(Tween.to(levelBar, 7, 0.4f).target(413.0f))
								.push(Tween.to(settingsButton, 7, 0.4f)
										.target(413.0f))
								.push(Tween.to(moneyIcon, 7, 0.4f).target(418.0f))
								.push(Tween.to(chipsIcon, 7, 0.4f).target(413.0f))
								.push(Tween.to(gameCarousel, 5, 0.4f).target(1.0f))
								.delay(0.0f).setCallbackTriggers(255)
								.setCallback(new TweenCallback() {
									@Override
									public void onEvent(int type,
											BaseTween<?> source) {
										// busy is cleared on event type 2 of the return timeline,
										// not on its completion.
										if (type == 2) {
											busy = false;
										}
									}
								}).start(game.tweenManager);
					}
				}).start(game.tweenManager);
	}

	/**
	 * Shows the invite popup on the shared game.stage.
	 */
	private void inviteFriends() {
		new InviteFriendsPopup(game).show(game.stage);
		System.out.println("ThirdScreen.inviteFriends()");
	}

	/**
	 * These input handlers do not consume their events, so other processors still receive them.
	 */
	@Override
	public boolean onTouchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	public void onError(Exception e) {
	}

	@Override
	public boolean onTap(float x, float y) {
		return false;
	}

	@Override
	public void onEnter() {
	}

	@Override
	public void onExit() {
	}

	/**
	 * Must be set before a join transition runs; playTransition reads it only when its tweens
	 * complete.
	 */
	public void setPrivateMode(boolean privateMode) {
		this.privateMode = privateMode;
	}

	public void onLeave() {
	}

	/**
	 * Clears this screen's Stage and rebuilds both carousels and the entry layout. It uses stage
	 * directly, so it must run before hide sets stage to null.
	 */
	public void resetStage() {
		stage.clear();
		setupView();
	}

	public void logout() {
		// A callback is needed for a guest's logout to reach the server: the login screen this
		// ends on kills the tweens before toggleConnection's own logout would run.
		game.logoutWithCallback(new LogoutCallback() {
			@Override
			public void onLoggedOut() {
			}
		});
		// The current screen must be a TableLobbyScreen for this cast, and the toggle and status
		// text are applied to that screen rather than to this one.
		final TableLobbyScreen lobby = (TableLobbyScreen) game.getScreen();
		lobby.toggleConnection();
		lobby.statusText = game.identity("Logging out") + "...";
		// After 2 s busy and the status text are cleared and the login screen replaces the lobby.
		Timeline.createParallel().delay(2.0f).setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				lobby.busy = false;
				lobby.statusText = null;
				game.setScreen(new LoginScreen(game));
			}
		}).start(this.game.tweenManager);
	}
}
