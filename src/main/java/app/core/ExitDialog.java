/*
 * A two-button popup. Yes closes it, ends the platform session and then asks libGDX to exit, so
 * the session is ended before the exit request.
 */
package app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;

/**
 * Asks before leaving the game: Yes ends the platform session and exits, No closes the dialog.
 */
public class ExitDialog extends PopupDialog {

	public ExitDialog(final TeenPattiGame game) {
		super(game.defaultFont, Color.WHITE);
		addPanel(game, "Do you want to exit the game?");
		addButton(game, "Yes", 320, 170, new Runnable() {
			@Override
			public void run() {
				close();
				game.endSessionPlatform();
				Gdx.app.exit();
			}
		});
		addButton(game, "No", 480, 170, new Runnable() {
			@Override
			public void run() {
				close();
			}
		});
	}
}
