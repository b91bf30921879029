/*
 * Builds one offer row as a three-cell table (icon, wrapped text, button) and decides on click
 * what the offer does. The branch order in onAction matters: a package wins over the button text,
 * and the text "INVITE" wins over videos. The video path falls back to an out-of-videos popup or a
 * connection dialog, depending on whether the device is online. The reward popup is created only
 * from the video's completion callback, never on the click itself.
 */
package app.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

/**
 * One row of the store's free-chips panel: icon, title, detail and a button. With a package the
 * button opens that game's store page (TeenPattiGame.checkOffers rewards the install later); the
 * "INVITE" row starts the invite; any other row plays a video worth 1500 chips.
 */
public class OfferItem extends Table {

	private final TeenPattiGame game;
	private final boolean wallet;
	private final String pkg;
	private final String buttonText;
	/**
	 * Optional and set after construction; while it is null, the out-of-videos popup gets no Buy
	 * Chips action.
	 */
	private StoreDialog parentDialog;

	public OfferItem(TeenPattiGame game, boolean wallet, Drawable icon, String title, String detail, String pkg,
			String buttonText) {
		this.game = game;
		this.wallet = wallet;
		this.pkg = pkg;
		this.buttonText = buttonText;
		add(new Image(icon)).size(80, 80).pad(10);
		Table text = new Table();
		text.add(new Label(title, new Label.LabelStyle(game.bebasFont25, Color.WHITE))).left();
		text.row();
		Label detailLabel = new Label(detail, new Label.LabelStyle(game.kingRichardFont20, Color.LIGHT_GRAY));
		detailLabel.setWrap(true);
		// The fixed 400 width makes the detail text wrap instead of widening the row.
		text.add(detailLabel).width(400).left();
		add(text).expandX().left();
		ImageTextButton.ImageTextButtonStyle style = new ImageTextButton.ImageTextButtonStyle();
		style.up = game.uiSkin.getDrawable("button_bg");
		style.font = game.bebasFont20;
		style.fontColor = new Color(1.0f, 0.6f, 0.0f, 1.0f);
		ImageTextButton button = new ImageTextButton(buttonText, style);
		button.getLabel().setAlignment(Align.center);
		add(button).width(140).height(40).pad(10);
		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Marks the click handled and plays the click sound before acting.
				event.handle();
				SoundManager.playButtonClick();
				onAction();
			}
		});
	}

	public void setParentDialog(StoreDialog parentDialog) {
		this.parentDialog = parentDialog;
	}

	private void onAction() {
		if (pkg != null) {
			game.openAppLink(pkg);
		} else if ("INVITE".equals(buttonText)) {
			game.showNetworkCheck();
		} else if (game.canWatchVideo()) {
			game.showVideoAd(new VideoAdCallback() {
				@Override
				public void onCompleted() {
					// Shows the reward popup for 1500, passing this row's wallet flag through
					// unchanged.
					new CongratsPopup(game, false, 1500L, false, false, wallet, true).addToStage(game.stage);
				}

				@Override
				public void onFailed() {
					// A failed video is put down to connectivity first; only when the device is
					// online is a retry message shown.
					if (!game.hasInternet()) {
						game.showConnectionDialog(false);
					} else {
						game.showOverlayMessage("Unable to show video, Try again later");
					}
				}

				@Override
				public void onClosed() {
				}
			});
		} else if (game.hasInternet()) {
			// Out of videos: "Buy Chips" switches the open store to its chips panel.
			new NoMoreVideosPopup(game, parentDialog == null ? null : new ActionCallback() {
				@Override
				public void execute() {
					parentDialog.showChipsPanel();
				}
			}).addToStage(game.stage);
		} else {
			game.showConnectionDialog(false);
		}
	}
}
