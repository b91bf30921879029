/*
 * Builds a popup whose button Runnables flip SoundManager flags, log out or close it. A per-frame
 * Action rewrites the two switch labels from SoundManager's current flags, so the labels follow
 * every change, including changes made elsewhere. The constructor lays everything out, and the
 * bottom row shifts when the log-out button is present. Every performAction also takes the popup
 * off the game's popup list.
 */
package app.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;

/**
 * The lobby's settings panel (settings button): sound and vibrate switches, log out when online,
 * and the Wi-Fi table key (the last part of this device's local address) that a friend types to
 * join. It closes through removePopup, which shows the settings button again.
 */
public class WifiScreen extends PopupDialog {

	private final TeenPattiGame game;

	public WifiScreen(final TeenPattiGame game, boolean online) {
		super(game.defaultFont, Color.WHITE);
		this.game = game;
		String address = game.getLocalAddress();
		// Only the text after the last dot is shown, so an address ending in .37 gives key 37. A
		// null address shows the hint instead.
		addPanel(game, address == null ? "Connect to a Wi-Fi network to play with friends nearby."
				: "Wi-Fi table key: " + address.substring(address.lastIndexOf('.') + 1)).setY(300);
		// Both switch labels start empty; the Action below fills them on its first act call.
		final ImageTextButton sound = addButton(game, "", 320, 230, new Runnable() {
			@Override
			public void run() {
				SoundManager.setSoundOn(!SoundManager.isSoundOn());
			}
		});
		final ImageTextButton vibrate = addButton(game, "", 480, 230, new Runnable() {
			@Override
			public void run() {
				SoundManager.setVibrateOn(!SoundManager.isVibrateOn());
			}
		});
		if (online) {
			// Logging out from the lobby: the settings button is drawn only there.
			addButton(game, "Log out", 320, 150, new Runnable() {
				@Override
				public void run() {
					close();
					((TableLobbyScreen) game.getScreen()).logout();
				}
			});
		}
		// Close sits alone in the middle at x 400 when offline, or beside Log out at 480 when
		// online.
		addButton(game, "Close", online ? 480 : 400, 150, new Runnable() {
			@Override
			public void run() {
				close();
			}
		});
		// Returning false keeps the action attached, so it runs every frame and no button has to
		// update its own label.
		addAction(new Action() {
			@Override
			public boolean act(float delta) {
				sound.setText("Sound  " + (SoundManager.isSoundOn() ? "On" : "Off"));
				vibrate.setText("Vibrate  " + (SoundManager.isVibrateOn() ? "On" : "Off"));
				return false;
			}
		});
	}

	@Override
	public void performAction(Action action) {
		super.performAction(action);
		// removePopup runs for every action, after the superclass has handled it.
		game.removePopup(this);
	}
}
