/*
 * Shows a prompt with a caller-given title and message and three image buttons. One closes it and
 * queues the store on its default view, one closes it and queues the store on its free-chips view,
 * and one only closes it. Each click marks the event handled and plays the button sound before
 * closing. Every hide also passes this popup to context.removePopup.
 */
package app.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class BuyChipsPopup extends PopupDialog {
	/**
	 * Kept because hide needs the game after construction.
	 */
	private TeenPattiGame context;

	public BuyChipsPopup(final TeenPattiGame context, String title, String text) {
		super(context.defaultFont, Color.WHITE);
		
		this.context = context;
		
		Image background = new Image(context.uiSkin.getDrawable("popup"));
		background.setSize(470, 278);
		background.setPosition(400, 240, Align.center);
		addActor(background);
		
		Image titlebg = new Image(context.uiSkin.getDrawable("blur-min"));
		titlebg.setPosition(400, 315, Align.center);
		addActor(titlebg);
		
		Label.LabelStyle headingLabelStyle = new Label.LabelStyle(context.bebasFont34, Color.valueOf("ffc318ff"));
		Label gameTitle = new Label(title, headingLabelStyle);
		gameTitle.setPosition(400, 315, Align.center);
		addActor(gameTitle);
		
		// The strip and then the description are added after the title, so the description draws
		// over this strip at the same centre.
		Image titleStrip = new Image(context.uiSkin.getDrawable("blue blur strip"));
		titleStrip.setWidth(500 );
		titleStrip.setPosition(400,245,Align.center);
		addActor(titleStrip);
		
		Label.LabelStyle descriptionLabelStyle = new Label.LabelStyle(context.kingRichardFont25, Color.WHITE);
		Label description = new Label(text, descriptionLabelStyle);
		description.setAlignment(Align.center);
		description.setWrap(true);
		description.setWidth(400);
		
		description.setPosition(400, 245, Align.center);
		addActor(description);
		
		Image buyMoreBtn = new Image(context.uiSkin.getDrawable("buy more"));
		buyMoreBtn.setPosition(260, 155, Align.center);
		addActor(buyMoreBtn);
		
		buyMoreBtn.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				event.handle();	
				SoundManager.playButtonClick();
				// Closes this popup first, then queues the store dialog through queueToast instead
				// of showing it directly.
				BuyChipsPopup.this.close();
				context.queueToast(new StoreDialog(context, false , StoreDialog.StoreView.defaultView));
			}
		});
		
		Image freechipPic = new Image(context.uiSkin.getDrawable("get free"));
		freechipPic.setPosition(400, 155, Align.center);
		
		freechipPic.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				event.handle();	
				SoundManager.playButtonClick();
				BuyChipsPopup.this.close();
				context.queueToast(new StoreDialog(context, false, StoreDialog.StoreView.freeChipsView));
			}
		});
		addActor(freechipPic);
		
		Image cancelBtn = new Image(context.uiSkin.getDrawable("CANCEL"));
		cancelBtn.setPosition(540, 155, Align.center);
		
		cancelBtn.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				event.handle();	
				SoundManager.playButtonClick();
				BuyChipsPopup.this.close();
			}
		});
		addActor(cancelBtn);
	}
	
	@Override
	public void hide(Action action) {
		super.hide(action);
		// Runs after the parent's hide, so context.removePopup is reached whichever button led
		// here.
		context.removePopup(this);
	}
	
	
}
