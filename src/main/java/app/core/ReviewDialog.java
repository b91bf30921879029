/*
 * Rate records is_reviewed in preferences, closes the popup, then opens the store page; Later only
 * closes it.
 */
package app.core;

import com.badlogic.gdx.graphics.Color;

/**
 * Asks the player to rate the game. Rate opens the store page and stops further prompts.
 */
public class ReviewDialog extends PopupDialog {

	private final TeenPattiGame game;

	public ReviewDialog(final TeenPattiGame game, boolean online) {
		super(game.defaultFont, Color.WHITE);
		this.game = game;
		addPanel(game, "Enjoying 3 Patti? Please rate us on the store!");
		addButton(game, "Rate", 320, 170, new Runnable() {
			@Override
			public void run() {
				game.preferences.putBoolean("is_reviewed", true);
				close();
				game.openAppStore("com.breakout.teenpatti");
			}
		});
		addButton(game, "Later", 480, 170, new Runnable() {
			@Override
			public void run() {
				close();
			}
		});
	}

	@Override
	public void performAction(com.badlogic.gdx.scenes.scene2d.Action action) {
		super.performAction(action);
		// Runs on every close path, so the game drops this popup however it was dismissed, even
		// while a closing action is still playing.
		game.removePopup(this);
	}
}
