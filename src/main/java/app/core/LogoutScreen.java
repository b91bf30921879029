/*
 * Draws a logout screen with a background, a logo, a bar of network, online and offline icons, a
 * star that moves along a looping path, and a logout button labelled with the provider name.
 * Touches and a few keys lead to the lobby, to sign-in or to logout. The shared loggingOut flag
 * ties these together: while it is true, render shows only logoutMessage and both onBack and
 * touchDown do nothing. Logout asks the game to log out, waits a delay of 2 on the tween manager,
 * then clears the flag and opens LoginScreen.
 */
package app.core;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;

public class LogoutScreen implements GameScreen {

	private TeenPattiGame game;

	private Sprite backgroundSprite;
	private Sprite logoSprite;
	private Sprite networkSprite;
	private Sprite onlineSprite;
	private Sprite offlineSprite;
	private Sprite barSprite;
	private Sprite statusSprite;
	private Sprite starSprite;
	private Sprite logoutSprite;
	private String providerName;
	/**
	 * Set by logout, by the L key and by goToMainOrLogin; cleared only in their callbacks.
	 */
	private boolean loggingOut;
	private String logoutMessage;

	public LogoutScreen(TeenPattiGame game) {
		this.game = game;
		loadSprites();
	}

	/**
	 * Order matters: layout reads sprite widths, so sprites load first. The early return for a
	 * null network string comes after layout and animation, so only providerName is skipped.
	 */
	private void loadSprites() {
		backgroundSprite = GameUtils.loadSkinSprite(game.uiSkin, "BG"); // BG
		logoSprite = GameUtils.loadSkinSprite(game.uiSkin, "3patti"); // logo
		networkSprite = GameUtils.loadSkinSprite(game.uiSkin,
				game.getFacebookNetwork()); // net
		onlineSprite = GameUtils.loadSkinSprite(game.uiSkin, "online"); // online
		offlineSprite = GameUtils.loadSkinSprite(game.uiSkin, "offline"); // offline
		barSprite = GameUtils.loadSkinSprite(game.uiSkin, "bar"); // bar
		starSprite = GameUtils.loadSkinSprite(game.uiSkin, "star"); // star
		logoutSprite = GameUtils.loadSkinSprite(game.uiSkin, "logout_big"); // logout
		layoutSprites();

		startAnimations();

		String facebookNetwork = game.getFacebookNetwork();
		if (facebookNetwork == null) {
			return;
		}
		// Matched by substring: "book" gives Facebook, "google" gives Google Plus, and any other
		// string gives Twitter.
		if (facebookNetwork.contains("book")) {
			providerName = "Facebook";
		} else if (facebookNetwork.contains("google")) {
			providerName = "Google Plus";
		} else {
			providerName = "Twitter";
		}

	}

	private void startAnimations() {
		// Removes every tween on the shared manager before this screen adds its own.
		game.tweenManager.killAll();
		Tween.set(starSprite, SpriteTweenAccessor.TYPE_POSITION).target(226, 433)
				.start(game.tweenManager);
		// Swings the star to -30 degrees and back forever, apart from the timeline below.
		Tween.to(starSprite, SpriteTweenAccessor.TYPE_ROTATION, 2.0f).target(-30)
				.repeatYoyo(-1, 0.0f).start(game.tweenManager);
		// One cycle places the star at (226, 433), fades it in over 1, follows the waypoint curve
		// to (293, 371) over 2, slides to (550, 369) over 2 and fades out over 1. That is 6 in
		// all, and the cycle then repeats forever with a gap of 5.
		Timeline.createSequence()
				.push(Tween.set(starSprite, SpriteTweenAccessor.TYPE_POSITION)
						.target(226, 433))
				.push(Tween.to(starSprite, SpriteTweenAccessor.TYPE_ALPHA, 1.0f)
						.target(1))
				.beginParallel()
				.push(Tween.to(starSprite, SpriteTweenAccessor.TYPE_POSITION, 2.0f)
						.target(293, 371) // final
						.waypoint(247, 436)
						.waypoint(268, 435)
						.waypoint(284, 424)
						.waypoint(288, 403)
						.waypoint(281, 386)
						.waypoint(281, 386)
				)
				.end()
				.push(Tween.to(starSprite, SpriteTweenAccessor.TYPE_POSITION, 2.0f)
						.target(550, 369) // final
						.waypoint(350, 371))
				.push(Tween.to(starSprite, SpriteTweenAccessor.TYPE_ALPHA, 1.0f)
						.target(0))
				.repeat(-1, 5.0f)
				.start(game.tweenManager);
	}

	/**
	 * Items are centred on x = 400. The icons sit relative to the bar at y 100: online and offline
	 * at 130, network at 120.
	 */
	private void layoutSprites() {
		// layout
		logoSprite.setPosition(400.0f
				- logoSprite.getWidth() / 2, 270);
		barSprite.setPosition(400.0f
				- barSprite.getWidth() / 2, 100);
		offlineSprite
				.setPosition(434, barSprite.getY() + 30);
		onlineSprite.setPosition(255,
				barSprite.getY() + 30);
		networkSprite.setPosition(186,
				barSprite.getY() + 20);
		logoutSprite.setPosition(400.0f
				- logoutSprite.getWidth() / 2, 10);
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
		backgroundSprite.draw(game.batch);
		game.drawStarEffect(game.batch);

		if (!loggingOut) {

			logoSprite.draw(game.batch);
			networkSprite.draw(game.batch);
			onlineSprite.draw(game.batch);
			barSprite.draw(game.batch);
			offlineSprite.draw(game.batch);
			starSprite.draw(game.batch);
			// Centres the icon and its label as one unit: x = 400 - (iconWidth + textWidth) / 2.
			// For example, an icon 60 wide and a label 200 wide give x = 270, so the label starts
			// at 330. The y of 15 replaces the 10 set in layoutSprites.
			logoutSprite.setPosition(
					400.0f
							- (logoutSprite.getWidth() + GameUtils
									.measureText(game.kingRichardFont27,
											(" Logout From " + providerName))) / 2, 15);
			logoutSprite.draw(game.batch);
			game.kingRichardFont27.draw(game.batch, " Logout From "
					+ providerName, logoutSprite.getX() + logoutSprite.getWidth(),
					logoutSprite.getY() + 32);
		} else {
			game.drawConnectingText(game.batch, logoutMessage);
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
	}

	@Override
	public void onBack() {
		if (loggingOut) {
			return;
		}
		SoundManager.playButtonClick();
		new ExitDialog(game).show(game.stage);

	}

	@Override
	public boolean keyDown(int keyCode) {
		if (keyCode == Input.Keys.U) {
			game.sendPlatformMessage("");
		} else if (keyCode == Input.Keys.R) {
			game.loadTableDetails(null);
		} else if (keyCode == Input.Keys.I) {
			game.showNetworkCheck();
		} else if (keyCode == Input.Keys.L) {
			loggingOut = true;
			logoutMessage = "Loging out...";
			game.logoutWithCallback(new LogoutCallback() {

				@Override
				public void onLoggedOut() {
					Timeline.createParallel().delay(2).setCallback(new TweenCallback() {

						@Override
						public void onEvent(int type, BaseTween<?> source) {
							loggingOut = false;
							logoutMessage = null;
							game.setScreen(new LoginScreen(game));
						}
					}).start(game.tweenManager);
				}
			});

		}
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if (loggingOut) {
			return false;
		}
		// Only the first matching branch runs. The online and network icons lead to
		// goToMainOrLogin, and the offline icon leads to goToMenu.
		if ((onlineSprite != null && onlineSprite.getBoundingRectangle().contains(
				screenX, screenY))
				|| (networkSprite != null && networkSprite.getBoundingRectangle()
						.contains(screenX, screenY))) {
			SoundManager.playButtonClick();
			goToMainOrLogin();
		} else if (offlineSprite != null && offlineSprite.getBoundingRectangle().contains(screenX, screenY)) {
			SoundManager.playButtonClick();
			goToMenu();
		} else if (logoutSprite != null) {
			Rectangle bounding = logoutSprite.getBoundingRectangle();
			// Widened to the right so that taps on the label drawn beside the icon also count.
			bounding.width += 200;
			if (bounding.contains(screenX, screenY)) {
				SoundManager.playButtonClick();
				logout();
			}
		}
		return false;
	}

	private void logout() {
		loggingOut = true;
		logoutMessage = "Loging out...";
		game.logoutWithCallback(new LogoutCallback() {

			@Override
			public void onLoggedOut() {
				Timeline.createParallel().delay(2).setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						loggingOut = false;
						logoutMessage = null;
						game.setScreen(new LoginScreen(game));
					}
				}).start(game.tweenManager);
			}
		});
	}

	/**
	 * A locally logged-in user goes straight to the lobby. Otherwise input is blocked and sign-in
	 * starts after the delay.
	 */
	private void goToMainOrLogin() {
		if (game.isLoggedInLocal()) {
			game.setScreen(new TableLobbyScreen(game, true, TableLobbyScreen.EntryPoint.MAIN));
		} else {
			loggingOut = true;
			// ANY makes onEvent fire for every tween event. Only START acts, so ensureLoggedIn is
			// requested once for this non-repeating timeline.
			Timeline.createParallel().delay(2).setCallbackTriggers(TweenCallback.ANY)
					.setCallback(new TweenCallback() {

						@Override
						public void onEvent(int type, BaseTween<?> source) {
							if (type == TweenCallback.START) {
								game.ensureLoggedIn(new AuthCallback() {

									@Override
									public void onSuccess(String email) {
										game.setScreen(new TableLobbyScreen(game, true,
												TableLobbyScreen.EntryPoint.MAIN));
										loggingOut = false;
									}

									@Override
									public void onError(String errorMessage) {
										// The error path clears the flag through postRunnable,
										// which runs it on the render thread. The user then stays
										// on this screen.
										Gdx.app.postRunnable(new Runnable() {

											@Override
											public void run() {
												loggingOut = false;
											}
										});
									}
								});
							}
						}
					}).start(game.tweenManager);
		}
	}

	/**
	 * Also reached through back(). It opens the lobby with the flag false, while goToMainOrLogin
	 * passes true.
	 */
	private void goToMenu() {
		game.setScreen(new TableLobbyScreen(game, false, TableLobbyScreen.EntryPoint.MAIN));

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

	public void back() {
		goToMenu();
	}

}
