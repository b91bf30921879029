/*
 * A fixed 800x50 strip at the top of the 480-high stage showing one line of text. show places and
 * adds it, hide removes it, and setText can change the text while it is shown.
 */
package app.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * A status banner across the top of the stage ("Connecting to server..."); it takes no input.
 */
public class Notification extends Table {

	private final Label label;

	public Notification(TeenPattiGame game) {
		setBackground(game.uiSkin.getDrawable("blue blur strip"));
		label = new Label("", new Label.LabelStyle(game.kingRichardFont20, Color.WHITE));
		add(label).pad(8);
		// Disabled so that touches pass through to the actors beneath it.
		setTouchable(Touchable.disabled);
	}

	public void setText(String text) {
		label.setText(text);
	}

	public void show(Stage stage) {
		setBounds(0, 430, 800, 50);
		setVisible(true);
		stage.addActor(this);
	}

	public void hide() {
		setVisible(false);
		remove();
	}
}
