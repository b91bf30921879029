/*
 * Main libGDX Game for a Teen Patti card game. It owns the shared drawing objects (camera, stage,
 * batch, fonts, skins), the player's profile and offline progress, and the toast and popup queues
 * that render works through each frame. Player data has two sources, chosen by a serverGame flag:
 * the JSONObject userData, refreshed from the game server's PHP scripts through Network.post, or
 * GamePreferences keys for offline play. Network callbacks mostly move back to the render thread
 * with Gdx.app.postRunnable before they touch screens or the stage, though many of them replace
 * userData directly. PlatformServices, which may be null, supplies login, purchases, ads and
 * hotspot control, while LocalNetwork carries local multiplayer messages whose events arrive here
 * as a ConnectionListener and are passed on to the current TableScreen or TableLobbyScreen.
 */
package app.core;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.Network.NetworkCallback;

/**
 * Extending Game lets setScreen and getScreen pick the active screen, and super.render draws it.
 * Implementing ConnectionListener lets LocalNetwork report host and client events straight to this
 * object.
 */
public class TeenPattiGame extends Game implements ConnectionListener {

	/**
	 * Virtual resolution shared by the camera and the stage's stretch viewport. drawCenteredText,
	 * drawConnectingText and the toast centre their text against VIEWPORT_WIDTH.
	 */
	public static final float					VIEWPORT_WIDTH	= 800;
	public static final float					VIEWPORT_HEIGHT	= 480;
	public static final boolean					DEBUG_MODE		= false;
	/** The game's id with the video-ad SDK. */
	public static final String					AD_APP_ID		= "com.example.teenpatti";

	/**
	 * Fonts made by loadFonts from TTF files at the size in their name, so bebasFont25 is BEBAS at
	 * 25. They stay null until loadFonts runs.
	 */
	public BitmapFont bebasFont25;
	public BitmapFont bebasFont20;
	public BitmapFont kingRichardFont25;

	public BitmapFont bebasFont17;
	public BitmapFont digitalFontSmall;
	public BitmapFont kingRichardFont20;
	public BitmapFont kingRichardFont27;
	public BitmapFont bebasFont27;
	public BitmapFont bebasFont22;
	public BitmapFont kingRichardSmall;
	public BitmapFont bebasFont38;
	public BitmapFont bebasFont30;
	public BitmapFont bebasFont34;
	public BitmapFont kingFont30;
	public BitmapFont kingFont23;
	public BitmapFont bebasFont32;
	public BitmapFont bebasFont40;
	public BitmapFont kingThingsFont;
	public BitmapFont candaraBold25;
	public BitmapFont candaraFont20;

	/**
	 * Local-network transport built in the constructor. Table messages, hosting and joining all
	 * pass through it, and its events come back through the ConnectionListener methods below.
	 */
	private LocalNetwork		localNetwork;

	public SpriteBatch			batch;
	private Color				clearColor;
	public OrthographicCamera	camera;

	/**
	 * Set by showQueuedPopups. While it is true and no toast is showing, render shows popupQueue
	 * entries one at a time, and it clears the flag once the queue is empty.
	 */
	public boolean				hasQueuedPopups;

	/**
	 * Sprites keyed by the exact string given to loadAvatar (a URL or a path under data/Avatars/),
	 * so each picture is fetched or read at most once per run.
	 */
	private HashMap<String, Sprite>	avatarCache;
	/**
	 * Base of every server request; each call appends a PHP script name such as login.php or
	 * update.php.
	 */
	public static String			SERVER_URL		= "http://www.game-server.example/teenpatti/";
	/** Host pinged by {@link #hasInternet()}; a start may point it at its server. */
	public static String			PING_HOST		= "google.com";
	public Skin						uiSkin;
	public Skin						themeSkin;
	public Skin						deckSkin;
	/**
	 * Persistent store for offline balance, XP, prices, offers and settings, opened in create
	 * under the name tp2.
	 */
	public GamePreferences			preferences;
	/**
	 * Native services. It may be null; every use below checks that first and then falls back to a
	 * desktop path or reports failure.
	 */
	private PlatformServices		platform;
	/**
	 * Round avatar for the server profile. refreshAvatar(true) sets it asynchronously, so it is
	 * null until the picture has loaded.
	 */
	private Sprite					ownAvatar;
	private FloatingSprite			starEffect;
	public AssetManager				assetManager;
	public Skin						skin;
	/**
	 * Server profile as the server last returned it, or null when nobody is logged in. Most server
	 * replies replace it wholesale, and every server-mode getter reads from it.
	 */
	private JSONObject				userData;

	/**
	 * Drives every Tween and Timeline started here. render advances it by the frame delta while
	 * holding a lock on the manager, so delayed timelines such as the exit countdown only move
	 * forward while frames are drawn.
	 */
	public TweenManager				tweenManager	= new TweenManager();
	public Stage					stage;
	/**
	 * Toasts wait here until render shows them one at a time as currentTopPopup. They take
	 * priority over popupQueue.
	 */
	private Array<PopupDialog>		toastQueue		= new Array<PopupDialog>();
	/**
	 * Popups shown in order, but only after showQueuedPopups sets hasQueuedPopups. loadFonts and
	 * unlockDecks add to it.
	 */
	public Array<PopupDialog>		popupQueue		= new Array<PopupDialog>();
	/**
	 * The toast render is showing. removePopup clears it, and so does render when it drops a toast
	 * meant for another screen.
	 */
	private PopupDialog				currentTopPopup;
	public PopupDialog				currentPopup;

	/**
	 * Set when startGame sends its request. startGame posts nothing while it is true, and nothing
	 * in this class clears it.
	 */
	public boolean					startRequested;
	public Network					server;
	public boolean					hasPendingPopup;
	private HotspotDialog			hotspotDialog;
	/**
	 * Keeps showConnectionDialog from showing its dialog more than once while it is true.
	 */
	public boolean					hotspotChecked;
	/**
	 * 24 * 60 * 60 * 1000 ms. checkOffers uses it for the daily offer refresh and isVideoDayNew
	 * for the daily video allowance.
	 */
	private static final long		ONE_DAY_MILLIS	= 86400000;
	private Notification			notification;
	/**
	 * While true, failures in makeMove and startGame never raise the connection-lost popup.
	 */
	public boolean					isReconnecting;
	/**
	 * When the current streak of server failures began, or 0 after a success. It is compared
	 * against a 5000 ms threshold.
	 */
	public long						lastServerLossTime;
	/**
	 * Stored by ensureLoggedIn; initPlayer calls it on the render thread once account creation or
	 * platform login finishes.
	 */
	private AuthCallback			loginCallback;
	/**
	 * Round avatar for offline play, rebuilt by refreshAvatar(false) from the selected_avtar
	 * preference.
	 */
	private Sprite					selectedAvatar;
	/**
	 * Guards startGame together with startRequested; only its callbacks reset it.
	 */
	private boolean					isStartingGame;
	/**
	 * True while a distributeCards request is in flight, so repeated calls send nothing until a
	 * reply or error arrives.
	 */
	private boolean					isDistributing;
	/**
	 * State for the single bubble drawn by renderToast. showToast overwrites all of it, so a new
	 * bubble replaces the old one.
	 */
	private String					toastText;
	private float					toastX;
	private float					toastY;
	private boolean					toastFlipX;
	private boolean					flipVertical;
	private Sprite					toastBackground;

	/**
	 * platformServices may be null. LocalNetwork.version is set before the LocalNetwork is built.
	 */
	public TeenPattiGame(PlatformServices platformServices) {
		platform = platformServices;
		LocalNetwork.version = 5;
		localNetwork = new LocalNetwork(this);
		clearColor = Color.WHITE;
	}

	@Override
	public void create() {
		// Preferences must exist before anything below reads offline state; loadFonts and
		// checkOffers depend on them later.
		preferences = new GamePreferences("tp2");
		GameSetup.init();
		SoundManager.init(this);
		camera = new OrthographicCamera();
		// Camera and stage share the 800x480 space; Scaling.stretch fills the window without
		// letterboxing, so the aspect ratio can distort.
		camera.setToOrtho(false, VIEWPORT_WIDTH, VIEWPORT_HEIGHT);
		stage = new Stage(new ScalingViewport(Scaling.stretch, VIEWPORT_WIDTH, VIEWPORT_HEIGHT, camera));
		batch = new SpriteBatch();
		avatarCache = new HashMap<String, Sprite>();
		assetManager = new AssetManager();
		defaultFont = new BitmapFont();
		// Accessors must be registered before any Tween targets a Sprite or an Actor, or the tween
		// engine has no way to read and write their values.
		Tween.registerAccessor(Sprite.class, new SpriteTweenAccessor());
		Tween.registerAccessor(Actor.class, new ActorTweenAccessor());
		starEffect = new FloatingSprite(new Sprite(new Texture(Gdx.files.internal("star.png"))), 80);
		setScreen(new LoadingScreen(this));
		// The stage comes first, so UI widgets get touch and key events before GameInputHandler
		// sees the rest.
		InputMultiplexer multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(new GameInputHandler(this));
		Gdx.input.setInputProcessor(multiplexer);
		server = new Network(this);
		// Allows up to 10 waypoints per tween, for curved paths.
		Tween.setWaypointsLimit(10);

		AdManager.create(AD_APP_ID).start();
	}

	/**
	 * Draws the shared star effect into a batch the caller has already begun.
	 */
	public void drawStarEffect(Batch batch) {
		starEffect.drawAll(batch);
	}

	/**
	 * Returns the hardware address of the first interface whose display name contains "wlan" and
	 * has an IPv4 address, as upper-case hex pairs joined by dashes (bytes 0x0A and 0x1B give
	 * "0A-1B"). It returns null if no interface matches or if enumeration throws a
	 * SocketException.
	 */
	private String getWifiMacAddress() {
		try {
			Collection<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				Collection<InetAddress> addrs = Collections.list(intf.getInetAddresses());
				for (InetAddress addr : addrs) {
					if (addr instanceof Inet4Address) {
						if (!intf.getDisplayName().contains("wlan")) {
							continue;
						}
						String ip = addr.getHostAddress();
						try {
							// Looks the interface up again from its own address and reads the MAC
							// from that.
							NetworkInterface ni = NetworkInterface.getByInetAddress(InetAddress.getByName(ip));
							byte[] mac = ni.getHardwareAddress();
							StringBuilder sb = new StringBuilder();

							for (int i = 0; i < mac.length; i++) {
								sb.append(String.format("%02X%s", mac[i], (i < mac.length - 1) ? "-" : ""));
							}

							return sb.toString();
						} catch (UnknownHostException e) {
							e.printStackTrace();
						}

					}
				}
			}
		} catch (SocketException e) {
			System.out.println("Connectivity.getWifiAddress()  " + e.getMessage());
		}

		return null;
	}

	/**
	 * Loads the player's server account once: it does nothing if userData is already set. With a
	 * platform and no platform login it creates a new account; with a platform login it hands over
	 * to platform.login; with no platform it also creates an account, sending "NF" as the email.
	 * Results go to loginCallback on the render thread.
	 */
	private void initPlayer() {
		if (userData != null) {
			return;
		}
		if (platform != null) {
			if (!platform.isLoggedIn()) {
				JSONObject object = new JSONObject();
				try {
					object.put("method", "createNewUser");
					object.put("device_id", getDeviceId());
					object.put("country", getCountryCode());
					// New accounts start with the same default avatar that loadFonts stores
					// offline.
					object.put("img_url", "Anime_Boy/1.png");
					object.put("email", (platform != null) ? platform.getUserName() : "NF");
					// The 10000 argument sets the time limit for account creation.
					server.post(SERVER_URL + "createuser.php", object.toString(), 10000,
							new NetworkCallback() {

								@Override
								public void onError(final String error) {
									System.out
											.println("TeenPatti.initCurrentPlayer().new ServerListener() {...}.onFail() \n"
													+ error);
									Gdx.app.postRunnable(new Runnable() {

										@Override
										public void run() {
											// A failed account creation shows the
											// hotspot/connection dialog before telling the waiting
											// caller.
											showConnectionDialog(true);
											if (loginCallback != null) {
												loginCallback.onError(error);
											}
										}
									});
								}

								@Override
								public void onSuccess(final String response) {
									Gdx.app.postRunnable(new Runnable() {

										@Override
										public void run() {
											try {
												// Order matters: userData must be set before
												// loginUser and refreshAvatar, because both read the
												// id and avatar from it, and the caller is told only
												// after that.
												userData = new JSONObject(response);
												loginUser();
												refreshAvatar(true);
												if (loginCallback != null) {
													loginCallback.onSuccess(response);
												}
												notifyUserLoaded();
											} catch (Exception e) {
												System.out.println(e.getMessage());
												System.out.println(response);
												// A reply that is not valid JSON counts as a
												// connection failure, and the caller gets
												// onError(null).
												showConnectionDialog(true);
												if (loginCallback != null) {
													loginCallback.onError(null);
												}
											}
										}
									});
								}
							});
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}

			} else {
				// With a platform login, the result is only relayed; nothing here fills userData.
				platform.login(new AuthCallback() {

					@Override
					public void onSuccess(final String result) {
						Gdx.app.postRunnable(new Runnable() {

							@Override
							public void run() {
								if (loginCallback != null) {
									loginCallback.onSuccess(result);
								}
							}
						});
					}

					@Override
					public void onError(final String result) {
						Gdx.app.postRunnable(new Runnable() {

							@Override
							public void run() {
								if (loginCallback != null) {
									loginCallback.onError(result);
								}
							}
						});
					}
				});
			}
		} else {
			JSONObject object = new JSONObject();
			try {
				object.put("method", "createNewUser");
				object.put("device_id", getDeviceId());
				object.put("country", getCountryCode());
				object.put("img_url", "Anime_Boy/1.png");
				object.put("email", (platform != null) ? platform.getUserName() : "NF");
				server.post(SERVER_URL + "createuser.php", object.toString(), 10000, new NetworkCallback() {

					@Override
					public void onError(final String error) {
						System.out
								.println("TeenPatti.initCurrentPlayer().new ServerListener() {...}.onFail() \n"
										+ error);
						Gdx.app.postRunnable(new Runnable() {

							@Override
							public void run() {
								showConnectionDialog(true);
								if (loginCallback != null) {
									loginCallback.onError(error);
								}
							}
						});
					}

					@Override
					public void onSuccess(final String response) {
						Gdx.app.postRunnable(new Runnable() {

							@Override
							public void run() {
								try {
									userData = new JSONObject(response);
									loginUser();
									refreshAvatar(true);
									if (loginCallback != null) {
										loginCallback.onSuccess(response);
									}
									notifyUserLoaded();
								} catch (Exception e) {
									System.out.println(e.getMessage());
									System.out.println(response);
									showConnectionDialog(true);
									if (loginCallback != null) {
										loginCallback.onError(null);
									}
								}
							}
						});
					}
				});
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
		}

	}

	/**
	 * Tells the platform layer that a server profile is now in userData.
	 */
	private void notifyUserLoaded() {
		if (platform != null) {
			platform.onUserLoaded();
		}
	}

	/**
	 * The dialog is built on the first call, and its noInternet flag is fixed then, so later calls
	 * with a different flag reuse it. Once hotspotChecked is true, further calls show nothing
	 * until that public flag is reset.
	 */
	public void showConnectionDialog(boolean noInternet) {
		if (hotspotDialog == null) {
			hotspotDialog = new HotspotDialog(this, noInternet);
			hotspotChecked = false;
		}
		if (!hotspotChecked) {
			hotspotDialog.show(stage);
			hotspotChecked = true;
		}
	}

	/**
	 * Two-letter region of the JVM's default locale, or an empty string if the locale has none.
	 */
	private String getCountryCode() {
		return Locale.getDefault().getCountry();
	}

	/**
	 * Marks the session active on the server. Only a success sets "active" to true, and isLoggedIn
	 * reads that flag, so an account can exist in userData while isLoggedIn is still false.
	 */
	private void loginUser() throws JSONException {
		JSONObject object = new JSONObject();
		object.put("method", "login");
		object.put("id", getUserId(true));
		server.post(SERVER_URL + "login.php", object.toString(), new NetworkCallback() {

			@Override
			public void onSuccess(String result) {
				try {
					// A logout may have come first.
					if (userData != null) {
						userData.put("active", true);
					}
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
			}

			@Override
			public void onError(String error) {
			}
		});
	}

	/**
	 * With no profile loaded the callback succeeds at once with null. Otherwise userData is
	 * cleared only after the server confirms, and on error the profile stays loaded.
	 */
	public void logoutUser(final AuthCallback callback) {
		if (userData == null) {
			if (callback != null) {
				callback.onSuccess(null);
			}
			return;
		}
		JSONObject object = new JSONObject();
		try {
			object.put("method", "logout");
			object.put("id", getUserId(true));
			server.post(SERVER_URL + "logout.php", object.toString(), new NetworkCallback() {

				@Override
				public void onSuccess(String result) {
					userData = null;
					if (callback != null) {
						callback.onSuccess(result);
					}
				}

				@Override
				public void onError(String error) {
					if (callback != null) {
						callback.onError(error);
					}
				}
			});
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void render() {
		GL20 gl = Gdx.gl;

		// The lock on tweenManager matches code elsewhere that starts tweens on the same manager;
		// exceptions thrown by tweens are swallowed so a bad tween cannot stop the frame.
		synchronized (tweenManager) {
			try {
				tweenManager.update(Gdx.graphics.getDeltaTime());
			} catch (Exception e) {
			}
		}

		stage.act();
		gl.glClearColor(clearColor.r, clearColor.g, clearColor.b, clearColor.a);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		// The screen renders while the game's batch is already begun, and renderToast draws into
		// the same pass before it ends.
		super.render();
		renderToast(batch);
		batch.end();
		// Stage drawing is locked on the stage and any exception is dropped, so the queue handling
		// below still runs.
		synchronized (stage) {

			try {
				stage.draw();
			} catch (Exception e) {
			}
		}

		// A new toast is taken only when toastQueue is non-empty and either no toast is showing or
		// the current one is no longer visible. Both branches below then apply the same screen
		// rule: LeaveTablePopup and OptionsPopup show only on a TableScreen, BuyChipsPopup only on
		// a TableLobbyScreen, and all other types show anywhere.
		if (currentTopPopup != null || toastQueue.size <= 0) {
			if (currentTopPopup == null || currentTopPopup.isVisible() || toastQueue.size <= 0) {
			} else {
				currentTopPopup = toastQueue.removeIndex(0);
				if ((currentTopPopup instanceof LeaveTablePopup && getScreen() instanceof TableScreen)
						|| (currentTopPopup instanceof OptionsPopup && getScreen() instanceof TableScreen)
						|| (currentTopPopup instanceof BuyChipsPopup && getScreen() instanceof TableLobbyScreen)) {
					currentTopPopup.show(stage);
				} else if (currentTopPopup instanceof LeaveTablePopup
						|| currentTopPopup instanceof BuyChipsPopup || currentTopPopup instanceof OptionsPopup) {
					// A toast on the wrong screen is dropped rather than queued again, and the
					// next one is tried on the next frame.
					currentTopPopup = null;
				} else {
					currentTopPopup.show(stage);
				}
			}
		} else {
			currentTopPopup = toastQueue.removeIndex(0);
			if ((currentTopPopup instanceof LeaveTablePopup && getScreen() instanceof TableScreen)
					|| (currentTopPopup instanceof OptionsPopup && getScreen() instanceof TableScreen)
					|| (currentTopPopup instanceof BuyChipsPopup && getScreen() instanceof TableLobbyScreen)) {
				currentTopPopup.show(stage);
			} else if (currentTopPopup instanceof LeaveTablePopup
					|| currentTopPopup instanceof BuyChipsPopup || currentTopPopup instanceof OptionsPopup) {
				currentTopPopup = null;
			} else {
				currentTopPopup.show(stage);
			}
		}
		// The ordinary popup queue waits while a toast is up and runs only once showQueuedPopups
		// has been called. It advances when there is no current popup or the current one has been
		// hidden.
		if (currentTopPopup == null && hasQueuedPopups) {
			if (currentPopup == null && popupQueue.size > 0
					|| currentPopup != null && !currentPopup.isVisible() && popupQueue.size > 0) {
				currentPopup = popupQueue.removeIndex(0);
				currentPopup.show(stage);
			}
			if (popupQueue.size == 0) {
				hasQueuedPopups = false;
			}
		}
		// A second batch pass after stage.draw keeps Toast messages above the stage's dialogs.
		batch.begin();
		Toast.renderNext(batch);
		batch.end();
		// Runs every frame; the day check inside makes most calls return after one preference
		// read.
		checkOffers();
	}

	/**
	 * Asks tabledetails.php for table details. Without a loaded profile no request is sent and the
	 * callback never fires. The callback runs directly inside the NetworkCallback, not through
	 * postRunnable.
	 */
	public void loadTableDetails(final ResultCallback callback) {
		String userId = getUserId(true);
		if (userId != null) {
			JSONObject object = new JSONObject();
			try {
				object.put("method", "details");
				object.put("userId", userId);
				server.post(SERVER_URL + "tabledetails.php", object.toString(),
						new NetworkCallback() {

							@Override
							public void onSuccess(String result) {
								if (callback != null) {
									callback.onSuccess(result);
								}
							}

							@Override
							public void onError(String error) {
								if (callback != null) {
									callback.onFailure(error);
								}
							}
						});
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}

		}
	}

	/**
	 * Always joins as a private table.
	 */
	public void joinTable(String tableName, String tableId, String city, final AuthCallback callback) throws JSONException {
		joinTableFull(tableName, tableId, city, true, callback);
	}

	/**
	 * The request carries the user id, city, game type "teenpatti" and isPrivate as 1 or 0. With
	 * no profile loaded nothing is sent and the callback never fires. Success reaches the callback
	 * through postRunnable, while errors reach it directly from the network callback.
	 */
	public void joinTableFull(String tableName, String tableId, String city, boolean isPrivate,
			final AuthCallback callback) throws JSONException {
		String userId = getUserId(true);
		if (userId != null) {
			JSONObject object = new JSONObject();
			object.put("method", "joinTable");
			object.put("userId", userId);
			object.put("city", city);
			object.put("gameType", "teenpatti");
			object.put("isprivate", (isPrivate) ? 1 : 0);
			server.post(SERVER_URL + "jointable.php", object.toString(), 10000, new NetworkCallback() {

				@Override
				public void onSuccess(final String response) {
					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {
							if (callback != null) {
								callback.onSuccess(response);
							}
						}
					});
				}

				@Override
				public void onError(String error) {
					if (callback != null) {
						callback.onError(error);
					}
				}
			});
		}
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// Updates the stage viewport so that stretch scaling and input mapping follow the new
		// window size.
		stage.getViewport().update(width, height);
	}

	/**
	 * Server mode gives the profile's id, or null with no profile (an empty string if the profile
	 * has no id); offline mode always gives "140".
	 */
	public String getUserId(boolean serverGame) {
		if (serverGame) {
			if (userData != null) {
				return userData.optString("id");
			} else {
				return null;
			}

		}
		return "140";
	}

	/**
	 * Prefers the platform's device id; on desktop it falls back to the wlan MAC address, which
	 * may be null.
	 */
	private String getDeviceId() {
		if (platform != null) {
			return platform.getDeviceIdentifier();
		} else {
			return getWifiMacAddress();
		}
	}

	/**
	 * True only after loginUser's server call has marked the loaded profile active.
	 */
	public boolean isLoggedIn() {
		if (userData != null) {
			return userData.optBoolean("active");
		}
		return false;
	}

	@Override
	public void dispose() {
		// super.dispose runs first so the current screen is hidden before the fonts it may use are
		// freed.
		super.dispose();
		assetManager.dispose();
		assetManager = null;
		digitalFontSmall.dispose();
		digitalFontLarge.dispose();
		bebasFont25.dispose();
		bebasFont20.dispose();
		bebasFont17.dispose();
		bebasFont27.dispose();
		bebasFont22.dispose();
		bebasFont38.dispose();
		kingRichardSmall.dispose();
		kingRichardFont20.dispose();
		kingRichardFont27.dispose();
		kingFont30.dispose();
		kingFont23.dispose();
		kingRichardFont25.dispose();
		bebasFont32.dispose();
		bebasFont34.dispose();
		bebasFont30.dispose();
		bebasFont40.dispose();
		kingThingsFont.dispose();
		candaraBold25.dispose();
		candaraFont20.dispose();
		GameUtils.disposeEffects();
	}

	/**
	 * Logs the server user out without waiting for the reply, then exits one second later through
	 * a timeline on tweenManager. The exit therefore depends on render still updating tweens.
	 */
	public void showExitCountdown() {
		performLogout(null);
		Timeline timeline = Timeline.createParallel().delay(1.0f).setCallback(new TweenCallback() {

			@Override
			public void onEvent(int arg0, BaseTween<?> arg1) {
				Gdx.app.exit();
				SoundManager.disposeAll();
			}
		});
		timeline.start(tweenManager);
	}

	/**
	 * On success refreshUser re-reads the profile in the background, so the callback can run
	 * before the refreshed balance arrives.
	 */
	public void leaveTable(String tableId, final AuthCallback callback) {
		JSONObject dataObject = new JSONObject();
		try {
			dataObject.put("method", "leaveTable");
			dataObject.put("user_id", getUserId(true));
			dataObject.put("tableId", tableId);
			server.post(SERVER_URL + "leaveTable.php", dataObject.toString(), 5000, new NetworkCallback() {

				@Override
				public void onSuccess(final String result) {
					refreshUser();
					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {
							if (callback != null) {
								callback.onSuccess(result);
							}
						}
					});
				}

				@Override
				public void onError(final String error) {
					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {
							if (callback != null) {
								callback.onError(error);
							}
						}
					});
				}
			});
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Replaces userData with the server's copy. Errors are ignored, so the old profile stays.
	 */
	protected void refreshUser() {
		JSONObject dataObject = new JSONObject();
		try {
			dataObject.put("method", "getuser");
			dataObject.put("id", getUserId(true));
			server.post(SERVER_URL + "update.php", dataObject.toString(), new NetworkCallback() {

				@Override
				public void onSuccess(String result) {
					try {
						userData = new JSONObject(result);
					} catch (JSONException e) {
						throw new RuntimeException(e);
					}
				}

				@Override
				public void onError(String error) {
				}
			});
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * digitalFontLarge is digital-7 at 75. labelFont, amountFont and the rest are separate
	 * BitmapFont instances even where their size matches a named font, so changing one's colour
	 * leaves the others as they were.
	 */
	public BitmapFont digitalFontLarge;
	public BitmapFont labelFont, amountFont, smallFont, hintFont, font, nameFont;
	/** The table sprites' atlas (graphics/graphics.atlas). */
	public TextureAtlas atlas;
	/**
	 * Set by pause and cleared by resume.
	 */
	public boolean paused;
	/** CongratsPopup's amount and button fonts. */
	public BitmapFont largeFont, buttonFont;

	/**
	 * Loads every font and sets first-run defaults. uiSkin must already be assigned, because the
	 * atlas and the toast background are taken from it. Fonts are loaded before refreshAvatar and
	 * playMusic, which run last.
	 */
	public void loadFonts() {
		digitalFontSmall = GameUtils.loadFont(Gdx.files.internal("font/digital-7.ttf"), 45);
		digitalFontLarge = GameUtils.loadFont(Gdx.files.internal("font/digital-7.ttf"), 75);
		bebasFont25 = GameUtils.loadFont(Gdx.files.internal("font/BEBAS___.TTF"), 25);
		bebasFont20 = GameUtils.loadFont(Gdx.files.internal("font/BEBAS___.TTF"), 20);
		bebasFont17 = GameUtils.loadFont(Gdx.files.internal("font/BEBAS___.TTF"), 17);

		bebasFont27 = GameUtils.loadFont(Gdx.files.internal("font/BEBAS___.TTF"), 27);
		bebasFont22 = GameUtils.loadFont(Gdx.files.internal("font/BEBAS___.TTF"), 22);
		bebasFont38 = GameUtils.loadFont(Gdx.files.internal("font/BEBAS___.TTF"), 38);

		kingRichardSmall = GameUtils.loadFont(Gdx.files.internal("font/king richard rg.ttf"), 15);
		kingRichardFont20 = GameUtils.loadFont(Gdx.files.internal("font/king richard rg.ttf"), 20);
		kingRichardFont27 = GameUtils.loadFont(Gdx.files.internal("font/king richard rg.ttf"), 27);
		kingFont30 = GameUtils.loadFont(Gdx.files.internal("font/king richard rg.ttf"), 30);
		kingFont23 = GameUtils.loadFont(Gdx.files.internal("font/king richard rg.ttf"), 23);
		kingRichardFont25 = GameUtils.loadFont(Gdx.files.internal("font/king richard rg.ttf"), 25);
		bebasFont32 = GameUtils.loadFont(Gdx.files.internal("font/BEBAS___.TTF"), 32);
		bebasFont34 = GameUtils.loadFont(Gdx.files.internal("font/BEBAS___.TTF"), 34);
		bebasFont30 = GameUtils.loadFont(Gdx.files.internal("font/BEBAS___.TTF"), 30);
		bebasFont40 = GameUtils.loadFont(Gdx.files.internal("font/BEBAS___.TTF"), 40);
		kingThingsFont = GameUtils.loadFont(Gdx.files.internal("font/Kingthings Clarity1.1.ttf"), 23);
		// These two names point at the same objects as bebasFont40 and bebasFont20, not at copies.
		largeFont = bebasFont40;
		buttonFont = bebasFont20;

		candaraBold25 = GameUtils.loadFont(Gdx.files.internal("font/Candarab.ttf"), 25);
		candaraBold25.setColor(Color.valueOf("ffec00"));

		candaraFont20 = GameUtils.loadFont(Gdx.files.internal("font/Candara.ttf"), 20);
		candaraFont20.setColor(Color.valueOf("ffec00"));
		labelFont = GameUtils.loadFont(Gdx.files.internal("font/BEBAS___.TTF"), 22);
		amountFont = GameUtils.loadFont(Gdx.files.internal("font/BEBAS___.TTF"), 22);
		smallFont = GameUtils.loadFont(Gdx.files.internal("font/king richard rg.ttf"), 18);
		hintFont = GameUtils.loadFont(Gdx.files.internal("font/king richard rg.ttf"), 22);
		font = GameUtils.loadFont(Gdx.files.internal("font/BEBAS___.TTF"), 16);
		nameFont = GameUtils.loadFont(Gdx.files.internal("font/BEBAS___.TTF"), 16);
		atlas = uiSkin.getAtlas();

		// First run only: 50,000 offline chips and 10 offline cash, and the boot-chips popup goes
		// into popupQueue so it appears once showQueuedPopups is called.
		if (!preferences.contains("offline_balance_amount")) {
			preferences.putInteger("offline_balance_amount", 50_000);
			// A new player's boot chips are shown once the lobby opens (it starts the popupQueue).
			queuePopup(new BootChipsPopup(this, false));
		}
		if (!preferences.contains("my_offline_dollar")) {
			preferences.putInteger("my_offline_dollar", 10);
		}

		if (preferences.getString("achievment", null) == null) {
			preferences.putString("achievment", "achlvg01");
		}
		// Both avatar sets are unlocked on every start, not only the first.
		preferences.putBoolean("Anime_Boy", true);
		preferences.putBoolean("Anime_Girls", true);
		if (preferences.getString("selected_avtar", null) == null) {
			preferences.putString("selected_avtar", "Anime_Boy/1.png");
		}
		toastBackground = GameUtils.loadSkinSprite(uiSkin, "3");
		// Prices and offers are written before the first render, whose checkOffers call reads
		// OFFERS_TYPE.
		setDefaultPrices();
		GameUtils.initParticles();
		GameUtils.spinSprite = GameUtils.loadSkinSprite(uiSkin, "blur_star");
		refreshAvatar(false);
		SoundManager.playMusic();
	}

	/**
	 * Once a day it picks the offer type by weekday and rebuilds the offer list; on every call it
	 * also pays 2500 chips once an app opened through openAppLink turns out to be installed.
	 */
	private void checkOffers() {
		long previous = 0;
		// If the key cannot be read, previous stays 0, which is always more than a day ago, so
		// offers are generated.
		try {
			previous = preferences.getLong("offer_generated_time");
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		Date prevTime = new Date(previous);
		Date currentDate = new Date(System.currentTimeMillis());
		if (currentDate.getTime() - prevTime.getTime() >= ONE_DAY_MILLIS) {
			// Stores today's 08:00 rather than now, so the next refresh comes at 08:00 the
			// following day. For example, a first launch at 15:00 stores 08:00 today, and the next
			// refresh happens at 08:00 tomorrow.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, 8);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			preferences.putLong("offer_generated_time", calendar.getTimeInMillis());
			// Date.getDay counts from 0 for Sunday, so Sunday and Friday give 3x, Monday 2xcash,
			// Tuesday 2xchips, Wednesday and Saturday 2x, and Thursday no offers.
			int dayIndex = Calendar.getInstance().getTime().getDay();
			switch (dayIndex) {
				case 0:
					preferences.putString("OFFERS_TYPE", "3x");
					break;
				case 1:
					preferences.putString("OFFERS_TYPE", "2xcash");
					break;
				case 2:
					preferences.putString("OFFERS_TYPE", "2xchips");
					break;
				case 3:
					preferences.putString("OFFERS_TYPE", "2x");
					break;
				case 4:
					preferences.putString("OFFERS_TYPE", "NA");
					break;
				case 5:
					preferences.putString("OFFERS_TYPE", "3x");
					break;

				case 6:
					preferences.putString("OFFERS_TYPE", "2x");
					break;
			}
			generateOffers();
			System.out.println("current offer setted to " + preferences.getString("OFFERS_TYPE") + "\t"
					+ Calendar.getInstance().getTime().toString());
		}
		String packageName = preferences.getString("last_downloaded_app");
		// uiSkin must be loaded because addChips builds a popup; the key is removed after the
		// reward so it is paid only once.
		if (packageName != null && uiSkin != null) {
			boolean downloaded = hasDownloadedApp(packageName);
			if (downloaded) {
				addChips(2500, false);
				preferences.remove("last_downloaded_app");
				sendPlatformEvent("Free chips", "downloaded " + packageName);
			}

		}
	}

	/**
	 * Fills the "offers" and "offers_ids" preferences with four comma-joined entries taken from
	 * the 2x or 3x tables. Indices 0..3 are chip offers and 4..7 cash offers, and the names and
	 * ids share an index.
	 */
	private void generateOffers() {
		String[] names2x = new String[] { "2x50k", "2x150k", "2x3lac", "2x6lac", "2x10", "2x25", "2x50", "2x250" };
		String[] ids2x = new String[] { "offer2x_100000chips", "offer2x_300000chips", "offer2x_600000chips",
				"offer2x_1200000chip", "offer2x_20cash", "offer2x_50cash", "offer2x_100cash", "offer2x_500cash" };
		String[] names3x = new String[] { "3x50k", "3x150k", "3x3lac", "3x8lac", "3x10", "3x25", "3x50", "3x250" };
		String[] ids3x = new String[] { "offer3x_150000chips", "offer3x_450000chips", "offer3x_900000chips",
				"offer3x_2400000chips", "offer3x_30cash", "offer3x_75cash", "offer3x_150cash", "offer3x_750cash" };
		String offersType = preferences.getString("OFFERS_TYPE");
		// A missing type or NA removes both lists, so no offers are shown.
		if (offersType == null || offersType.equals("NA")) {
			preferences.remove("offers");
			preferences.remove("offers_ids");
			return;
		}
		String[] selectedOffers = new String[4];
		String[] selectedIds = new String[4];
		if (offersType.startsWith("3x")) {
			// two cash offers (4..7) followed by two chip offers (0..3)
			Array<Integer> already = new Array<Integer>();
			int x = 0;
			while (true) {
				// MathUtils.random(4, 7) includes both ends. Already-used values are retried until
				// two different cash indices are chosen, and the loop below then adds two
				// different chip indices.
				int index = MathUtils.random(4, 7);
				if (!already.contains(index, true)) {
					already.add(index);
					if (++x >= 2) {
						break;
					}
				}
			}
			while (true) {
				int index = MathUtils.random(0, 3);
				if (!already.contains(index, true)) {
					already.add(index);
					if (++x >= 4) {
						break;
					}
				}
			}
			// Sorting puts the chip offers before the cash offers. For example, picks 6, 4, 2, 0
			// become 0, 2, 4, 6, giving 3x50k,3x3lac,3x10,3x50.
			already.sort();
			for (int i = 0; i < already.size; i++) {
				selectedOffers[i] = names3x[already.get(i)];
				selectedIds[i] = ids3x[already.get(i)];
			}

		} else if (offersType.startsWith("2x")) {
			if (offersType.equals("2x")) {
				Array<Integer> already = new Array<Integer>();
				int x = 0;
				while (true) {
					int index = MathUtils.random(4, 7);
					if (!already.contains(index, true)) {
						already.add(index);
						if (++x >= 2) {
							break;
						}
					}
				}
				while (true) {
					int index = MathUtils.random(0, 3);
					if (!already.contains(index, true)) {
						already.add(index);
						if (++x >= 4) {
							break;
						}
					}
				}
				already.sort();
				for (int i = 0; i < already.size; i++) {
					selectedOffers[i] = names2x[already.get(i)];
					selectedIds[i] = ids2x[already.get(i)];
				}
			} else if (offersType.equals("2xcash")) {
				// 2xcash lists all four cash offers and 2xchips all four chip offers, with nothing
				// random.
				for (int i = 4; i < 8; i++) {
					selectedOffers[i - 4] = names2x[i];
					selectedIds[i - 4] = ids2x[i];
				}
			} else if (offersType.equals("2xchips")) {
				for (int i = 0; i < 4; i++) {
					selectedOffers[i] = names2x[i];
					selectedIds[i] = ids2x[i];
				}
			}
		}
		// Joined by commas without a trailing separator; the ids are joined the same way so both
		// lists stay aligned.
		String newoffersName = selectedOffers[0];
		for (int i = 1; i < selectedOffers.length; i++) {
			newoffersName += "," + selectedOffers[i];
		}
		preferences.putString("offers", newoffersName);
		String newoffers = selectedIds[0];
		for (int i = 1; i < selectedIds.length; i++) {
			newoffers += "," + selectedIds[i];
		}
		preferences.putString("offers_ids", newoffers);
	}

	/**
	 * Writes display prices for every product id once, guarded by is_default_price_setted. The
	 * same one-time block also sets offline level 1 and unlocks and selects the Classic deck.
	 */
	private void setDefaultPrices() {
		if (preferences.getBoolean("is_default_price_setted", false)) {
			return;
		}
		preferences.putString("tp_01", "$ 0.99");
		preferences.putString("tp_02", "$ 1.99");
		preferences.putString("tp_03", "$ 2.99");
		preferences.putString("tp_04", "$ 4.99");
		preferences.putString("tp_05", "$ 9.99");
		preferences.putString("tp_06", "$ 18.83");
		preferences.putString("tp_07", "$ 34.49");
		preferences.putString("tp_08", "$ 97");
		preferences.putString("10_cash", "$ 0.99");
		preferences.putString("25_cash", "$ 1.99");
		preferences.putString("50_cash", "$ 2.99");
		preferences.putString("250_cash", "$ 4.99");
		preferences.putString("500_cash", "$ 9.99");
		preferences.putString("750_cash", "$ 12.55");
		preferences.putString("1000_cash", "$ 15.67");
		preferences.putString("5000_cash", "$ 47.03");
		preferences.putString("offer2x_20cash", "$ 0.99");
		preferences.putString("offer2x_50cash", "$ 1.99");
		preferences.putString("offer2x_100cash", "$ 2.99");
		preferences.putString("offer2x_500cash", "$ 4.99");
		preferences.putString("offer2x_100000chips", "$ 0.99");
		preferences.putString("offer2x_300000chips", "$ 1.99");
		preferences.putString("offer2x_600000chips", "$ 2.99");
		preferences.putString("offer2x_1200000chip", "$ 4.99");
		preferences.putString("offer3x_30cash", "$ 0.99");
		preferences.putString("offer3x_75cash", "$ 1.99");
		preferences.putString("offer3x_150cash", "$ 2.99");
		preferences.putString("offer3x_750cash", "$ 4.99");
		preferences.putString("offer3x_150000chips", "$ 0.99");
		preferences.putString("offer3x_450000chips", "$ 1.99");
		preferences.putString("offer3x_900000chips", "$ 2.99");
		preferences.putString("offer3x_2400000chips", "$ 4.99");
		preferences.putBoolean("is_default_price_setted", true);
		preferences.putInteger("level", 1);
		preferences.putBoolean("Classic", true);
		preferences.putString("selected_deck", "Classic");
	}

	private void renameTableAssets() {
		String path = "/home/user/Desktop/Teen patti/Teen Patti/TABLE AND BG (COMPRESSED)";
		System.out.println("=========================");
		FileHandle file = Gdx.files.absolute(path);
		FileHandle[] lst = file.list();
		for (int i = 0; i < lst.length; i++) {
			File top = lst[i].file();
			String name = top.getName();

			try {
				lst[i].extension();
				name = name.replace(".", "");
				name += ".png";
				System.out.println(name);
				top.renameTo(new File(path + "/" + name));
			} catch (Exception e) {
				System.out.println("------------------  " + name);
			}
		}
		System.out.println("=========================");
	}

	/**
	 * Takes the first word of the player name and cuts it to six characters plus "..."; for
	 * example, a first word of nine letters keeps its first six.
	 */
	public String getShortName(boolean serverGame) {
		String name = getPlayerName(serverGame).split(" ")[0];
		if (name.length() > 6) {
			name = name.substring(0, 6) + "...";
		}
		return name;
	}

	/**
	 * Returns the highest level L whose threshold getXpForLevel(L) is below xp, capped at 130; xp
	 * of 10 or less is level 1. Trace: xp 20 passes level 2 (15) and stops at level 3 (22.5),
	 * returning 2.
	 */
	public int getLevelForXp(double xp) {
		if (xp <= getXpForLevel(1)) {
			return 1;
		}
		for (int i = 2; i <= 130; i++) {
			if (xp > getXpForLevel(i)) {
			} else {
				return i - 1;
			}
		}
		return 130;
	}

	/**
	 * Level 1 needs 10 XP, and each later level multiplies the requirement by 1.5: 15 for level 2,
	 * 22.5 for level 3, 33.75 for level 4.
	 */
	public double getXpForLevel(int level) {
		double xp = 10;
		for (int i = 1; i < level; i++) {
			xp *= 1.5f;
		}
		return xp;
	}

	/**
	 * Never returns null: a missing offline name gives "Guest". A server profile without a name
	 * gives the empty string that optString returns.
	 */
	public String getPlayerName(boolean serverGame) {
		String name = null;
		if (serverGame) {
			if (userData != null) {
				name = userData.optString("name");
			}
		} else {
			name = preferences.getString("offline_name");
		}
		if (name == null) {
			name = "Guest";
		}
		return name;
	}

	/**
	 * Server mode prefers an explicit level field and falls back to the XP formula. Offline mode
	 * always recomputes from XP and writes the result to the "level" preference before returning
	 * it.
	 */
	public int getLevel(boolean serverGame) {
		if (serverGame) {
			if (userData == null) {
				return 1;
			}
			if (userData.has("level")) {
				try {
					return userData.getInt("level");
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
			}
			return getLevelForXp(getXp(serverGame));
		}
		preferences.putInteger("level", getLevelForXp(getXp(serverGame)));
		return preferences.getInteger("level", 1);
	}

	/**
	 * The absolute value is returned, so a stored negative balance reads as positive.
	 */
	public long getBalance(boolean serverGame) {
		if (serverGame) {
			if (userData != null) {
				return Math.abs(userData.optLong("balance"));
			}
			return 0;
		}
		return Math.abs(preferences.getLong("offline_balance_amount"));
	}

	public int getCash(boolean serverGame) {
		if (serverGame) {
			if (userData == null) {
				return 0;
			}
			return userData.optInt("cash");
		}
		return preferences.getInteger("my_offline_dollar");
	}

	/**
	 * Logs the server user out first and only then starts the platform login. The given callback
	 * goes straight to the platform instead of through loginCallback, so initPlayer's flow is not
	 * used.
	 */
	public void loginFromPlatform(final AuthCallback callback) {
		if (platform != null) {
			logoutUser(new AuthCallback() {

				@Override
				public void onSuccess(String result) {
					platform.login(callback);
				}

				@Override
				public void onError(String error) {
					showOverlayMessage("Unable to login. Please try again later!");
				}
			});
		} else {
			if (callback != null) {
				callback.onError("to login use android devices only");
			}
		}
	}

	/**
	 * Without a platform it acts only when a callback is given; it then drops the social network
	 * name and the profile, so performLogout finds no id and just calls back. With a platform
	 * login, the platform logs out before the server.
	 */
	public void logoutWithCallback(final LogoutCallback callback) {
		if (platform == null) {
			if (callback != null) {
				preferences.remove("social_network_name");
				userData = null;
				performLogout(callback);
			}
		} else if (isFacebookLoggedIn()) {
			platform.logout(new LogoutCallback() {

				@Override
				public void onLoggedOut() {
					performLogout(callback);
				}
			});
		} else if (callback != null) {
			performLogout(callback);
		}
	}

	/**
	 * The server logout is sent only while a profile is loaded. Success and error both clear
	 * userData and call back, so the caller is always released.
	 */
	private void performLogout(final LogoutCallback callback) {
		if (getUserId(true) != null) {
			String id = "{\"method\":\"logout\",\"id\":\"" + getUserId(true) + "\"}";
			server.post(SERVER_URL + "logout.php", id, new NetworkCallback() {

				@Override
				public void onSuccess(String result) {
					userData = null;
					if (callback != null) {
						callback.onLoggedOut();
					}
				}

				@Override
				public void onError(String error) {
					userData = null;
					if (callback != null) {
						callback.onLoggedOut();
					}
				}
			});
		} else {
			userData = null;
			if (callback != null) {
				callback.onLoggedOut();
			}
		}
	}

	/**
	 * Server mode reads from userData and needs a loaded profile.
	 */
	public int getTotalWinAmount(boolean serverGame) {
		if (!serverGame) {
			return preferences.getInteger("total_win_amount");
		}
		return userData.optInt("won_amount");
	}

	public int getWinCount(boolean serverGame) {
		if (!serverGame) {
			return preferences.getInteger("win_count", 0);
		}
		return userData.optInt("win_count");
	}

	public int getGamesPlayed(boolean serverGame) {
		if (!serverGame) {
			return preferences.getInteger("game_played_count", 0);
		}
		return userData.optInt("game_played_count");
	}

	public String getRankName(boolean serverGame) {
		return getRankTitle(getLevel(serverGame));
	}

	private static void printStakeTable() {
		long[] stakes = new long[] { 10, 20, 50, 100, 200, 500, 1000, 5000, 20000, 50000 };
		for (int i = 0; i < stakes.length; i++) {
			System.out.println("For Table Amount:" + stakes[i]);
			System.out.println("Looser gets " + (stakes[i] / 10) + " Xps per hand");
			System.out.println("Winner gets " + (stakes[i] / 10) * 2 + " Xps per hand");
		}
	}

	/**
	 * Every ten levels share a title: level/10 of 0 covers 0..9, so level 25 gives index 2, "Under
	 * Dog", and levels 130..139 give "Power House". Anything from 140 up, or a negative level,
	 * returns null.
	 */
	public String getRankTitle(int level) {
		switch (level / 10) {
			case 0:
				return "Fish";
			case 1:
				return "Playa";
			case 2:
				return "Under Dog";
			case 3:
				return "Big Dog";
			case 4:
				return "Cow Boy";
			case 5:
				return "Shark";
			case 6:
				return "Marksman";
			case 7:
				return "Pro";
			case 8:
				return "Star";
			case 9:
				return "Legend";
			case 10:
				return "Ace";
			case 11:
				return "Champion";
			case 12:
				return "V.I.P.";
			case 13:
				return "Power House";
			default:
				return null;
		}
	}

	/**
	 * Integer percentage rounded down; 7 wins in 20 games gives 700 / 20 = 35. With no games, or
	 * if reading the counts throws, the result is 0.
	 */
	public int getWinPercent(boolean serverGame) {
		try {
			int total = getGamesPlayed(serverGame);
			if (total > 0) {
				return getWinCount(serverGame) * 100 / total;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public boolean isRewardReady() {
		return false;
	}

	/**
	 * Calls back with a Sprite or null. An empty or null string returns without any callback, and
	 * a cached string calls back at once on the caller's thread. Strings containing "http" or
	 * "www" are downloaded; anything else is read from data/Avatars/. Textures are always created
	 * inside postRunnable, because they need the GL thread.
	 */
	public void loadAvatar(final String urlString, final AvatarCallback callback) {
		if (urlString == null || urlString.length() == 0) {
			return;
		}
		if (avatarCache.containsKey(urlString)) {
			if (callback != null) {
				callback.onLoaded(avatarCache.get(urlString));
			}
		} else {
			if (urlString.contains("http") || urlString.contains("www")) {
				final HttpRequest httpRequest = new HttpRequest(Net.HttpMethods.GET);
				httpRequest.setUrl(urlString);
				httpRequest.setContent(null);

				Gdx.net.sendHttpRequest(httpRequest, new HttpResponseListener() {

					@Override
					public void handleHttpResponse(final HttpResponse httpResponse) {
						int statusCode = httpResponse.getStatus().getStatusCode();
						// Follows at most one 301 or 302 redirect. A second redirect, or any other
						// status on the redirected request, ends with no callback at all.
						if (statusCode == HttpURLConnection.HTTP_MOVED_PERM //
								|| statusCode == HttpURLConnection.HTTP_MOVED_TEMP) {
							String redirectionUrlStr = httpResponse.getHeader("Location");
							HttpRequest redirectedRequest = new HttpRequest(Net.HttpMethods.GET);
							redirectedRequest.setUrl(redirectionUrlStr);
							redirectedRequest.setContent(null);

							Gdx.net.sendHttpRequest(redirectedRequest, new HttpResponseListener() {

								@Override
								public void handleHttpResponse(HttpResponse httpResponse2) {
									int statusCode = httpResponse2.getStatus().getStatusCode();
									if (statusCode == HttpURLConnection.HTTP_OK) {
										final byte[] result = httpResponse2.getResult();
										Gdx.app.postRunnable(new Runnable() {

											@Override
											public void run() {
												// Decodes the downloaded image bytes into a Pixmap;
												// the sprite is cached only after decoding succeeds.
												Pixmap pixmap = new Pixmap(result, 0, result.length);
												Sprite sprite = new Sprite(new Texture(pixmap));
												avatarCache.put(urlString, sprite);
												if (callback != null) {
													callback.onLoaded(sprite);
												}
											}
										});
									}
								}

								@Override
								public void failed(Throwable t) {
									// Network failures call back with null on the network thread,
									// not through postRunnable.
									System.out.println("Failed to perform the HTTP Request: " + t.getMessage());
									if (callback != null) {
										callback.onLoaded(null);
									}
								}

								@Override
								public void cancelled() {
									System.out.println("HTTP request cancelled");
									if (callback != null) {
										callback.onLoaded(null);
									}
								}
							});

						} else if (statusCode == HttpURLConnection.HTTP_OK) {
							final byte[] result = httpResponse.getResult();
							Gdx.app.postRunnable(new Runnable() {

								@Override
								public void run() {
									Pixmap pixmap = new Pixmap(result, 0, result.length);
									Sprite sprite = new Sprite(new Texture(pixmap));
									avatarCache.put(urlString, sprite);
									if (callback != null) {
										callback.onLoaded(sprite);
									}
								}
							});

						} else {
							System.out.println("An error ocurred since statusCode is not OK");
							if (callback != null) {
								callback.onLoaded(null);
							}
						}
					}

					@Override
					public void failed(Throwable t) {
						System.out.println("Failed to perform the HTTP Request: " + t.getMessage());
						if (callback != null) {
							callback.onLoaded(null);
						}
					}

					@Override
					public void cancelled() {
						System.out.println("HTTP request cancelled");
						if (callback != null) {
							callback.onLoaded(null);
						}
					}
				});

			} else {
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						Sprite sprite = null;
						try {
							// The literal text "null" is treated as no avatar, and the callback
							// gets null.
							if (urlString == null || urlString.equals("null")) {
								if (callback != null) {
									callback.onLoaded(sprite);
								}
								return;
							}
							sprite = new Sprite(new Texture(Gdx.files.internal("data/Avatars/" + urlString)));
							avatarCache.put(urlString, sprite);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (callback != null) {
							callback.onLoaded(sprite);
						}
					}
				});
			}
		}
	}

	public void sendPlatformMessage(String text) {
		if (platform != null) {
			platform.showMessage(text);
		}
	}

	/**
	 * The server path goes through loadAvatar and its cache; the offline path reads the selected
	 * file again on every call and makes a new round sprite.
	 */
	public void refreshAvatar(boolean serverGame) {
		if (serverGame) {
			loadAvatar(getAvatarUrl(), new AvatarCallback() {

				@Override
				public void onLoaded(Sprite sprite) {
					// The sprite can be null when loading failed, and it is passed on as it is.
					ownAvatar = GameUtils.makeCircularSprite(sprite, -1);
				}
			});
		} else {
			Gdx.app.postRunnable(new Runnable() {

				@Override
				public void run() {
					// The picture is only cut round. The old round copy stays: a seat may still draw it.
					Texture picture = new Texture(Gdx.files.internal("data/Avatars/"
							+ preferences.getString("selected_avtar")));
					selectedAvatar = GameUtils.makeCircularSprite(new Sprite(picture), -1);
					picture.dispose();
				}
			});
		}
	}

	public Sprite getAvatarSprite(boolean serverGame) {
		if (serverGame) {
			return ownAvatar;
		}
		return selectedAvatar;
	}

	/**
	 * Server profiles use the social img_url only when imgPrefrencesSocial is 1 and the URL is not
	 * blank, and the avatar id otherwise. getInt throws when that field is missing, which becomes
	 * a RuntimeException.
	 */
	public String getAvatarUrl() {
		if (userData != null) {
			try {
				if (userData.getInt("imgPrefrencesSocial") == 1 && userData.optString("img_url") != null
						&& userData.optString("img_url").trim().length() > 0) {
					return userData.optString("img_url");
				}
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
			return userData.optString("avtar_id");
		}
		return preferences.getString("selected_avtar");
	}

	public void queueToast(PopupDialog toast) {
		toastQueue.add(toast);
	}

	/**
	 * Any popup that is not currentPopup is taken to be the toast, so closing it clears
	 * currentTopPopup and lets render show the next queued toast.
	 */
	public void removePopup(PopupDialog popup) {
		if (currentPopup == popup) {
			currentPopup = null;
		} else {
			currentTopPopup = null;
			if (hasPendingPopup) {
				hasPendingPopup = false;
			}
		}
	}

	public void onUserUpdated(JSONObject jsonObject) {
	}

	/**
	 * serverGame is ignored: achievements always come from the bundled achv.json file. The
	 * callback runs on the render thread.
	 */
	public void loadAchievements(boolean serverGame, final ResponseCallback callback) {
		if (callback != null) {
			Gdx.app.postRunnable(new Runnable() {

				@Override
				public void run() {
					try {
						callback.onSuccess(new JSONArray(Gdx.files.internal("achv.json").readString()));
					} catch (JSONException e) {
						throw new RuntimeException(e);
					}
				}
			});
		}
	}

	/**
	 * A new Notification is built on each call; hideNotification only reaches the most recent one.
	 */
	public void showNotification(String label) {
		notification = new Notification(this);
		if (label != null) {
			notification.setText(label);
		}
		notification.show(stage);
	}

	public void hideNotification() {
		if (notification != null && notification.isVisible()) {
			notification.hide();
		}
	}

	/**
	 * A native message with a platform; otherwise a short Toast queued onto the render thread.
	 */
	public void showOverlayMessage(final String text) {
		if (platform != null) {
			platform.showNativeMessage(text);
		} else {
			Gdx.app.postRunnable(new Runnable() {

				@Override
				public void run() {
					Toast.create(text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public void vibrateDevice() {
		if (SoundManager.isVibrateOn()) {
			Gdx.input.vibrate(300);
		}
	}

	public void requestTableList() {
		// The host answers this request with its table state.
		localNetwork.sendMessage("get_table");
	}

	public void sendCommand(String command) {
		localNetwork.sendMessage(command);
	}

	/** The local network host re-sends its table every 10 s while waiting, so joining players see the seats. */
	public void sendTableUpdate() {
		if (getScreen() instanceof TableScreen) {
			sendCommand(buildTableUpdate(((TableScreen) getScreen()).tableState));
		}
	}

	public void connectTo(String address) {
		localNetwork.joinHost(address);
	}

	/**
	 * Without a local address it first asks the platform to enable a hotspot. After success it
	 * waits 10 seconds of tween time, driven by render, before starting the host. Without a
	 * platform enableHotspot fails immediately, so the wifi message is shown.
	 */
	public void startLocalServer() {
		if (LocalNetwork.getLocalAddress() == null) {
			showNotification("Enabling hotspot...");
			enableHotspot(new NetworkCallback() {

				@Override
				public void onSuccess(String result) {
					Timeline timeline = Timeline.createSequence().delay(10).setCallback(new TweenCallback() {

						@Override
						public void onEvent(int type, BaseTween<?> source) {
							startServerWithName();
						}
					});
					timeline.start(tweenManager);
				}

				@Override
				public void onError(String error) {
					showOverlayMessage("Please connect your self to a working wifi network.");
				}
			});
		} else {
			startServerWithName();
		}

	}

	/**
	 * Starts hosting once there is an offline name. If the stored name is empty the player is
	 * asked for one, and an empty answer restarts startLocalServer from the hotspot check.
	 */
	private void startServerWithName() {
		String name = getPlayerName(false);
		if (name == null || name.length() == 0) {
			Input.TextInputListener textInputListener = new Input.TextInputListener() {

				@Override
				public void input(String text) {
					if (text != null && text.length() > 0) {
						// The trimmed name is stored so later calls skip the prompt.
						preferences.putString("offline_name", text.trim());
						hideNotification();
						showNotification("Starting srever...");
						localNetwork.startHost();
					} else {
						showOverlayMessage("Name can't be null");
						startLocalServer();
					}
				}

				@Override
				public void canceled() {
				}
			};
			Gdx.input.getTextInput(textInputListener, "Enter your name", "", "");
		} else {
			showNotification("Starting srever...");
			localNetwork.startHost();
		}
	}

	public String getLocalAddress() {
		return LocalNetwork.getLocalAddress();
	}

	/**
	 * Commands are handled on the render thread and only while a TableScreen is active; otherwise
	 * they are dropped.
	 */
	public void showGameMessage(final String message) {
		if (getScreen() instanceof TableScreen) {

			Gdx.app.postRunnable(new Runnable() {

				@Override
				public void run() {
					((TableScreen) getScreen()).handleCommand(message);
				}
			});
		}
	}

	@Override
	public void onServerMessage(final String message) {
		showGameMessage(message);
	}

	/**
	 * Host side: when hosting begins from the lobby, it opens a host TableScreen for the "jaipur"
	 * table and connects to its own local address like any other player.
	 */
	@Override
	public void onNavigateToTable() {
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				hideNotification();
				if (getScreen() instanceof TableLobbyScreen) {
					TableScreen screen = new TableScreen(
							TeenPattiGame.this,
							"jaipur",
							true, false);
					screen.setHost(true);
					SoundManager.playButtonClick();
					setScreen(screen);
					connectTo(getLocalAddress());
				}
			}

		});
	}

	public void onPlatformPause() {
		if (platform != null) {
			platform.onPause();
		}
	}

	public void onPlatformShow() {
		if (platform != null) {
			platform.onShow();
		}
	}

	@Override
	public void onNetworkError(final Exception e) {
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				showOverlayMessage(e.getMessage());
			}
		});
	}

	@Override
	public void onClientConnected(InetAddress address) {
		System.out.println("TeenPatti.onClientConnected()");
	}

	@Override
	public void onClientDisconnected(InetAddress address) {
		System.out.println("TeenPatti.onClientDisconnected()  " + address.getHostAddress());
		// Passes the departure on to the table so the seat can be handled.
		if (getScreen() instanceof TableScreen) {
			((TableScreen) getScreen()).onPlayerDisconnected(address);
		}
	}

	public void startServer() {
		localNetwork.startServer();
	}

	/**
	 * Tells the platform once local hosting has stopped.
	 */
	public void stopServer() {
		localNetwork.stopServer();
		if (platform != null) {
			platform.onClosed();
		}
	}

	@Override
	public void onServerStopped() {
	}

	/**
	 * Shows "Connection refused" whatever the exception was, then lets the active lobby or table
	 * react to it.
	 */
	@Override
	public void onServerError(final Exception e) {
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				showOverlayMessage("Connection refused");
				if (getScreen() instanceof TableLobbyScreen) {
					((TableLobbyScreen) getScreen()).onError(e);
				} else if (getScreen() instanceof TableScreen) {
					((TableScreen) getScreen()).onError(e);
				}
			}
		});
	}

	@Override
	public void onGameEnded() {
		if (getScreen() instanceof TableScreen) {
			((TableScreen) getScreen()).pauseTable();
		}
	}

	public void disconnectServer() {
		localNetwork.disconnect();
	}

	public void sendPlatformUser(String eventString) {
		if (platform != null) {
			platform.sendAction(eventString);
		}
	}

	/**
	 * Client side: a ready connection moves the lobby into a non-host TableScreen and resumes it;
	 * if a table is already open, that table is resumed instead.
	 */
	@Override
	public void onClientReady(InetAddress inetAddress) {
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				if (getScreen() instanceof TableLobbyScreen) {
					onPlatformPause();
					TableScreen screen = new TableScreen(
							TeenPattiGame.this,
							"jaipur",
							true,
							false);
					screen.setHost(false);
					screen.resumeTable();
					SoundManager.playButtonClick();
					setScreen(screen);
				} else if (getScreen() instanceof TableScreen) {
					((TableScreen) getScreen()).resumeTable();
				}
			}
		});
	}

	/**
	 * Packs the table and seats 1..5 into one updateTable command. It reads every seat, so the
	 * player manager must return a seat object for each of the five indices, empty or not. The
	 * sender id is this device's local address.
	 */
	public String buildTableUpdate(TeenPattiTable table) {
		TableInfo info = new TableInfo();
		info.amountOnTable = table.potAmount;
		info.tableId = table.tableId;
		info.blindAmount = table.blindAmount;
		info.chaalAmount = table.chaalAmount;
		info.bootAmount = table.bootAmount;
		info.chaalLimit = table.chaalLimit;
		PlayerSeat player1 = table.playerManager.getSeat(1);
		info.player1Id = player1.getPlayerId();
		info.player1Name = player1.getPlayerName();
		info.player1Amount = player1.getAmount();
		info.player1Position = player1.getGlobalPosition();
		info.player1ImageId = player1.getImageId();
		PlayerSeat player2 = table.playerManager.getSeat(2);
		info.player2Id = player2.getPlayerId();
		info.player2Name = player2.getPlayerName();
		info.player2Amount = player2.getAmount();
		info.player2Position = player2.getGlobalPosition();
		info.player2ImageId = player2.getImageId();
		PlayerSeat player3 = table.playerManager.getSeat(3);
		info.player3Id = player3.getPlayerId();
		info.player3Name = player3.getPlayerName();
		info.player3Amount = player3.getAmount();
		info.player3Position = player3.getGlobalPosition();
		info.player3ImageId = player3.getImageId();
		PlayerSeat player4 = table.playerManager.getSeat(4);
		info.player4Id = player4.getPlayerId();
		info.player4Name = player4.getPlayerName();
		info.player4Amount = player4.getAmount();
		info.player4Position = player4.getGlobalPosition();
		info.player4ImageId = player4.getImageId();
		PlayerSeat player5 = table.playerManager.getSeat(5);
		info.player5Id = player5.getPlayerId();
		info.player5Name = player5.getPlayerName();
		info.player5Amount = player5.getAmount();
		info.player5Position = player5.getGlobalPosition();
		info.player5ImageId = player5.getImageId();
		info.currentPlayerTurn = table.playerManager.getCurrentTurn();
		info.lastPlayerTurn = table.playerManager.getLastPlayerTurn();
		info.state = table.getState();
		info.totalPlayers = table.playerManager.countSeatedPlayers();
		return "command = updateTable,senderId = " + getLocalAddress() + ","
				+ info.toPropertyString();
	}

	/**
	 * Centres text horizontally at y 100 in kingRichardFont20 and restores the font's colour
	 * afterwards. For example, text 200 wide starts at x 400 - 100 = 300.
	 */
	public void drawCenteredText(Batch batch, String text, Color color) {
		BitmapFont font = kingRichardFont20;
		float width = GameUtils.measureText(font, text);
		Color previous = new Color(font.getColor());
		font.setColor(color);
		font.draw(batch, text, TeenPattiGame.VIEWPORT_WIDTH / 2 - width / 2, 100);
		font.setColor(previous);
	}

	public BitmapFont defaultFont;

	/**
	 * Counts only in the offline preference, whatever the flag is.
	 */
	public void incrementGamesPlayed(boolean serverGame) {
		preferences.putInteger("game_played_count", preferences.getInteger("game_played_count") + 1);
	}

	/**
	 * Percent of the way from the current level's threshold to the next, then scaled by 100/90.
	 * Trace: level 1 (10) to level 2 (15) with 12 XP gives 2/5 = 40, then 40 * 100 / 90 = 44.
	 */
	public int getLevelProgress(boolean serverGame) {
		int level = getLevel(serverGame);
		double currentXpLevel = getXpForLevel(level);
		double nextXpLevel = getXpForLevel(level + 1);
		double diff = nextXpLevel - currentXpLevel;
		double current = getXp(serverGame) - currentXpLevel;
		return (int) (100 * (current / diff)) * 100 / 90;
	}

	/**
	 * Server XP is read as an int; offline XP comes from my_offline_points, which updateLevel
	 * increases.
	 */
	public double getXp(boolean serverGame) {
		if (serverGame) {
			if (userData == null) {
				return 0;
			}
			return userData.optInt("xp");
		}
		return preferences.getInteger("my_offline_points");
	}

	public String getFacebookNetwork() {
		return "facebook";
	}

	public boolean isFacebookLoggedIn() {
		if (platform != null) {
			return platform.isLoggedIn();
		}
		return false;
	}

	/**
	 * Server mode replaces userData from the reply and shows a confirmation from inside the
	 * network callback. Offline mode only writes the preference.
	 */
	public void updateName(String name, boolean serverGame) {
		if (serverGame) {
			JSONObject object = new JSONObject();
			try {
				object.put("method", "updatename");
				object.put("name", name);
				object.put("id", getUserId(true));
				server.post(SERVER_URL + "update.php", object.toString(), 2000, new NetworkCallback() {

					@Override
					public void onSuccess(String result) {
						try {
							userData = new JSONObject(result);
							showOverlayMessage("name updated");
						} catch (JSONException e) {
							throw new RuntimeException(e);
						}
					}

					@Override
					public void onError(String error) {
						Gdx.app.postRunnable(new Runnable() {

							@Override
							public void run() {
								showOverlayMessage("Server Error! Try again later.");
							}
						});
					}
				});
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
		} else {
			preferences.putString("offline_name", name);
			showOverlayMessage("name updated to " + preferences.getString("offline_name"));
		}
	}

	/**
	 * Sends the platform profile (a null country becomes "NA") together with this device's id. On
	 * success the profile is reloaded, the avatar refreshed and the session marked active before
	 * the callback. On failure the player is logged out and the connection dialog is shown.
	 */
	public void updateUserProfile(String fbUserId, String name, String country, String email, String gender,
			String imgUrl, final AuthCallback callback) {
		try {
			System.out.println(fbUserId);
			JSONObject object = new JSONObject();
			object.put("method", "updateuser");
			object.put("id", getUserId(true));
			object.put("social_id", fbUserId);
			object.put("name", name);
			object.put("country", country == null ? "NA" : country);
			object.put("email", email);
			object.put("gender", gender);
			object.put("img_url", imgUrl);
			object.put("device_id", getDeviceId());
			server.post(SERVER_URL + "update.php", object.toString(), new NetworkCallback() {

				@Override
				public void onSuccess(final String response) {
					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {
							try {
								userData = new JSONObject(response);
								refreshAvatar(true);
								notifyUserLoaded();
								loginUser();
								if (callback != null) {
									callback.onSuccess(response);
								}
								System.out.println("user updated\n" + response);
							} catch (Exception e) {
								if (callback != null) {
									callback.onError(null);
								}
								System.out.println(e.getMessage());
							}
						}
					});
				}

				@Override
				public void onError(final String error) {
					logoutWithCallback(null);
					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {
							if (callback != null) {
								callback.onError(error);
							}
							showConnectionDialog(false);
						}
					});
				}
			});

		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Server mode adds a win's chip gain to the won total and then asks the server which
	 * achievements were earned; offline mode hands the whole result to
	 * GameUtils.updateAchievements.
	 */
	public void unlockAchievements(long startChip, long currentChip, boolean won, String tableType, boolean privateTable,
			final boolean serverGame) {
		if (serverGame) {
			try {
				JSONObject object = new JSONObject();
				object.put("method", "unlockachievements");
				object.put("id", getUserId(true));
				object.put("startBalance", startChip);
				object.put("currentBalance", currentChip);
				object.put("isWin", won);
				object.put("city", tableType);
				if (won) {
					// The gain is currentChip - startChip cast to int; a win from 1000 to 1600
					// adds 600.
					addWinAmount((int) (currentChip - startChip), true);
				}
				server.post(SERVER_URL + "unlckachv.php", object.toString(), new NetworkCallback() {

					@Override
					public void onSuccess(String result) {
						try {
							if (result != null && result.length() > 0) {
								// The reply is a comma list of new achievement ids that may start
								// with a comma. ",a,b" becomes "a,b", is appended to the stored
								// list, and queues one notifier for both ids.
								if (result.charAt(0) == ',') {
									result = result.substring(1);
								}
								System.out.println(result);
								String achievements = getAchievements(true);
								if (achievements.length() == 0) {
									achievements = result;
								} else {
									achievements += "," + result;
								}
								userData.put("achievements", achievements);
								final String[] newAchievements = result.split(",");

								System.out.println("total achieved achievements are " + newAchievements.length);
								Gdx.app.postRunnable(new Runnable() {

									@Override
									public void run() {
										queueToast(new AchievementNotifier(TeenPattiGame.this, newAchievements, serverGame));
									}
								});
							}
						} catch (JSONException e) {
							throw new RuntimeException(e);
						}
					}

					@Override
					public void onError(String error) {
						System.out.println(error);
					}
				});
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
		} else {

			GameUtils.updateAchievements(this, startChip,
					currentChip,
					won, tableType,
					privateTable, serverGame);
		}
	}

	/**
	 * Both modes fall back to "achlvg01" when nothing is stored; server mode needs a loaded
	 * profile.
	 */
	public String getAchievements(boolean serverGame) {
		if (serverGame) {
			String achv = userData.optString("achievements");
			if (achv == null || achv.length() == 0) {
				return "achlvg01";
			}
			return achv;
		} else {
			return preferences.getString("achievment", "achlvg01");
		}
	}

	/**
	 * Server mode ignores newLevel: it re-reads the profile and compares the level from the new XP
	 * with the level before. Offline mode treats newLevel as XP to add. Trace: 12 XP (level 1)
	 * plus 10 gives 22, which is level 2, so decks up to level 2 unlock.
	 */
	public void updateLevel(int newLevel, final boolean serverGame) {
		if (serverGame) {
			final int currentLevel = getLevel(serverGame);
			try {
				JSONObject object = new JSONObject();
				object.put("method", "details");
				object.put("id", getUserId(serverGame));
				server.post(SERVER_URL + "userdetails.php", object.toString(), new NetworkCallback() {

					@Override
					public void onSuccess(String result) {
						try {
							userData = new JSONObject(result);
							int updatedLevel = getLevelForXp(getXp(true));
							// Only an increase unlocks decks and shows the level-up popup at once,
							// outside any queue.
							if (currentLevel < updatedLevel) {
								unlockDecks(updatedLevel, serverGame);
								LevelUpPopup levelUpPopup = new LevelUpPopup(TeenPattiGame.this,
										updatedLevel,
										serverGame);
								levelUpPopup.show(stage);
							}
						} catch (JSONException e) {
							throw new RuntimeException(e);
						}
					}

					@Override
					public void onError(String error) {
						System.out.println(error);
					}
				});
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
		} else {
			int currentLevel = getLevel(serverGame);
			preferences.putInteger("my_offline_points", preferences.getInteger("my_offline_points") + newLevel);
			newLevel = getLevelForXp(preferences.getInteger("my_offline_points"));
			preferences.putInteger("level", newLevel);
			if (currentLevel < newLevel) {
				unlockDecks(newLevel, serverGame);
			}
		}
	}

	/**
	 * Reads decks.json and unlocks every deck whose unlock level is above 0 and at most newLevel,
	 * provided the deck skin has a "<name>_back" drawable and the deck is not already marked
	 * unlocked. Each new unlock queues an UnlockDeckPopup, which appears after showQueuedPopups.
	 */
	private void unlockDecks(int newLevel, boolean serverGame) {
		JsonValue decks = new JsonReader().parse(Gdx.files.internal("data/decks/decks.json"));
		Iterator<JsonValue> iterator = decks.iterator();
		while (iterator.hasNext()) {
			JsonValue child = iterator.next();
			String name = child.getString("Deck");
			String cat = child.getString("Category");
			int unlockLevel = Integer.parseInt(child.getString("unlock level"));
			try {
				// getDrawable throws for a missing back image; the catch logs it and skips that
				// deck.
				deckSkin.getDrawable(name + "_back");
				if (unlockLevel > 0 && unlockLevel <= newLevel
						&& !preferences.getBoolean(name + "_unlocked", false)) {
					preferences.putBoolean(name + "_unlocked", true);
					popupQueue.add(new UnlockDeckPopup(this, name, cat, serverGame));
				}
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		}
	}

	public void queuePopup(PopupDialog dialog) {
		popupQueue.add(dialog);
	}

	/**
	 * Offline mode stores amount as the new balance instead of adding it; server mode passes
	 * amount on to updateBalance, which stores it as the balance too.
	 */
	public void addBalance(long amount, boolean serverGame) {
		if (serverGame) {
			updateBalance(amount, serverGame, null);
		} else {
			preferences.putLong("offline_balance_amount", amount);
		}
	}

	/**
	 * A zero amount shows nothing. The result is queued as a BuyChipsPopup toast, which render
	 * shows only on a TableLobbyScreen; -300 gives "You Lost 300 Chips in the Last Session."
	 */
	public void showSessionResult(long amount, boolean serverGame) {
		if (amount != 0) {
			queueToast(new BuyChipsPopup(this, amount >= 0 ? "Congrats! " : "You   Lost ", "You "
					+ ((amount >= 0) ? "Won " + (amount) : "Lost " + (Math.abs(amount))) + " Chips in the Last Session."));
		}
	}

	/**
	 * Offline mode adds to the total_win_amount preference; server mode sends the amount and
	 * replaces userData with the reply.
	 */
	private void addWinAmount(final int amount, final boolean serverGame) throws JSONException {
		if (!serverGame) {
			int currentAmount = preferences.getInteger("total_win_amount", 0);
			preferences.putInteger("total_win_amount", currentAmount + amount);
		} else {
			JSONObject object = new JSONObject();
			object.put("method", "updateWonAmount");
			object.put("id", getUserId(serverGame));
			object.put("amount", amount);
			server.post(SERVER_URL + "update.php", object.toString(), new NetworkCallback() {

				@Override
				public void onSuccess(String result) {
					try {
						userData = new JSONObject(result);
					} catch (JSONException e) {
						throw new RuntimeException(e);
					}
				}

				@Override
				public void onError(String error) {
					System.out.println(error);
				}
			});
		}
	}

	/**
	 * The balance is made non-negative first, so -500 is stored as 500. Offline mode calls back at
	 * once with null. In server mode a reply that does not parse calls onError(null) and leaves
	 * the old profile.
	 */
	public void updateBalance(long newBalance, boolean serverGame, final AuthCallback callback) {
		newBalance = Math.abs(newBalance);
		if (!serverGame) {
			preferences.putLong("offline_balance_amount", newBalance);
			if (callback != null) {
				callback.onSuccess(null);
			}
		} else {
			JSONObject object = new JSONObject();
			try {
				object.put("method", "updateBalance");
				object.put("id", getUserId(serverGame));
				object.put("balance", newBalance);
				server.post(SERVER_URL + "update.php", object.toString(), new NetworkCallback() {

					@Override
					public void onSuccess(String result) {
						try {
							userData = new JSONObject(result);
							if (callback != null) {
								callback.onSuccess(result);
							}
						} catch (Exception e) {
							System.out.println(result);
							if (callback != null) {
								callback.onError(null);
							}
						}
					}

					@Override
					public void onError(String error) {
						if (callback != null) {
							callback.onError(error);
						}
						System.out.println(error);
					}
				});
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Sets cash to newCash. Offline mode calls back at once; server mode replaces userData from
	 * the reply, as updateBalance does.
	 */
	public void updateCash(final int newCash, boolean serverGame, final AuthCallback callback) {
		if (!serverGame) {
			preferences.putInteger("my_offline_dollar", newCash);
			if (callback != null) {
				callback.onSuccess(null);
			}
		} else {
			JSONObject object = new JSONObject();
			try {
				object.put("method", "updateCash");
				object.put("id", getUserId(serverGame));
				object.put("cash", newCash);
				server.post(SERVER_URL + "update.php", object.toString(), new NetworkCallback() {

					@Override
					public void onSuccess(String result) {
						try {
							userData = new JSONObject(result);
							if (callback != null) {
								callback.onSuccess(result);
							}
						} catch (Exception e) {
							System.out.println(result);
							if (callback != null) {
								callback.onError(null);
							}
						}
					}

					@Override
					public void onError(String error) {
						if (callback != null) {
							callback.onError(error);
						}
						System.out.println(error);
					}
				});
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Substring test on the profile's friends text, so an id that is part of a longer id also
	 * matches.
	 */
	public boolean hasFriend(String fbFriendId) {
		if (userData != null) {
			if (userData.has("friends")) {
				String friends = userData.optString("friends");
				if (friends != null && friends.contains(fbFriendId)) {
					return true;
				}
			}
		}
		return false;
	}

	public void updatePurchasedItem(String id, final AuthCallback callback) {
		JSONObject object = new JSONObject();
		try {
			object.put("method", "updatePurchasedItem");
			object.put("id", getUserId(true));
			object.put("item", id);
			server.post(SERVER_URL + "update.php", object.toString(), new NetworkCallback() {

				@Override
				public void onSuccess(String result) {
					try {
						userData = new JSONObject(result);
						if (callback != null) {
							callback.onSuccess(result);
						}
					} catch (Exception e) {
						System.out.println(result);
						if (callback != null) {
							callback.onError(null);
						}
					}
				}

				@Override
				public void onError(String error) {
					if (callback != null) {
						callback.onError(error);
					}
					System.out.println(error);
				}
			});
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Offline mode reads a boolean preference named after the item. Server mode tests
	 * purchased_item as a substring and needs a loaded profile.
	 */
	public boolean hasPurchased(String id, boolean serverGame) {
		if (!serverGame) {
			return preferences.getBoolean(id, false);
		}
		String purchasedItems = userData.optString("purchased_item");
		return purchasedItems != null && purchasedItems.contains(id);
	}

	/**
	 * Opens the NetworkCheck dialog when hasInternet succeeds, and the connection dialog
	 * otherwise.
	 */
	public void showNetworkCheck() {
		if (hasInternet()) {
			new NetworkCheck(this).show(stage);
		} else {
			showConnectionDialog(false);
		}
	}

	public void sendPlatformStats(String message, String image, String link, String title) {
		if (platform != null) {
			platform.share(message, image, link, title);
		}
	}

	/**
	 * With a platform the item is granted only after the purchase callback confirms it. Without
	 * one the item is granted at once and a message names the id.
	 */
	public void buyItem(String id) {
		if (platform != null) {
			platform.purchase(id, new PurchaseCallback() {

				@Override
				public void onPurchased(String id) {
					sendPlatformEvent(
							id,
							"purchased successfully on "
									+ Calendar.getInstance().getTime().toString()
									+ " by "
									+ platform.getUserName()
							);
					grantPurchase(id);
					System.out.println("TeenPatti.buyItem(...).new PurchaseListener() {...}.onPurchasedSuccessful() "
									+ id
					);
				}

				@Override
				public void onPurchaseFailed(String id, String e) {
					sendPlatformEvent(id, "purchased fail due to " + e);
					System.out.println("TeenPatti.buyItem(...).new PurchaseListener() {...}.onPurchaseFail() " + id + "\n" + e);
				}
			});
		} else {
			grantPurchase(id);
			showOverlayMessage("request to buy item " + id);
		}
	}

	/**
	 * Maps each store id to the chips or cash it grants. Unknown ids grant nothing.
	 */
	protected void grantPurchase(String id) {
		if (id.equals("tp_01")) {
			addChips(50000, true);
		} else if (id.equals("tp_02")) {
			addChips(150000, true);
		} else if (id.equals("tp_03")) {
			addChips(300000, true);
		} else if (id.equals("tp_04")) {
			addChips(800000, true);
		} else if (id.equals("tp_05")) {
			addChips(2000000, true);
		} else if (id.equals("tp_06")) {
			addChips(5000000, true);
		} else if (id.equals("tp_07")) {
			addChips(10000000, true);
		} else if (id.equals("tp_08")) {
			addChips(30000000, true);
		} else if (id.equals("10_cash")) {
			addCash(10, true);
		} else if (id.equals("25_cash")) {
			addCash(25, true);
		} else if (id.equals("50_cash")) {
			addCash(50, true);
		} else if (id.equals("250_cash")) {
			addCash(250, true);
		} else if (id.equals("500_cash")) {
			addCash(500, true);
		} else if (id.equals("750_cash")) {
			addCash(750, true);
		} else if (id.equals("1000_cash")) {
			addCash(1000, true);
		} else if (id.equals("5000_cash")) {
			addCash(5000, true);
		}
		else if (id.equals("offer2x_20cash")) {
			addCash(20, true);
		} else if (id.equals("offer2x_50cash")) {
			addCash(50, true);
		} else if (id.equals("offer2x_100cash")) {
			addCash(100, true);
		} else if (id.equals("offer2x_500cash")) {
			addCash(500, true);
		} else if (id.equals("offer2x_100000chips")) {
			addChips(100000, true);
		} else if (id.equals("offer2x_300000chips")) {
			addChips(300000, true);
		} else if (id.equals("offer2x_600000chips")) {
			addChips(600000, true);
		} else if (id.equals("offer2x_1200000chip")) {
			addChips(1200000, true);
		} else if (id.equals("offer3x_30cash")) {
			addCash(30, true);
		} else if (id.equals("offer3x_75cash")) {
			addCash(75, true);
		} else if (id.equals("offer3x_150cash")) {
			addCash(150, true);
		} else if (id.equals("offer3x_750cash")) {
			addCash(750, true);
		} else if (id.equals("offer3x_150000chips")) {
			addChips(150000, true);
		} else if (id.equals("offer3x_450000chips")) {
			addChips(450000, true);
		} else if (id.equals("offer3x_900000chips")) {
			addChips(900000, true);
		} else if (id.equals("offer3x_2400000chips")) {
			addChips(2400000, true);
		}
	}

	/**
	 * Adds to both the offline balance and the server balance. The server update is built from the
	 * balance in userData, so it starts from whatever profile is loaded. serverGame only changes
	 * the congratulation popup.
	 */
	private void addChips(int amount, boolean serverGame) {
		preferences.putLong("offline_balance_amount", preferences.getLong("offline_balance_amount") + amount);
		updateBalance(getBalance(true) + amount, true, null);
		CongratsPopup popup = new CongratsPopup(this, false, amount, serverGame, false, true, false);
		popup.setCredited(true);
		popup.addToStage(stage);
	}

	/**
	 * Same double update as addChips, applied to cash.
	 */
	private void addCash(int amount, boolean serverGame) {
		preferences.putInteger("my_offline_dollar", preferences.getInteger("my_offline_dollar") + amount);
		updateCash(getCash(true) + amount, true, null);
		CongratsPopup popup = new CongratsPopup(this, true, amount, serverGame, false, true, false);
		popup.setCredited(true);
		popup.addToStage(stage);
	}

	public void setPlatformPlayer(String displayName) {
		if (platform != null) {
			platform.setPlayer(displayName);
		}
	}

	/**
	 * Counts down to 23:59:59 rather than 24:00:00; at 14:35:20 it gives 09:24:39. Values below 10
	 * get a leading zero.
	 */
	public String getTimeUntilMidnight() {
		Date date = Calendar.getInstance().getTime();
		int hours = 23 - date.getHours();
		int minutes = 59 - date.getMinutes();
		int seconds = 59 - date.getSeconds();
		return ((hours < 10) ? "0" + hours : hours) + ":" + ((minutes < 10) ? "0" + minutes : minutes) + ":"
				+ ((seconds < 10) ? "0" + seconds : seconds);
	}

	public void onVisibilityChanged(boolean visible) {
	}

	public boolean hasDownloadedApp(String packageName) {
		if (platform != null) {
			return platform.isAppInstalled(packageName);
		}
		return false;
	}

	/**
	 * Wraps the caller's callback so that a completed video takes one from the daily allowance.
	 * Without a platform it fails at once.
	 */
	public void showVideoAd(final VideoAdCallback callback) {
		VideoAdCallback videoAdCallback = new VideoAdCallback() {

			@Override
			public void onCompleted() {
				preferences.putInteger("vedio_available", preferences.getInteger("vedio_available") - 1);
				if (callback != null) {
					callback.onCompleted();
				}
			}

			@Override
			public void onFailed() {
				if (callback != null) {
					callback.onFailed();
				}
			}

			@Override
			public void onClosed() {
				if (callback != null) {
					callback.onClosed();
				}
			}
		};
		if (platform != null) {
			platform.showVideo(videoAdCallback);
		} else {
			if (videoAdCallback != null) {
				videoAdCallback.onFailed();
			}
		}
	}

	/**
	 * The package is remembered before the store opens, so checkOffers can pay the 2500-chip
	 * reward once the app is installed.
	 */
	public void openAppLink(String packageName) {
		preferences.putString("last_downloaded_app", packageName);
		if (platform != null) {
			platform.openApp(packageName);
		} else {
			Gdx.net.openURI("https://play.google.com/store/apps/details?id=" + packageName);
		}
	}

	/**
	 * On the first call of a new day the allowance is reset to 6 and today is stored. Videos are
	 * allowed while the allowance is above 0 and, with a platform, only when the platform has a
	 * video ready.
	 */
	public boolean canWatchVideo() {
		if (isVideoDayNew()) {
			int count = 6;
			preferences.putInteger("vedio_available", count);
			Calendar calendar = Calendar.getInstance();
			// Calendar.MONTH is zero-based, and isVideoDayNew writes it back with Date.setMonth,
			// which is also zero-based, so the two agree.
			String presentDate = calendar.get(Calendar.DAY_OF_MONTH) + "/" + calendar.get(Calendar.MONTH) + "/"
					+ calendar.get(Calendar.YEAR);
			preferences.putString("vedio_date", presentDate);
		}
		if (platform != null) {
			return preferences.getInteger("vedio_available", 0) > 0 && platform.hasVideoReady();
		} else {
			return (preferences.getInteger("vedio_available", 0) > 0);
		}
	}

	/**
	 * Rebuilds the stored day at the current time of day and divides the difference by one day, so
	 * any earlier calendar day gives at least 1. The default string parses to a day long past, so
	 * the first call always counts as a new day.
	 */
	private boolean isVideoDayNew() {
		String dateString = preferences.getString("vedio_date", "1/1/1970");
		String[] dateParts = dateString.split("/");
		Date date = new Date();
		date.setDate(Integer.parseInt(dateParts[0]));
		date.setMonth(Integer.parseInt(dateParts[1]));
		date.setYear(Integer.parseInt(dateParts[2]) - 1900);
		Date currentDate = Calendar.getInstance().getTime();
		long dayCount = (currentDate.getTime() - date.getTime()) / ONE_DAY_MILLIS;
		return dayCount > 0;
	}

	public boolean isLoggedInLocal() {
		return userData != null;
	}

	/**
	 * The callback is stored first so that initPlayer can call it later. If a profile is already
	 * loaded it is called at once with null, so it must not be null.
	 */
	public void ensureLoggedIn(final AuthCallback callback) {
		loginCallback = callback;
		if (userData != null) {
			callback.onSuccess(null);
		} else {
			initPlayer();
		}
	}

	public void sendPlatformEvent(String id, String label) {
		if (platform != null) {
			platform.sendEvent(id, label);
		}

	}

	/**
	 * A new shuffled copy on every call, so callers can take names from the front without repeats.
	 */
	public String[] getPlayerNames() {
		String[] names = new String[] { "Arjun", "Bela", "Chetan", "Divya", "Esha", "Farhan", "Gauri", "Harsh",
				"Isha", "Jatin", "Kavya", "Lalit", "Mira", "Nikhil", "Ojas", "Pooja", "Rohan", "Sanya",
				"Tarun", };
		GameUtils.shuffle(names);
		return names;
	}

	public int getWonAmount(boolean serverGame) {
		if (serverGame) {
			if (userData != null) {
				return userData.optInt("won_amount");
			}
			return 0;
		}
		return preferences.getInteger("total_win_amount", 0);

	}

	/**
	 * Only sets the flag; render then shows popupQueue entries from the next frame, after any
	 * toast.
	 */
	public void showQueuedPopups() {
		hasQueuedPopups = true;
	}

	/**
	 * loggedIn true reads the profile and needs one loaded; otherwise Classic is the default.
	 */
	public String getSelectedDeck(boolean loggedIn) {
		if (loggedIn) {
			return userData.optString("selected_deck");
		} else {
			return preferences.getString("selected_deck", "Classic");
		}
	}

	public void setSelectedDeck(final String cardBackName, final boolean serverGame) {
		try {
			if (!serverGame) {
				preferences.putString("selected_deck", cardBackName);
			} else {
				JSONObject object = new JSONObject();
				object.put("method", "updateSelectedDeck");
				object.put("id", getUserId(true));
				object.put("selected_deck", cardBackName);
				server.post(SERVER_URL + "update.php", object.toString(), new NetworkCallback() {

					@Override
					public void onSuccess(String result) {
						try {
							userData = new JSONObject(result);
						} catch (JSONException e) {
							throw new RuntimeException(e);
						}
					}

					@Override
					public void onError(String error) {
						System.out.println(error);
					}
				});
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reports the purchase to the platform's events, then stores it locally or on the server.
	 */
	public void markPurchased(String name, boolean serverGame) {
		if (platform != null) {
			sendPlatformEvent(name, "purchased by "
					+ platform.getUserName()
					+ " at "
					+ Calendar.getInstance().getTime()
							.toString()
					);
		}
		if (!serverGame) {
			preferences.putBoolean(name, true);
		} else {
			updatePurchasedItem(name, null);
		}
	}

	/**
	 * Sends a move for this table. Side-show answers also name the requesting and requested
	 * players by their seat indices. Errors start or continue the failure streak in
	 * lastServerLossTime, and any success resets it.
	 */
	public void makeMove(final TeenPattiTable table, final String moveType, final AuthCallback callback) {
		JSONObject dataObject = new JSONObject();
		try {
			dataObject.put("method", "makemove");
			dataObject.put("userId", getUserId(true));
			dataObject.put("tableId", table.tableId);
			dataObject.put("moveType", moveType);
			if (moveType.equals("sideshowaccept") || moveType.equals("sideshowreject")) {
				dataObject.put("requester", table.playerManager.getSeat(table.playerManager.sideShowRequester)
						.getPlayerId());
				dataObject.put("requestedTo", table.playerManager.getSeat(table.playerManager.sideShowTarget)
						.getPlayerId());
			}
			server.post(SERVER_URL + "makemove.php", dataObject.toString(), new NetworkCallback() {

				@Override
				public void onError(final String error) {
					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {
							if (callback != null) {
								callback.onError(error);
							}
							// remember when the server was first unreachable; warn after five seconds
							if (lastServerLossTime == 0) {
								lastServerLossTime = System.currentTimeMillis();
								System.out.println("server connection lost time changed to "
										+ table.game.game.lastServerLossTime);
							}
							// Only a streak of at least 5 seconds during a running game on a
							// TableScreen raises the popup. Failures at 0 ms and 3000 ms stay
							// quiet; one at 6000 ms shows it, and each later failure shows
							// another.
							if (System.currentTimeMillis() - lastServerLossTime >= 5000 && !isReconnecting
									&& table.getState() == GameState.RUNNING && table.game.game.getScreen() instanceof TableScreen) {
								ConnectionLostPopup popup = new ConnectionLostPopup(table);
								popup.show(stage);
							}
						}
					});
				}

				@Override
				public void onSuccess(final String response) {
					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {
							lastServerLossTime = 0;
							if (callback != null) {
								callback.onSuccess(response);
							}
						}
					});

				}
			});
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Sends at most one start request while startRequested or isStartingGame is set. A successful
	 * reply is applied to the player manager on the render thread; a failed reply only counts
	 * towards the connection-lost streak.
	 */
	public void startGame(final TeenPattiTable table) {
		try {
			if (!startRequested && !isStartingGame) {
				JSONObject dataObject = new JSONObject();
				dataObject.put("method", "start");
				dataObject.put("userId", getUserId(true));
				dataObject.put("tableId", table.tableId);
				startRequested = true;
				server.post(SERVER_URL + "startgame.php", dataObject.toString(), new NetworkCallback() {

					@Override
					public void onSuccess(final String response) {
						Gdx.app.postRunnable(new Runnable() {

							@Override
							public void run() {
								isStartingGame = false;
								startRequested = true;
								try {
									// A reply that does not parse is logged and the table is left
									// as it was.
									table.playerManager.applyTableJson(new JSONObject(response));
								} catch (Exception e) {
									System.out.println(response + e.getMessage());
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
								if (lastServerLossTime == 0) {
									lastServerLossTime = System.currentTimeMillis();
									System.out.println("server connection lost time changed to "
											+ table.game.game.lastServerLossTime);
								}
								if (System.currentTimeMillis() - lastServerLossTime >= 5000 && !isReconnecting
										&& table.getState() == GameState.RUNNING
										&& table.game.game.getScreen() instanceof TableScreen) {
									ConnectionLostPopup popup = new ConnectionLostPopup(table);
									popup.show(stage);
								}
								isStartingGame = false;
							}
						});
					}
				});
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Asks the server to deal the cards. isDistributing blocks repeated calls until the reply
	 * arrives, and the reply's table JSON is applied on the render thread.
	 */
	public void distributeCards(final TeenPattiTable table) {
		try {
			if (isDistributing) {
				return;
			}
			isDistributing = true;

			JSONObject dataObject = new JSONObject();
			dataObject.put("method", "jilani");
			dataObject.put("userId", getUserId(true));
			dataObject.put("tableId", table.tableId);
			server.post(SERVER_URL + "distributecard.php", dataObject.toString(), new NetworkCallback() {

				@Override
				public void onSuccess(final String response) {
					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {
							isDistributing = false;
							try {
								table.playerManager.applyTableJson(new JSONObject(response));
							} catch (Exception e) {
								System.out.println(e.getMessage() + "\n" + response);
							}
						}
					});
				}

				@Override
				public void onError(String error) {
					// Cleared straight away on the network thread, so a retry can go out
					// immediately.
					isDistributing = false;
					System.out.println(error);
				}
			});
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	public boolean isPlatformReady() {
		if (platform != null) {
			return platform.isReady();
		}
		return false;
	}

	public void onPlatformResume() {
		if (platform != null) {
			platform.onResume();
		}
	}

	/**
	 * Cuts the name to length characters and adds "..."; with length 6, a ten-letter name becomes
	 * six letters plus "...".
	 */
	public CharSequence getPlayerNameLimited(boolean serverGame, int length) {
		String name = getPlayerName(serverGame);
		if (name.length() > length) {
			name = name.substring(0, length) + "...";
		}
		return name;
	}

	/**
	 * With no custom text, the wording depends on whether the platform has a login.
	 */
	public void drawConnectingText(SpriteBatch batch, String customText) {
		BitmapFont font = kingRichardFont27;
		String connectionText = customText;
		if (customText == null) {
			if (isFacebookLoggedIn()) {
				connectionText = "Connecting via Facebook";
			} else {
				connectionText = "Connecting as Guest";
			}
		}
		float width = GameUtils.measureText(font, connectionText);
		float x = TeenPattiGame.VIEWPORT_WIDTH / 2 - width / 2;
		float y = 253.5f;
		// drawn with the game's own batch, not the one passed in
		font.draw(this.batch, connectionText, x, y);
	}

	/**
	 * Offline mode stores "source/name" and reloads the round avatar. Server mode sends the same
	 * path and rebuilds the avatar from the returned profile; on error it opens the connection
	 * dialog.
	 */
	public void updateAvatar(String sourceName, String name, boolean serverGame) {
		try {
			if (!serverGame) {
				preferences.putString("selected_avtar", sourceName + "/" + name);
				refreshAvatar(serverGame);
			} else {
				String userId = getUserId(true);
				if (userId == null) {
					return;
				}
				JSONObject object = new JSONObject();
				object.put("method", "updateAvtar");
				object.put("id", userId);
				object.put("avtar", sourceName + "/" + name);
				server.post(SERVER_URL + "update.php", object.toString(), new NetworkCallback() {

					@Override
					public void onSuccess(final String response) {
						Gdx.app.postRunnable(new Runnable() {

							@Override
							public void run() {
								try {
									userData = new JSONObject(response);
									refreshAvatar(true);
								} catch (Exception e) {
									System.out.println(e.getMessage());
								}
							}
						});
					}

					@Override
					public void onError(final String error) {
						System.out.println(error);
						Gdx.app.postRunnable(new Runnable() {

							@Override
							public void run() {
								showConnectionDialog(false);
							}
						});
					}
				});
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Asks the server to change the image preference and rebuilds the avatar from the returned
	 * profile, since getAvatarUrl reads imgPrefrencesSocial. With no profile loaded nothing is
	 * sent.
	 */
	public void changeImagePrefs() {
		try {
			String userId = getUserId(true);
			if (userId == null) {
				return;
			}
			JSONObject object = new JSONObject();
			object.put("id", userId);
			object.put("method", "changeImagePrefreces");
			server.post(SERVER_URL + "update.php", object.toString(), new NetworkCallback() {

				@Override
				public void onSuccess(final String response) {
					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {
							try {
								userData = new JSONObject(response);
								refreshAvatar(true);
							} catch (Exception e) {
								System.out.println(e.getMessage());
							}
						}
					});
				}

				@Override
				public void onError(final String error) {
					System.out.println(error);
					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {
							showConnectionDialog(false);
						}
					});
				}
			});
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Server mode with a profile gives avtar_id; every other case gives the selected_avtar
	 * preference, or an empty string.
	 */
	public String getAvatarId(boolean serverGame) {
		if (serverGame) {
			if (userData != null) {
				return userData.optString("avtar_id");
			}
			preferences.getString("selected_avtar", "");
		}
		return preferences.getString("selected_avtar", "");
	}

	/**
	 * Throws a RuntimeException when a loaded profile lacks imgPrefrencesSocial; with no profile
	 * it returns 0.
	 */
	public int getImgPrefsSocial() {
		if (userData != null) {
			try {
				return userData.getInt("imgPrefrencesSocial");
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
		}
		return 0;
	}

	/**
	 * Closes the current toast, if there is one.
	 */
	public void closeTopPopup() {
		if (currentTopPopup != null) {
			currentTopPopup.close();
		}
	}

	/**
	 * Only GameScreen screens take part in pausing; other screens are left as they are.
	 */
	public void pauseScreen() {
		Screen screen = getScreen();
		if (screen instanceof GameScreen) {
			((GameScreen) screen).pauseGame();
		}
	}

	public void resumeScreen() {
		Screen screen = getScreen();
		if (screen instanceof GameScreen) {
			((GameScreen) screen).resumeGame();
		}
	}

	/** When the host last paused the game (a call, the home key, a minimised window). */
	long pausedAt;

	/** The host pauses the game: turn timers stand still. */
	@Override
	public void pause() {
		paused = true;
		pausedAt = System.currentTimeMillis();
		super.pause();
	}

	/** The host resumes the game: the turn that was running goes on where it stood. */
	@Override
	public void resume() {
		paused = false;
		if (getScreen() instanceof TableScreen) {
			// Shifts the running turn's start time by the length of the pause. Paused for 4000 ms,
			// the seat's turnStartTime moves 4000 ms later, so the pause does not count against
			// that turn.
			PlayerSeat seat = ((TableScreen) getScreen()).tableState.playerManager.getCurrentPlayer();
			if (seat != null) {
				seat.turnStartTime += System.currentTimeMillis() - pausedAt;
			}
		}
		super.resume();
	}

	/**
	 * Reads the profile's deck when one is loaded; offline it always gives "Classic", whatever the
	 * offline preference holds.
	 */
	public String getSelectedDeckName() {
		if (userData != null) {
			return userData.optString("selected_deck");
		}
		return "Classic";

	}

	public void sendPlatformAction(String id) {
		if (platform != null) {
			platform.sendAction(0, id);
		}
	}

	/**
	 * Without a platform the listener gets null at once.
	 */
	public void getPlatformFriends(FriendsListener listener) {
		if (platform != null) {
			platform.getFriends(listener);
		} else {
			if (listener != null) {
				listener.onItemsReceived(null);
			}
		}
	}

	public void shareToPlatform(String name, String caption, String desc, String link) {
		if (platform != null) {
			platform.shareToFeed(name, caption, desc, link);
		}
	}

	/**
	 * Sends the friend id and replaces userData with the reply, so hasFriend sees the new friend
	 * afterwards.
	 */
	public void addFriend(String fbFriendId, final AuthCallback callback) throws JSONException {
		JSONObject object = new JSONObject();
		object.put("method", "addFriend");
		object.put("id", getUserId(true));
		object.put("friendId", fbFriendId);
		server.post(SERVER_URL + "update.php", object.toString(), new NetworkCallback() {

			@Override
			public void onSuccess(String result) {
				try {
					System.out.println(result);
					userData = new JSONObject(result);

					if (callback != null) {
						callback.onSuccess(result);
					}
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
			}

			@Override
			public void onError(String error) {
				if (callback != null) {
					callback.onError(error);
				}
				System.out.println(error);
			}
		});
	}

	/**
	 * Asks userdetails.php for the players of a city; the raw reply goes to the callback from the
	 * network thread.
	 */
	public void getPlayers(String gameCity, final AuthCallback callback) throws JSONException {
		JSONObject object = new JSONObject();
		object.put("method", "getPlayers");
		object.put("id", getUserId(true));
		object.put("city", gameCity);
		object.put("gameType", "teenpatti");
		server.post(SERVER_URL + "userdetails.php", object.toString(), new NetworkCallback() {

			@Override
			public void onSuccess(String result) {
				if (callback != null) {
					callback.onSuccess(result);
				}
			}

			@Override
			public void onError(String error) {
				if (callback != null) {
					callback.onError(error);
				}
			}
		});
	}

	/**
	 * With a platform both the platform's reachability check and a ping to PING_HOST must pass;
	 * without one only the ping counts.
	 */
	public boolean hasInternet() {
		if (platform != null) {
			return platform.isGoogleReachable() && GameUtils.pingHost(PING_HOST);
		}
		return GameUtils.pingHost(PING_HOST);
	}

	public String identity(String d) {
		return d;
	}

	/**
	 * Records a played game for the city on the server and replaces userData with the returned
	 * profile.
	 */
	public void updateGameCount(String cityName) {
		JSONObject object = new JSONObject();
		try {
			object.put("method", "updateGameCount");
			object.put("id", getUserId(true));
			object.put("city", cityName);
			server.post(SERVER_URL + "update.php", object.toString(), new NetworkCallback() {

				@Override
				public void onSuccess(String result) {
					try {
						synchronized (userData) {
							userData = new JSONObject(result);
						}
					} catch (JSONException e) {
						throw new RuntimeException(e);
					}
				}

				@Override
				public void onError(String error) {
					System.out.println(error);

				}
			});
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Opens the channel through the platform if there is one, otherwise through the system URI
	 * handler.
	 */
	public void openChannelLink() {
		if (platform != null) {
			platform.openChannel();
		} else {
			Gdx.net.openURI("https://www.youtube.com/channel/CHANNEL_ID");
		}
	}

	/**
	 * The reply gives "friends count" and one object per friend named player1details,
	 * player2details and so on; a count of 2 reads the first two. A count of 0 or a reply that
	 * does not parse gives null. On a network error the listener is never called.
	 */
	public void fetchFriends(final FriendsListener listener, String socialIds) {
		JSONObject object = new JSONObject();
		try {
			object.put("method", "get");
			object.put("socialIds", socialIds);
			server.post(SERVER_URL + "getFriends.php", object.toString(), new NetworkCallback() {

				@Override
				public void onSuccess(String result) {
					try {
						JSONObject object = new JSONObject(result);
						int count = object.optInt("friends count");
						if (count > 0) {
							List<Friend> friends = new ArrayList<Friend>();
							for (int i = 0; i < count; i++) {
								JSONObject player = object.optJSONObject("player" + (i + 1) + "details");
								Friend friend = new Friend(player.optString("id"), player.optString("name"),
										player.optString("img_url"));
								friends.add(friend);
							}
							if (listener != null) {
								listener.onItemsReceived(friends);
							}
						} else {
							if (listener != null) {
								listener.onItemsReceived(null);
							}
						}
					} catch (Exception e) {
						System.out.println(e.getMessage());
						if (listener != null) {
							listener.onItemsReceived(null);
						}
					}
				}

				@Override
				public void onError(String error) {
					System.out.println(error);
				}
			});
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Without a platform the listener gets null at once.
	 */
	public void loadFriendsList(FriendsListener listener) {
		if (platform != null) {
			platform.loadFriends(listener);
		} else {
			if (listener != null) {
				listener.onItemsReceived(null);
			}
		}
	}

	/**
	 * Asks tabledetails.php to change the table's state. Success reaches the callback through
	 * postRunnable; errors reach it directly from the network thread.
	 */
	public void changeTableState(final TeenPattiTable table, final AuthCallback callback) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("method", "changeState");
			jsonObject.put("userId", getUserId(true));
			jsonObject.put("tableId", table.tableId);
			server.post(SERVER_URL + "tabledetails.php", jsonObject.toString(), new NetworkCallback() {

				@Override
				public void onSuccess(final String response) {
					if (callback != null) {
						Gdx.app.postRunnable(new Runnable() {

							@Override
							public void run() {
								callback.onSuccess(response);
							}
						});
					}
				}

				@Override
				public void onError(final String error) {
					if (callback != null) {
						callback.onError(error);
					}
				}
			});
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	public void openAppStore(String name) {
		if (platform != null) {
			platform.openStore(name);
		} else {
			Gdx.net.openURI("https://play.google.com/store/apps/details?id=" + name);
		}
	}

	public void endSessionPlatform() {
		if (platform != null) {
			platform.onSessionEnd();
		}
	}

	public void onShowTextInput(Input.TextInputListener listener, String title, String text, String hint,
			boolean alphaNumeric) {
		if (platform != null) {
			platform.showTextInput(listener, title, text, hint, alphaNumeric);
		}
	}

	/**
	 * Without a platform the callback gets onError(null) at once.
	 */
	public void loadRemoteData(NetworkCallback callback) {
		if (platform != null) {
			platform.loadData(callback);
		} else {
			if (callback != null) {
				callback.onError(null);
			}
		}
	}

	public void closePlatformSession() {
		if (platform != null) {
			platform.closeSession();
		}
	}

	/**
	 * Does nothing without a platform; the callback is then never called.
	 */
	public void postToServer(String id, String ad, int fromServer, NetworkCallback callback) {
		if (platform != null) {
			platform.post(id, ad, fromServer, callback);
		}
	}

	/**
	 * Turns the platform's result into a plain success with null. Without a platform it fails with
	 * onError(null), which startLocalServer uses to show its wifi message.
	 */
	public void enableHotspot(final NetworkCallback callback) {
		if (platform != null) {
			platform.enableHotspot(new NetworkCallback() {

				@Override
				public void onSuccess(String result) {
					if (callback != null) {
						callback.onSuccess(null);
					}
				}

				@Override
				public void onError(String error) {
					if (callback != null) {
						callback.onError(error);
					}
				}
			});
		} else {
			if (callback != null) {
				callback.onError(null);
			}
		}
	}

	public void endSession() {
		closePlatformSession();
	}

	/**
	 * Removes the "bgtp" marker, so "bgtp1234" becomes "1234"; offline mode gives an empty string.
	 */
	public String getDisplayUserId(boolean serverGame) {
		if (serverGame) {
			String id = getUserId(serverGame);
			return id.contains("bgtp") ? id.replace("bgtp", "") : id;
		}
		return "";
	}

	/**
	 * Count of popups still waiting for showQueuedPopups.
	 */
	public int getQueuedPopupCount() {
		return popupQueue.size;
	}

	/**
	 * Shows a banner with a close cross from the UI skin; closing it and failing both play the
	 * button click.
	 */
	public boolean showAdBanner() {
		return AdManager.get().showBanner(GameUtils.loadSkinSprite(uiSkin, "CROSS_NF"), stage, new AdManager.AdListener() {

			@Override
			public void onClosed() {
				SoundManager.playButtonClick();
			}

			@Override
			public void onFailed(String reason) {
				SoundManager.playButtonClick();
			}
		});
	}

	/**
	 * The bubble stays on screen for 3 seconds from this call. The flip flags set the tail
	 * direction for renderToast.
	 */
	public void showToast(String message, boolean flip, boolean flipVertical, float x, float y) {
		this.toastText = message;
		this.toastFlipX = flip;
		this.flipVertical = flipVertical;
		this.toastX = x;
		this.toastY = y;
		toastStartTime = System.currentTimeMillis();
	}

	/**
	 * 0 until the first showToast, so renderToast draws nothing before then.
	 */
	private long	toastStartTime;

	/**
	 * Called inside render's open batch. It returns early once 3 seconds have passed or when there
	 * is no text.
	 */
	public void renderToast(SpriteBatch batch) {
		long elapsedTime = System.currentTimeMillis() - toastStartTime;
		if (elapsedTime >= 3000) {
			return;
		}
		if (toastText == null) {
			return;
		}
		// Sprite.flip toggles the current orientation, so the same flip is done again at the end
		// to put the shared sprite back for the next frame.
		toastBackground.flip(!toastFlipX, flipVertical);
		float width = GameUtils.measureText(kingRichardFont20, toastText);
		// The height grows with the bubble width and is then clamped: below 39 it becomes 39, from
		// 39 to 50 it stays, and from 50 up it jumps to 65. Text 50 wide gives 100 * 0.376 = 37.6,
		// so 39; 70 wide gives 45.12, which stays; 100 wide gives 56.4, so 65.
		float height = (50 + width) * 0.376f;
		if (height < 39) {
			height = 39;
		} else if (height < 50) {
		} else {
			height = 65;
		}
		toastBackground.setSize(50 + width, height);
		toastBackground.setOriginCenter();
		toastBackground.setPosition(toastX, toastY + (flipVertical ? 12 : 0));
		toastBackground.draw(batch);
		// The origin is half the bubble width, so x works out to toastX + 25, the 25-unit margin
		// on the left. The 12-unit vertical-flip shift moves only the background, not the text.
		kingRichardFont20.draw(batch,
				toastText,
				toastX + toastBackground.getOriginX() - width / 2,
				toastY + toastBackground.getOriginY() + kingRichardFont20.getAscent() - kingRichardFont20.getDescent());
		toastBackground.flip(!toastFlipX, flipVertical);
	}

}
