/*
 * Builds a popup with one message panel and an OK button that closes it. The noInternet flag picks
 * which of the two messages the panel shows.
 */
package app.core;

import com.badlogic.gdx.graphics.Color;

/**
 * The "no connection" dialog (TeenPattiGame.showConnectionDialog). noInternet: a request failed
 * for want of a network; otherwise the server or the local network could not be reached.
 */
public class HotspotDialog extends PopupDialog {

	public HotspotDialog(TeenPattiGame game, boolean noInternet) {
		super(game.defaultFont, Color.WHITE);
		addPanel(game, noInternet ? "No internet connection. Please check your network and try again."
				: "Unable to connect. Turn on Wi-Fi or your hotspot, or play offline.");
		addButton(game, "OK", 400, 170, new Runnable() {
			@Override
			public void run() {
				close();
			}
		});
	}
}
