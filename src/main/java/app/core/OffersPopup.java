/*
 * Shows a promotional offer chosen by the OFFERS_TYPE preference. That string picks the box image
 * and, through its "2x" prefix, the double or triple text and the multiplier badge. A "get it"
 * button closes the popup and queues a StoreDialog on the offers view. A label draws the time
 * until midnight each frame. addToStage plays the offer sound and slides the popup down from y=480
 * to 0 in 0.2 seconds.
 */
package app.core;

import app.core.StoreDialog.StoreView;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

public class OffersPopup extends PopupDialog {

	private TeenPattiGame owner;

	public OffersPopup(final TeenPattiGame game, final boolean fromMenu) {
		super(game.defaultFont, Color.WHITE);
		owner = game;
		
		String offersType = game.preferences.getString("OFFERS_TYPE");
		Drawable txtPromo = null, multi = null;
		if (offersType != null) {
			// Any value not starting with "2x" gets the triple art, for example "3xcash".
			if (offersType.startsWith("2x")) {
				txtPromo = game.uiSkin.getDrawable("double text");
				multi = game.uiSkin.getDrawable("2x");
			}
			else {
				txtPromo = game.uiSkin.getDrawable("triple text");
				multi = game.uiSkin.getDrawable("3x");
			}
		}
		Drawable dabba = null;
		// Exactly "2x" or "3x" gives the mixed box; otherwise the box is chosen by a "cash" or
		// "chips" substring, and dabba stays null when neither matches.
		if (offersType.equals("2x") || offersType.equals("3x")) {
			dabba = game.uiSkin.getDrawable("MIXED_DABBA");
		}
		else if (offersType.contains("cash")) {
			dabba = game.uiSkin.getDrawable("CASH_DABBA");
		}
		else if (offersType.contains("chips")) {
			dabba = game.uiSkin.getDrawable("CHIPS_DABBA");
		}
		
		Image imgPromo = new Image(dabba);
		imgPromo.setPosition(400, 240, Align.center);
		addActor(imgPromo);

		final ImageButton btnClose = new ImageButton(
				game.uiSkin.getDrawable("CROSS_NF"), game.uiSkin.getDrawable("CROSS_F"));
		// The cross is centred 12 units inside the box's top-right corner.
		btnClose.setPosition(imgPromo.getRight() - 12, imgPromo.getTop() - 12, Align.center);
		addActor(btnClose);
		btnClose.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				onClose();
			}
		});
		
		if (txtPromo != null) {
			Image imgText = new Image(txtPromo);
			imgText.setPosition(400, 115, Align.center);
			addActor(imgText);
		}
		if (multi != null) {
			Image multiText = new Image(multi);
			// The badge is centred 85 units in from the box's left edge and 85 down from its top.
			multiText.setPosition(imgPromo.getX() + 85, imgPromo.getTop() - 85, Align.center);
			addActor(multiText);
		}
		if (offersType != null) {
			Image btnGetIt = new Image(game.uiSkin.getDrawable("get it_button"));
			btnGetIt.setPosition(400, 65, Align.center);
			addActor(btnGetIt);
			btnGetIt.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					event.handle();
					onClose();
					game.queueToast(new StoreDialog(game, fromMenu, StoreView.offersView));
				}
			});
			
			// The label text stays empty; draw paints the countdown string directly with the
			// style's font.
			Label countDown = new Label("", new Label.LabelStyle(
							game.digitalFontSmall, Color.valueOf("52ba00ff"))) {
				Color lastColor = new Color();
				@Override
				public void draw(Batch batch, float alpha) {
					super.draw(batch, alpha);
					String offerTime = game.getTimeUntilMidnight();
					// Each "1" gets a leading space, so "10:15" becomes " 10: 15".
					offerTime = offerTime.replace("1", " 1");
					// The font colour is set from the style only for this draw, then set to the
					// label's colour afterwards.
					lastColor.set(getColor());
					getStyle().font.setColor(getStyle().fontColor);
					getStyle().font.draw(batch, offerTime, 
							getX() - GameUtils.measureText(getStyle().font, offerTime)/2, 
							getY() + 22.5f);
					getStyle().font.setColor(lastColor);
				}
			};
			countDown.setPosition(imgPromo.getRight() - 90, imgPromo.getTop() - 156, Align.center);
			addActor(countDown);
		}
		else {
			// With no offer type, onClose plays the click sound and closes the popup at once.
			onClose();
		}
	}

	@Override
	protected void onClose() {
		SoundManager.playButtonClick();
		close();
	}
	
	@Override
	public PopupDialog addToStage(Stage stage) {
		SoundManager.playOffer();
		// The popup is first moved to y=480, above the 480-high area, then moved to 0 over 0.2
		// seconds.
		return super.addToStage(stage, Actions.sequence(Actions.moveTo(0, 480),
				Actions.moveTo(0, 0, 0.2f)));
	}

	@Override
	public void act(Action action) {
		super.act(action);
		owner.removePopup(this);
	}
}
