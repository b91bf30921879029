/*
 * Fills one label with name, level, chips, games, wins and amount won. For the local player the
 * numbers come from the game's own stats, chosen by table.multiplayer; for anyone else they come
 * from the seat's fields. On a private table it also registers itself with table.game and sends a
 * request, and onDetails parses the answer into the same label.
 */
package app.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.json.JSONObject;

/**
 * A seated player's profile. On a local network table the other player's device is asked for it
 * (getDetailsOverWifi) and its answer arrives in {@link #onDetails(String)}.
 */
public class DetailsListener extends PopupDialog {

	private TeenPattiGame game;
	private Label text;

	public DetailsListener(TeenPattiTable table, PlayerSeat seat) {
		super(table.game.game.defaultFont, Color.WHITE);
		game = table.game.game;
		text = addPanel(game, "");
		if (table.isLocalPlayer(seat.getLocalPosition(), seat.getPlayerId())) {
			boolean server = table.multiplayer;
			show(seat.getPlayerName(), seat.getAmount(), game.getGamesPlayed(server), game.getWinCount(server),
					game.getWonAmount(server), game.getLevel(server));
		} else {
			show(seat.getPlayerName(), seat.getAmount(), seat.gamesPlayed, seat.winCount, seat.wonAmount,
					game.getLevelForXp(seat.xp));
		}
		if (table.privateTable) {
			table.game.setDetailsListener(this);
			// The command is a list of comma-separated key = value pairs, naming the local address
			// as sender and the seat's player id.
			game.sendCommand("command = getDetailsOverWifi,senderId = " + game.getLocalAddress() + ",playerId = "
					+ seat.getPlayerId());
		}
		addButton(game, "Close", 400, 150, new Runnable() {
			@Override
			public void run() {
				close();
			}
		});
	}

	private void show(String name, long chips, int played, int won, int wonAmount, int level) {
		text.setText(name + "\n\nLevel " + level + "     Chips " + chips + "\nGames " + played + "     Wins " + won
				+ "\nTotal won " + wonAmount);
	}

	/** The player's details as PlayerSeat.toJson writes them. */
	public void onDetails(String json) {
		try {
			JSONObject details = new JSONObject(json);
			// Missing keys read as empty or 0 through the opt methods. JSON that does not parse is
			// printed, and the label keeps its earlier text.
			show(details.optString("name"), details.optLong("balance"), details.optInt("game_played_count"),
					details.optInt("win_count"), details.optInt("won_amount"), game.getLevelForXp(details.optInt("xp")));
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	@Override
	public void hide(Action action) {
		super.hide(action);
		game.removePopup(this);
	}
}
