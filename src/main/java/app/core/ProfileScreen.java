/*
 * Builds the profile popup from the game's stored stats for either the online or the offline
 * player, chosen by the online flag passed to every getter. The header is built synchronously.
 * Achievement rows are added later, when loadAchievements calls back, so the list may fill in
 * after the popup is shown. A load error only prints and leaves the list empty.
 */
package app.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;

import org.json.JSONArray;

/**
 * The player's profile and progress (profile frame in the lobby): avatar, name, level and rank,
 * chips, cash, games played and wins, and every achievement (achv.json) as an AchievementRow,
 * starred when the player has unlocked it.
 */
public class ProfileScreen extends PopupDialog {

	public ProfileScreen(final TeenPattiGame game, final boolean online) {
		super(game.defaultFont, Color.WHITE);
		Image panel = new Image(game.uiSkin.getDrawable("popup"));
		panel.setSize(700, 440);
		panel.setPosition(400, 240, Align.center);
		addActor(panel);
		Sprite avatar = game.getAvatarSprite(online);
		// With no avatar sprite there is no image, and the text layout does not shift.
		if (avatar != null) {
			// Copies the sprite, so this image can't alter the shared one.
			Image image = new Image(new SpriteDrawable(new Sprite(avatar)));
			image.setBounds(80, 340, 80, 80);
			addActor(image);
		}
		String text = game.getPlayerName(online) + "   Level " + game.getLevel(online) + "   " + game.getRankName(online)
				+ "\nChips: " + GameUtils.formatShort(game.getBalance(online)) + "   Cash: " + game.getCash(online)
				+ "   Games: " + game.getGamesPlayed(online) + "   Won: " + game.getWinCount(online) + " ("
				+ game.getWinPercent(online) + "%)";
		Label label = new Label(text, new Label.LabelStyle(game.bebasFont22, Color.WHITE));
		label.setPosition(180, 380, Align.left);
		addActor(label);
		final Table rows = new Table();
		ScrollPane pane = new ScrollPane(rows);
		pane.setBounds(87, 80, 625, 250);
		pane.setScrollingDisabled(true, false);
		addActor(pane);
		// Read once up front; an achievement counts as unlocked when its id appears anywhere
		// within this string.
		final String unlocked = game.getAchievements(online);
		game.loadAchievements(online, new ResponseCallback() {
			@Override
			public void onSuccess(JSONArray list) {
				for (int i = 0; i < list.length(); i++) {
					AchievementRow row = new AchievementRow(game, list.optJSONObject(i),
							unlocked.contains(list.optJSONObject(i).optString("id")));
					// Each cell takes the row's own size, so rows keep the width and height they
					// set for themselves.
					rows.add(row).size(row.getWidth(), row.getHeight()).padBottom(5);
					rows.row();
				}
			}

			@Override
			public void onError(String error) {
				System.out.println(error);
			}
		});
		addButton(game, "Close", 400, 45, new Runnable() {
			@Override
			public void run() {
				close();
			}
		});
	}
}
