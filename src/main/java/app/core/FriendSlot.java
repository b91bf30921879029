/*
 * Builds one tappable row showing a friend's name beside an on/off image. Each click flips the
 * private selected flag and swaps the image shown in the same cell. Whoever gathers the picks
 * reads the flag through isSelected.
 */
package app.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * A friend tile of the private-table friend picker; a tap selects or deselects it.
 */
public class FriendSlot extends Table {

	public Friend friend;
	/**
	 * Starts false, so every slot begins unchecked; only the click listener changes it afterwards.
	 */
	private boolean selected;

	public FriendSlot(TeenPattiGame game, Friend friend) {
		this.friend = friend;
		setBackground(game.uiSkin.getDrawable("button_bg"));
		setTouchable(Touchable.enabled);
		final Image check = new Image(game.uiSkin.getDrawable("off_button"));
		final Image checked = new Image(game.uiSkin.getDrawable("on_button"));
		add(new Label(friend.name, new Label.LabelStyle(game.kingRichardFont20, Color.WHITE))).expandX().left().pad(5);
		// The cell is kept so the click can swap its actor between the two images while keeping
		// the 40 by 24 size and padding.
		final com.badlogic.gdx.scenes.scene2d.ui.Cell<Image> box = add(check).size(40, 24).pad(5);
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				SoundManager.playButtonClick();
				selected = !selected;
				// Swapping the cell's actor, rather than changing a drawable, means both images
				// are made once and reused on every tap.
				box.setActor(selected ? checked : check);
			}
		});
	}

	public boolean isSelected() {
		return selected;
	}
}
