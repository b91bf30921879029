/*
 * Shows a popup that lists the six hand-ranking images in a scrolling table, from triplets down to
 * high card. A cross button at the top-right corner closes it. Closing plays the button sound, and
 * hide passes the popup to context.removePopup after the parent's hide.
 */
package app.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class HandRankingPopup extends PopupDialog {
	private TeenPattiGame context;

	public HandRankingPopup(final TeenPattiGame context) {
		super(context.defaultFont, Color.WHITE);
		
		this.context = context;
		
		
		Image background = new Image(context.uiSkin.getDrawable("popup"));
		background.setSize(618,398);
		background.setPosition(400, 240, Align.center);
		addActor(background);
		
		Image titlebg = new Image(context.uiSkin.getDrawable("blur-min"));
		titlebg.setPosition(400, 375, Align.center);
		addActor(titlebg);
		
		Label.LabelStyle headingLabelStyle = new Label.LabelStyle(context.bebasFont34, Color.valueOf("ffc318ff"));
		Label gameTitle = new Label("TEEN    PATTI", headingLabelStyle);
		gameTitle.setPosition(400, 375, Align.center);
		addActor(gameTitle);
		
		
		ImageButton exitBtn = new ImageButton(context.uiSkin.getDrawable("CROSS_NF"),context.uiSkin.getDrawable("CROSS_F"));
		// The background spans x 91 to 709 and y 41 to 439, so the cross is centred at (704, 434),
		// on its corner.
		exitBtn.setPosition(background.getRight()-5, background.getTop()-5,Align.center);
		exitBtn.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				event.handle();	
				onClose();
			}
		});
		addActor(exitBtn);
		
		final Table table = new Table();
		// Top alignment keeps the rows at the top when they are shorter than the 290-pixel pane;
		// when they are taller, the pane scrolls.
		table.align(Align.top);
		table.setSize(600, 290);
		ScrollPane scrollPane = new ScrollPane(table);

		scrollPane.setSize(600, 290);
		// Puts the 600 by 290 pane from (100, 51) to (700, 341), inside the background and below
		// the title at y 375.
		scrollPane.setPosition(100, 51);

		addActor(scrollPane);
		
		table.add(new Image(context.uiSkin.getDrawable("triplets"))).align(Align.left).padBottom(10);
		table.row();
		table.add(new Image(context.uiSkin.getDrawable("straight"))).align(Align.left).padBottom(10);
		table.row();
		table.add(new Image(context.uiSkin.getDrawable("secquence"))).align(Align.left).padBottom(10);
		table.row();
		table.add(new Image(context.uiSkin.getDrawable("colour"))).align(Align.left).padBottom(10);
		table.row();
		table.add(new Image(context.uiSkin.getDrawable("pair"))).align(Align.left).padBottom(10);
		table.row();
		// The last row has no bottom padding; the rows above it are spaced 10 pixels apart.
		table.add(new Image(context.uiSkin.getDrawable("high card"))).align(Align.left);
		table.row();
	}
	
	@Override
	protected void onClose() {
		SoundManager.playButtonClick();
		close();
	}
	
	@Override
	public void hide(Action action) {
		super.hide(action);
		context.removePopup(this);
	}
}
