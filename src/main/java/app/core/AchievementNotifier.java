/*
 * A popup that lists the unlocked achievements, one per line, under a heading, and closes on OK.
 * Each id is trimmed and then looked up in achv.json, which is read and parsed again for every id.
 */
package app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the achievements just unlocked, by their names in achv.json.
 */
public class AchievementNotifier extends PopupDialog {

	private TeenPattiGame game;

	public AchievementNotifier(TeenPattiGame game, String[] ids, boolean serverGame) {
		super(game.defaultFont, Color.WHITE);
		this.game = game;
		StringBuilder text = new StringBuilder("Achievement   Unlocked\n");
		for (String id : ids) {
			text.append('\n').append(nameOf(id.trim()));
		}
		addPanel(game, text.toString());
		addButton(game, "OK", 400, 150, new Runnable() {
			@Override
			public void run() {
				close();
			}
		});
	}

	/**
	 * Returns the matching entry's name. If no entry matches, the entry has no name, or reading or
	 * parsing fails, it returns the id itself.
	 */
	private static String nameOf(String id) {
		try {
			JSONArray list = new JSONArray(Gdx.files.internal("achv.json").readString());
			for (int i = 0; i < list.length(); i++) {
				JSONObject achievement = list.getJSONObject(i);
				if (id.equals(achievement.optString("id"))) {
					return achievement.optString("name", id);
				}
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return id;
	}

	@Override
	public void hide(Action action) {
		super.hide(action);
		// After the hide starts, the game is told that this popup is gone.
		game.removePopup(this);
	}
}
