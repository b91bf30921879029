/*
 * Login screen that draws a background, a logo and three login choices, and sends each touch to
 * Facebook, guest or offline entry. Each online path sets busy and runs a childless Timeline on
 * game.tweenManager that only delays two seconds. It then posts the login work to the render
 * thread with Gdx.app.postRunnable. While busy is set, render shows only connecting text, and
 * touches and back presses are ignored until a callback clears it. Offline entry opens
 * TableLobbyScreen with false, and logged-in entry opens it with true.
 */
package app.core;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class LoginScreen implements GameScreen {
	/** background image */
	private Sprite background;
	/** requires <code>true</code> when logging in in progress */
	private boolean busy;
	/** teenpatti logo */
	private Sprite logo;
	/** login text image */
	private Sprite loginText;
	/** guest button image */
	private Sprite guestButton;
	/** offline mode icon */
	private Sprite offlineIcon;
	/** online mode icon */
	private Sprite onlineIcon;
	/** moving star icon */
	private Sprite starIcon;
	/** login through face book button image */
	private Sprite facebookButton;
	/** game instance */
	private TeenPattiGame game;
	/** message to be shown after pressing login buttons */
	private String pendingMessage;

	/**
	 * Creates a <code>LoginScreen</code> instance
	 * 
	 * @param teen
	 *            the game instance
	 */
	public LoginScreen(TeenPattiGame teen) {
		game = teen;
		// Sprites must exist before render or touchDown run, and both are called on this screen.
		loadAssets();

	}

	/**
	 * Loads assets for this screen
	 */
	private void loadAssets() {
		background = GameUtils.loadSkinSprite(game.uiSkin, "BG");
		logo = GameUtils.loadSkinSprite(game.uiSkin, "3patti");
		loginText = GameUtils.loadSkinSprite(game.uiSkin, "login text");
		guestButton = GameUtils.loadSkinSprite(game.uiSkin, "guest");
		offlineIcon = GameUtils.loadSkinSprite(game.uiSkin, "offline");
		starIcon = GameUtils.loadSkinSprite(game.uiSkin, "star");
		facebookButton = GameUtils.loadSkinSprite(game.uiSkin, "facebook");
		onlineIcon = GameUtils.loadSkinSprite(game.uiSkin, "online");
		layoutSprites();
		startStarAnimation();

	}

	/**
	 * Start star animation
	 */
	private void startStarAnimation() {
		// Clears every tween on the shared manager, not only this screen's, before the star loops
		// start.
		game.tweenManager.killAll();
		Tween.set(starIcon, SpriteTweenAccessor.TYPE_POSITION).target(226, 433).start(game.tweenManager);
		// Rocks the star to -30 degrees over 2 seconds and back, forever (-1) with no pause.
		Tween.to(starIcon, SpriteTweenAccessor.TYPE_ROTATION, 2).target(-30).repeatYoyo(-1, 0).start(game.tweenManager);
		// One cycle places the star at (226,433), fades it in for 1s, curves through the waypoints
		// to (293,371) for 2s, slides via (350,371) to (550,369) for 2s, and fades out for 1s; it
		// then repeats forever with a 5 second gap.
		Timeline.createSequence().push(Tween.set(starIcon, SpriteTweenAccessor.TYPE_POSITION).target(226, 433))
				.push(Tween.to(starIcon, SpriteTweenAccessor.TYPE_ALPHA, 1).target(1))
				.beginParallel()
				.push(Tween.to(starIcon, SpriteTweenAccessor.TYPE_POSITION, 2)
						.target(293, 371)
						.waypoint(247, 436)
						.waypoint(268, 435)
						.waypoint(284, 424)
						.waypoint(288, 403)
						.waypoint(281, 386)
						.waypoint(281, 386))
				.end()
				.push(Tween.to(starIcon, SpriteTweenAccessor.TYPE_POSITION, 2)
						.target(550, 369)
						.waypoint(350, 371))
				.push(Tween.to(starIcon, SpriteTweenAccessor.TYPE_ALPHA, 1).target(0))
				.repeat(-1, 5)
				.start(game.tweenManager);

	}

	/**
	 * Positions sprites
	 */
	private void layoutSprites() {
		// Centres the logo on x = 400, so a 300-wide logo sits at x = 250.
		logo.setPosition(400 - logo.getWidth() / 2, 270);
		loginText.setPosition(182, 63);
		guestButton.setPosition(182, 25);
		offlineIcon.setPosition(434, 25);
		facebookButton.setPosition(285, 143);
		facebookButton.setScale(0.8f);
		onlineIcon.setPosition(350, 154);
	}

	@Override
	public void dispose() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void render(float delta) {
		background.draw(game.batch);
		// The background and any toast are drawn in both states; while busy, the login choices are
		// replaced by the connecting text.
		game.renderToast(game.batch);
		if (!busy) {
			logo.draw(game.batch);
			loginText.draw(game.batch);
			facebookButton.draw(game.batch);
			onlineIcon.draw(game.batch);
			guestButton.draw(game.batch);
			offlineIcon.draw(game.batch);
			starIcon.draw(game.batch);

		} else {
			game.drawConnectingText(game.batch, pendingMessage);
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void resume() {
	}

	@Override
	public void show() {
		// Clears any message left from a Facebook attempt, so later guest logins show connecting
		// text without it.
		pendingMessage = null;
	}

	/**
	 * Handles back button press
	 */
	@Override
	public void onBack() {
		// Ignored while a login is pending, so the exit dialog cannot open beneath a callback that
		// is about to switch screens.
		if (busy) {
			return;
		}		
		SoundManager.playButtonClick();
		new ExitDialog(game).show(game.stage);
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		if (busy) {
			return false;
		}
		// Checked first, with its hit area widened by 130, so it wins wherever it overlaps the
		// other buttons.
		if ((facebookButton != null) && GameUtils.expandBounds(facebookButton, 130).contains(x, y)) {
			SoundManager.playButtonClick();
			loginWithFacebook();
		} else if ((guestButton != null) && guestButton.getBoundingRectangle().contains(x, y)) {
			SoundManager.playButtonClick();
			loginAsGuest();
		} else if ((offlineIcon != null) && offlineIcon.getBoundingRectangle().contains(x, y)) {
			SoundManager.playButtonClick();
			goToMainMenu();
		}
		// Never consumes the touch, even when a button is hit.
		return false;
	}

	/**
	 * Switch to main menu
	 */
	private void goToMainMenu() {
		game.setScreen(new TableLobbyScreen(game, false, TableLobbyScreen.EntryPoint.MAIN));
	}

	/**
	 * Logs in as guest(new or existing)
	 */
	private void loginAsGuest() {
		// An existing local login skips authentication and music and only waits out the two-second
		// delay.
		if (game.isLoggedInLocal()) {
			busy = true;
			Timeline.createParallel().delay(2).setCallback(new TweenCallback() {

				@Override
				public void onEvent(int type, BaseTween<?> source) {
					// Moves the screen change out of the tween manager's update and into the next
					// frame's runnables.
					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {
							busy = false;
							game.setScreen(new TableLobbyScreen(game, true, TableLobbyScreen.EntryPoint.MAIN));
						}
					});
				}
			}).start(game.tweenManager);
		} else {
			busy = true;
			Timeline.createParallel().delay(2).setCallback(new TweenCallback() {

				@Override
				public void onEvent(int type, BaseTween<?> source) {
					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {
							// Authenticates first; only on success does the lobby open and music
							// start, while on error the choices reappear with no message.
							game.ensureLoggedIn(new AuthCallback() {
								@Override
								public void onSuccess(final String playerName) {
									busy = false;
									final TableLobbyScreen tableLobbyScreen = new TableLobbyScreen(game, true, TableLobbyScreen.EntryPoint.MAIN);
									game.setScreen(tableLobbyScreen);
									SoundManager.playMusic();
								}

								@Override
								public void onError(final String message) {
									busy = false;
								}
							});
						}
					});

				}
			}).start(game.tweenManager);
		}
	}

	/**
	 * Logs in with face book
	 */
	private void loginWithFacebook() {
		busy = true;
		// Shown by render while busy.
		pendingMessage = "Logging Via Facebook";
		Timeline.createParallel().delay(2).setCallback(new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						game.loginFromPlatform(new AuthCallback() {

							@Override
							public void onSuccess(final String playerName) {
								busy = false;
								game.setScreen(new TableLobbyScreen(game, true, TableLobbyScreen.EntryPoint.MAIN));
							}

							@Override
							public void onError(String message) {
								busy = false;
								// Cleared so the connecting text does not linger into a later
								// guest attempt.
								pendingMessage = null;
							}
						});

					}
				});
			}
		}).start(game.tweenManager);
	}

	/**
	 * Returns this screen to main lobby
	 */
	public void returnToMenu() {
		// Gives callers outside this class the same offline entry that the offline icon uses.
		goToMainMenu();
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {

		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {

		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {

		return false;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {

	}

}
