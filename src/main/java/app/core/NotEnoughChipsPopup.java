/*
 * Shows a fixed "Not Enough Chips" popup with two caller-supplied message lines, three buttons and
 * a close cross. Buy Chips and GET FREE close the popup and queue a StoreDialog on the chips or
 * free-chips view. Watch & Earn closes it and, depending on whether a video can be watched and
 * whether there is internet, plays a video ad, shows a no-more-videos popup or shows the
 * connection dialog. Each act(Action) call runs the parent's act and then passes this popup to the
 * game's removePopup.
 */
package app.core;

import app.core.StoreDialog.StoreView;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton.ImageTextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class NotEnoughChipsPopup extends PopupDialog {

	/**
	 * Kept only so act can hand this popup to removePopup.
	 */
	private TeenPattiGame owner;

	public NotEnoughChipsPopup(final TeenPattiGame game, String text1, String text2) {
		super(game.defaultFont, Color.WHITE);
		owner = game;
		Image container = new Image(game.uiSkin.getDrawable("popup"));
		container.setSize(470, 278);
		container.setPosition(400, 240, Align.center);
		addActor(container);
		
		Label lblTitle = new Label("Not   Enough   Chips", 
				new Label.LabelStyle(game.bebasFont34, Color.valueOf("ffc318ff")));
		lblTitle.setPosition(400, 325, Align.center);
		addActor(lblTitle);
		
		Label lblMessage = new Label(text1, new Label.LabelStyle(game.kingRichardFont25, Color.WHITE));
		lblMessage.setAlignment(Align.center);
		// Only the first line wraps within the 400 width; the second line at y=215 does not wrap.
		lblMessage.setWrap(true);
		lblMessage.setWidth(400);
		lblMessage.setPosition(400, 260, Align.center);
		addActor(lblMessage);
		
		Label lblMessage2 = new Label(text2, new Label.LabelStyle(game.kingRichardFont25, Color.WHITE));
		lblMessage2.setAlignment(Align.center);
		lblMessage2.setWidth(400);
		lblMessage2.setPosition(400, 215, Align.center);
		addActor(lblMessage2);
		
		// One style object serves all three buttons, so editing it restyles every one.
		ImageTextButtonStyle style = new ImageTextButtonStyle();
		style.font = game.bebasFont20;
		style.fontColor = new Color(1, 0.6f, 0, 1);
		style.up = game.uiSkin.getDrawable("button_bg");
		
		ImageTextButton btnBuyChips = new ImageTextButton("Buy Chips", style);
		btnBuyChips.setSize(118, 37);
		// Buttons are centred at x = 260, 400 and 540, 140 apart around the popup centre.
		btnBuyChips.setPosition(260, 150, Align.center);
		addActor(btnBuyChips);
		btnBuyChips.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				SoundManager.playButtonClick();
				close();
				game.queueToast(new StoreDialog(game, false, StoreView.chipsView));
			}
		});
		
		ImageTextButton btnGetFree = new ImageTextButton("GET FREE", style);
		btnGetFree.setSize(118, 37);
		btnGetFree.setPosition(540, 150, Align.center);
		btnGetFree.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				SoundManager.playButtonClick();
				close();
				game.queueToast(new StoreDialog(game, false, StoreView.freeChipsView));
			}
		});
		addActor(btnGetFree);
		
		ImageTextButton watchEarnBtn = new ImageTextButton("Watch  &  Earn", style);
		// Wider than the other two (140 against 118) to fit its longer label.
		watchEarnBtn.setSize(140, 37);
		watchEarnBtn.align(Align.center);
		watchEarnBtn.setPosition(400, 150, Align.center);
		watchEarnBtn.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				SoundManager.playButtonClick();
				close();
				if (game.canWatchVideo()) {
					// The popup is already closed here; each outcome below shows its own follow-up
					// on the stage.
					game.showVideoAd(new VideoAdCallback() {
						
						@Override
						public void onClosed() {
						}
						
						@Override
						public void onCompleted() {
								// After a completed video, a CongratsPopup is added to the stage.
								new CongratsPopup(game, false, 1500L, false, false, false, true).addToStage(getStage());
						}
						
						@Override
						public void onFailed() {
							// Without internet the connection dialog is shown; with internet the
							// failure is reported as a short overlay message.
							if (!game.hasInternet()) {
								game.showConnectionDialog(false);
							}
							else {
								game.showOverlayMessage("Unable to show video, Try again later");
							}
						}
					});
				} else {
					// With no video available, internet decides between the no-more-videos popup
					// and the connection dialog.
					if (game.hasInternet()) {
						new NoMoreVideosPopup(game, null).addToStage(getStage());
					} else {
						game.showConnectionDialog(false);
					}
					System.out.println("video ads not available.");
				}
			}
		});
		
		addActor(watchEarnBtn);
		
		Image close = new Image(game.uiSkin.getDrawable("CROSS_NF"));
		// The container is centred at (400, 240), so its right edge is 635 and its top is 379. The
		// cross is therefore centred at (640 - w/2, 384 - h/2), where w and h are the cross
		// image's size.
		close.setPosition(container.getRight() + 5 - close.getWidth() / 2,
				container.getTop() + 5 - close.getHeight() / 2, Align.center);

		close.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				SoundManager.playButtonClick();
				close();
			}
		});
		addActor(close);
	}

	@Override
	public void act(Action action) {
		super.act(action);
		owner.removePopup(this);
	}
}
