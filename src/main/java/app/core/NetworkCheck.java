/*
 * Popup with a message and two buttons. Invite closes it and then asks the game to share an invite
 * text with the store link; Later only closes it. Both buttons close first, so the popup is off
 * the stage before any share screen appears.
 */
package app.core;

import com.badlogic.gdx.graphics.Color;

/**
 * Shown by TeenPattiGame.showNetworkCheck once the network is up: tells the player so and lets
 * them invite friends through the platform's share.
 */
public class NetworkCheck extends PopupDialog {

	public NetworkCheck(final TeenPattiGame game) {
		super(game.defaultFont, Color.WHITE);
		addPanel(game, "You are connected. Invite your friends to play 3 Patti with you!");
		addButton(game, "Invite", 320, 170, new Runnable() {
			@Override
			public void run() {
				close();
				game.shareToPlatform("3 Patti", "Play 3 Patti with me", "Join me for a game of 3 Patti.",
						"https://play.google.com/store/apps/details?id=com.breakout.teenpatti");
			}
		});
		addButton(game, "Later", 480, 170, new Runnable() {
			@Override
			public void run() {
				close();
			}
		});
	}
}
