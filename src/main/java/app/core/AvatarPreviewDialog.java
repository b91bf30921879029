/*
 * A popup that centres the given sprites in a row at y 260 under the name, with an OK button.
 * Closing it removes it from the game.
 */
package app.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

/**
 * Shows what was just bought: the item's pictures side by side under its name.
 */
public class AvatarPreviewDialog extends PopupDialog {

	private TeenPattiGame game;

	public AvatarPreviewDialog(TeenPattiGame game, Array<Sprite> pictures, String name) {
		super(game.defaultFont, Color.WHITE);
		this.game = game;
		addPanel(game, name.replaceAll("_", "   ")).setY(330);
		float size = 100;
		// The row is n × 110 − 10 wide. For 3 pictures that is 320, so the first starts at x 240
		// and the last ends at 560, centred on 400.
		float x = 400 - (pictures.size * (size + 10) - 10) / 2;
		for (Sprite picture : pictures) {
			Image image = new Image(new SpriteDrawable(picture));
			image.setSize(size, size);
			// Align.left sets the left edge at x and centres the picture vertically on 260.
			image.setPosition(x, 260, Align.left);
			addActor(image);
			x += size + 10;
		}
		addButton(game, "OK", 400, 150, new Runnable() {
			@Override
			public void run() {
				close();
			}
		});
	}

	@Override
	public void hide(Action action) {
		super.hide(action);
		game.removePopup(this);
	}
}
