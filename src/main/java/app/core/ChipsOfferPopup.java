/*
 * Builds a popup with a title, a wrapped message, a close cross and two image buttons for buying
 * chips or getting free ones. Both buttons close the popup first. They then either queue a new
 * StoreDialog on the chosen view or, once setParentView has supplied an open store dialog, switch
 * that dialog's panel instead. The listeners read useCash and parentView only at click time, so
 * the setters take effect whenever they are called before a click.
 */
package app.core;

import app.core.StoreDialog.StoreView;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class ChipsOfferPopup extends PopupDialog {
	
	/**
	 * Read only by the buy button. It defaults to false, so the chips view is picked unless
	 * setUseCash(true) ran.
	 */
	private boolean useCash;
	/**
	 * When null, each click queues a fresh StoreDialog; when set, clicks only swap panels on this
	 * dialog.
	 */
	private StoreDialog parentView;

	public static interface ChipsOfferCallback {
		void onResult(boolean watched);
		void onAccept();
		void onDecline();
	}
	
	public ChipsOfferPopup(final TeenPattiGame game, final boolean fromMenu,
			String title, String message) {
		super(game.defaultFont, Color.WHITE);
		Image container = new Image(game.uiSkin.getDrawable("popup"));
		// A 470x278 box centred at (400, 240), the middle of the 800x480 area that buttons1 spans.
		container.setSize(470, 278);
		container.setPosition(400, 240, Align.center);
		addActor(container);
		Image blur = new Image(game.uiSkin.getDrawable("blur-min"));
		blur.setPosition(400, 325, Align.center);
		addActor(blur);
		
		Table buttons1 = new Table();
		// Spanning the full 800x480 lets the cross placed at absolute (610, 350) share coordinates
		// with the popup's other actors.
		buttons1.setBounds(0, 0, 800, 480);
		addActor(buttons1);
		
		final ImageButton btnClose = new ImageButton(
				game.uiSkin.getDrawable("CROSS_NF"), game.uiSkin.getDrawable("CROSS_F"));
		btnClose.setPosition(610, 350);
		buttons1.addActor(btnClose);
		
		Label lblTitle = new Label(title, 
				new Label.LabelStyle(game.bebasFont34, Color.valueOf("ffc318ff")));
		lblTitle.setPosition(400, 325, Align.center);
		addActor(lblTitle);
		
		Label.LabelStyle style = new Label.LabelStyle();
		style.font = game.kingRichardFont25;
		Label lblMessage = new Label(message, style);
		lblMessage.setAlignment(Align.center);
		lblMessage.setWrap(true);
		lblMessage.setWidth(400);
		lblMessage.setPosition(400, 240, Align.center);
		addActor(lblMessage);
		
		Image btnGetFree = new Image(game.uiSkin.getDrawable("get free"));
		// The two choices sit 100 units either side of the centre line x=400.
		btnGetFree.setPosition(300, 155, Align.center);
		Image btnBuyChips = new Image(game.uiSkin.getDrawable("buy"));
		btnBuyChips.setPosition(500, 155, Align.center);
		addActor(btnBuyChips);
		addActor(btnGetFree);
		
		btnBuyChips.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				close();
				event.handle();
				if (parentView == null) {
					// fromMenu is passed through unchanged, and useCash picks cash or chips as the
					// opening view.
					game.queueToast(new StoreDialog(game, fromMenu, 
							useCash ? StoreView.cashView : StoreView.chipsView));
				}
				else if (useCash) {
					parentView.showCashPanel();
				}
				else {
					parentView.showChipsPanel();
				}
			}
		});
		btnGetFree.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				close();
				event.handle();
				if (parentView == null) {
					game.queueToast(new StoreDialog(game, fromMenu, StoreView.freeChipsView));
				}
				else
					parentView.showFreeChipsPanel();
			}
		});

		btnClose.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				close();
				event.handle();
				// The sound plays after close() so the cross still gives feedback as the popup
				// goes.
				SoundManager.playButtonClick();
			}
		});
	}
	
	public void setUseCash(boolean use) {
		this.useCash = use;
	}

	public void setParentView(StoreDialog dialog) {
		this.parentView = dialog;
	}
}
