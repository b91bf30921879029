/*
 * Builds a popup with a text panel, three portraits read from data/Avatars/<avatar>/1.png to
 * 3.png, and a Close button. Ownership is checked once, when the dialog is built, so a purchase
 * made while it is open does not enable taps. A tap also closes the store only after setParentView
 * has been called.
 */
package app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * The three portraits of an avatar pack. When the pack is owned, tapping a portrait makes it the
 * player's picture and closes the store it was opened from.
 */
public class AvatarDialog extends PopupDialog {

	private TeenPattiGame game;
	private StoreDialog parentView;

	public AvatarDialog(final TeenPattiGame game, final boolean fromMenu, final String avatar) {
		super(game.defaultFont, Color.WHITE);
		this.game = game;
		final boolean owned = game.hasPurchased(avatar, fromMenu);
		// Underscores in the pack name are shown as three spaces.
		addPanel(game, avatar.replaceAll("_", "   ") + (owned ? "\n\nTap a picture to use it" : "\n\nBuy the pack to use it"))
				.setY(320);
		for (int i = 1; i <= 3; i++) {
			final String picture = i + ".png";
			Image image = new CircleFrameImage(game.uiSkin.getDrawable("circle_blur-min"),
					new Texture(Gdx.files.internal("data/Avatars/" + avatar + "/" + picture)), game.uiSkin.getDrawable("circle-min"));
			// The pictures are 120 px wide and 130 px apart, so x is 210, 340 and 470, all at y
			// 190.
			image.setBounds(210 + (i - 1) * 130, 190, 120, 120);
			image.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					event.handle();
					if (owned) {
						SoundManager.playButtonClick();
						// updateAvatar gets the pack name and the file name, for example the pack
						// and "2.png", with the fromMenu flag.
						game.updateAvatar(avatar, picture, fromMenu);
						close();
						if (parentView != null) {
							parentView.close();
						}
					}
				}
			});
			addActor(image);
		}
		addButton(game, "Close", 400, 150, new Runnable() {
			@Override
			public void run() {
				close();
			}
		});
	}

	public void setParentView(StoreDialog parent) {
		this.parentView = parent;
	}

	@Override
	public void hide(Action action) {
		super.hide(action);
		game.removePopup(this);
	}
}
