/*
 * Builds a welcome dialog that shows the player's starting chip balance and plays an offer sound
 * when it opens. A content table with a popup background is centred in an 800x480 root table. The
 * title, the balance and a wrapped text line are stacked in two-column-wide cells. A close button
 * sits near the background's top-right corner, and clicking it closes the dialog and plays a click
 * sound.
 */
package app.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

public class BootChipsPopup extends PopupDialog {
	
	/**
	 * serverGame is passed to game.getBalance to choose which balance the dialog shows.
	 */
	public BootChipsPopup(final TeenPattiGame game, boolean serverGame) {
		super(game.defaultFont, Color.WHITE);
		
		Table root = new Table();
		root.setBounds(0, 0, 800, 480);
		addActor(root);
		
		Table t = new Table();
		t.align(Align.top);
		
		Drawable d = game.uiSkin.getDrawable("popup");
		// These minimum sizes set the background at 470x278 and are reused below to place the
		// close button.
		d.setMinWidth(470);
		d.setMinHeight(278);
		t.setBackground(d);
		root.add(t);
				
		// This empty 70-high row reserves a header band, and the title's negative top padding
		// pulls the title back up into it.
		t.add().height(70).row();
		
		LabelStyle ls = new LabelStyle();
		ls.font = game.kingFont30;
		ls.fontColor = Color.YELLOW;
		t.add(new Label("Welcome to 3 Patti Royale Casino", ls)).colspan(2).padTop(-40).padBottom(20);

		
		ls = new LabelStyle();
		ls.font = game.kingRichardFont25;
		LabelStyle ls2 = new LabelStyle();
		ls2.font = game.kingRichardFont27;
		ls2.fontColor = Color.YELLOW;
		
		Label l1 = new Label("To get you Started, here are your boot Chips.", ls);
		Label l2 = new Label(GameUtils.formatShort(game.getBalance(serverGame)) + " Chips", ls2);
		Label l3 = new Label("Play to unlock the 96 Acheivements, card decks and exclusive VIP tables! ", ls);
		// Wrapping only takes effect because the cell width is fixed at 400 below, so the long
		// sentence breaks into centred lines.
		l3.setWrap(true);
		l3.setAlignment(Align.center);
		t.row();
		t.add(l1).colspan(2).padTop(-20);
		t.row();
		t.add(l2).colspan(2).padTop(10).padBottom(25);
		t.row();
		t.add(l3).colspan(2).width(400);
		t.row();
		
		ImageButtonStyle ibs = new ImageButtonStyle();
		ibs.up = game.uiSkin.getDrawable("CROSS_NF");
		ibs.down = game.uiSkin.getDrawable("CROSS_F");
		final ImageButton closeButton = new ImageButton(ibs);
		// The button is added as a plain child, not a cell, so table layout does not move it. With
		// a 470x278 background it lands at (440, 248) in the table's coordinates.
		closeButton.setPosition(d.getMinWidth() - 30, d.getMinHeight() - 30);
		t.addActor(closeButton);
		closeButton.addListener(new ClickListener() {			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				close();
				// Marking the event handled stops it from spreading to actors behind the dialog.
				event.handle();
				SoundManager.playButtonClick();
			}
		});
	}

	@Override
	public PopupDialog show(Stage stage, Action action) {
		// The sound plays before the base class shows the dialog, and that result is returned
		// unchanged.
		SoundManager.playOffer();
		return super.show(stage, action);
	}
	
}
