/*
 * Builds a level-up dialog out of scene2d actors placed around the point (400, 240): a background
 * panel, a heading image pinned to its top, a close button on its top-right corner, a text line,
 * and a medal that paints the level number and two stars every time it is drawn. The game passed
 * in supplies every skin drawable and font. The level is captured by the medal's draw code, while
 * the game and the serverGame flag are kept in fields for act(Action). Clicking the close button
 * runs close(), which plays the click sound before dismissing.
 */
package app.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class LevelUpPopup extends PopupDialog {

	/**
	 * The game whose stage receives the CongratsPopup built in act(Action).
	 */
	private TeenPattiGame host;
	private boolean serverGame;

	public LevelUpPopup(final TeenPattiGame game, final int level, boolean serverGame) {
		super(game.defaultFont, Color.WHITE);
		host = game;
		this.serverGame = serverGame;
		Image bgImg = new Image(game.uiSkin.getDrawable("popup"));
		// At 470 by 278 centred on (400, 240), the panel spans x 165 to 635 and y 101 to 379, and
		// the heading and close button are placed from these edges.
		bgImg.setSize(470, 278);
		bgImg.setPosition(400, 240, Align.center);
		addActor(bgImg);

		Image popupLabel = new Image(game.uiSkin.getDrawable("cong"));
		popupLabel.setSize(455, 80);
		popupLabel.setX(bgImg.getX() + 8);
		// Top-aligned inside the panel: y = 379 - 80 = 299, with x = 165 + 8 = 173, so the
		// 455-wide heading ends at 628, seven pixels short of the right edge.
		popupLabel.setY(bgImg.getTop() - popupLabel.getHeight());
		addActor(popupLabel);

		ImageButton cross = new ImageButton(game.uiSkin.getDrawable("CROSS_NF"), game.uiSkin.getDrawable("CROSS_F"));
		// The button's centre sits a quarter of its size inside the corner, so a quarter of its
		// width and height hangs past the panel's right and top edges.
		cross.setPosition(bgImg.getRight() - cross.getWidth() / 4, bgImg.getTop() - cross.getHeight() / 4, Align.center);
		cross.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Marks the event handled before closing, so the click is flagged as consumed for
				// the rest of its dispatch.
				event.handle();
				LevelUpPopup.this.close();
			}
		});
		addActor(cross);

		LabelStyle labelStyle = new LabelStyle(game.kingRichardFont27, Color.WHITE);
		Label contentText = new Label("YOU LEVELED UP", labelStyle);
		contentText.setPosition(400, 150, Align.center);
		contentText.setAlignment(Align.center);
		addActor(contentText);
		final Sprite star = GameUtils.loadSkinSprite(game.uiSkin, "STAR-min");

		Image medalLevel = new Image(game.uiSkin.getDrawable("MEDAL-min")) {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
				// The number is centred on x offset 54 of the medal: for a string 30 pixels wide,
				// drawing starts at getX() + 39.
				game.kingThingsFont.draw(batch, "" + level, getX() + 54 - GameUtils.measureText(game.kingThingsFont, "" + level) / 2f, getY() + 100);
				// The second flip undoes the first, so each draw starts from the unflipped sprite:
				// the left star is mirrored and the right one is not.
				star.flip(true, false);
				star.setPosition(getX() - 20, getY() + 90);
				star.draw(batch);
				star.flip(true, false);
				star.setPosition(getX() + 120, getY() + 60);
				star.draw(batch);
			}
		};
		medalLevel.setPosition(400, 220, Align.center);
		addActor(medalLevel);

	}

	@Override
	protected void close() {
		SoundManager.playButtonClick();
		dismiss();
	}

	@Override
	public void act(Action action) {
		super.act(action);
		// Each call adds another CongratsPopup to the host stage, passing the serverGame flag given
		// to the constructor.
		CongratsPopup congpopup = new CongratsPopup(host, true, 1, false, false,serverGame,false);
		congpopup.addToStage(host.stage);

	}
}
