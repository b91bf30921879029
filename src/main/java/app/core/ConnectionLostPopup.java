/*
 * A two-button popup. Wait only closes it; Leave closes it and then calls table.scheduleLeave. On
 * hide it unregisters itself from the game.
 */
package app.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Tells the player the table lost its connection: Wait keeps the table open, Leave goes back to the
 * lobby as the exit sprite does.
 */
public class ConnectionLostPopup extends PopupDialog {

	private TeenPattiGame game;

	public ConnectionLostPopup(final TeenPattiTable table) {
		// The table's game field holds a further game field, the TeenPattiGame, which supplies the
		// font and is the popup's host.
		super(table.game.game.defaultFont, Color.WHITE);
		game = table.game.game;
		addPanel(game, "Connection   Lost\n\nThe table can't be reached right now.");
		addButton(game, "Wait", 310, 160, new Runnable() {
			@Override
			public void run() {
				close();
			}
		});
		addButton(game, "Leave", 490, 160, new Runnable() {
			@Override
			public void run() {
				close();
				// The popup is closed first, then the table is asked to leave.
				table.scheduleLeave();
			}
		});
	}

	@Override
	public void hide(Action action) {
		super.hide(action);
		game.removePopup(this);
	}
}
