/*
 * Builds one avatar card for the store: a background and name label styled by ownership, three
 * round portraits that open an avatar dialog, and, for unowned avatars, a price tag and a buy
 * button. Buying checks cash or chips, writes the reduced amount through the game, then records
 * ownership and opens a preview. Every callback that touches the UI is posted with
 * Gdx.app.postRunnable, so those changes run on the libGDX render thread. The avatar string serves
 * as display name, asset folder, preference key and buy-button name.
 */
package app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton.ImageTextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class AvatarPanel extends Table {

	private TeenPattiGame game;
	private Image background;

	public AvatarPanel(final StoreDialog store, final String avatar,
			boolean owned, final String price, final boolean useCash) {

		// Kept so showOwnedLabel and the purchase callbacks can reach the game after the
		// constructor returns.
		game = store.context;
		background = new Image(owned ? store.context.uiSkin
				.getDrawable("owned") : store.context.uiSkin
				.getDrawable("not_owned"));
		// The card takes its size from the chosen background drawable.
		setSize(background.getWidth(), background.getHeight());
		addActor(background);

		LabelStyle style = new LabelStyle();
		style.font = store.context.bebasFont25;

		LabelStyle style1 = new LabelStyle();
		style1.fontColor = Color.valueOf("707070ff");
		style1.font = store.context.bebasFont25;

		// Underscores are widened for the font, e.g. "Cool_Cat" becomes "Cool   Cat"; unowned
		// avatars get the grey style.
		Label label = new Label(avatar.replaceAll("_", "   "), owned ? style
				: style1);
		label.setPosition(121, 330, Align.center);
		addActor(label);

		// Assets must exist at data/Avatars/<avatar>/1.png, 2.png and 3.png.
		Texture t1 = new Texture(Gdx.files.internal("data/Avatars/" + avatar
				+ "/1.png"));
		Texture t2 = new Texture(Gdx.files.internal("data/Avatars/" + avatar
				+ "/2.png"));
		Texture t3 = new Texture(Gdx.files.internal("data/Avatars/" + avatar
				+ "/3.png"));

		// One listener is shared by all three portraits; handling the event keeps the click from
		// reaching the card's ancestors.
		ClickListener click = new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				
				event.handle();
				SoundManager.playButtonClick();
				AvatarDialog avatarDialog = new AvatarDialog(store.context,
						store.fromMenu, avatar);
				avatarDialog.setParentView(store);
				avatarDialog.show(getStage());
			}

		};

		// Two portraits sit side by side at y 160 (x 0 and 120), and the third is centred beneath
		// them at x 60, y 100.
		Image figure1 = new CircleFrameImage(store.context.uiSkin
				.getDrawable("circle_blur-min"), t1,
				store.context.uiSkin.getDrawable("circle-min"));
		figure1.setSize(120, 120);
		addActor(figure1);
		figure1.addListener(click);
		figure1.setPosition(0, 160);

		Image figure2 = new CircleFrameImage(store.context.uiSkin
				.getDrawable("circle_blur-min"), t2,
				store.context.uiSkin.getDrawable("circle-min"));
		figure2.setSize(120, 120);
		addActor(figure2);
		figure2.addListener(click);
		figure2.setPosition(120, 160);

		Image figure3 = new CircleFrameImage(store.context.uiSkin
				.getDrawable("circle_blur-min"), t3,
				store.context.uiSkin.getDrawable("circle-min"));
		figure3.setSize(120, 120);
		addActor(figure3);
		figure3.addListener(click);
		figure3.setPosition(60, 100);
		// Each portrait draws its own round copy, so the loaded pictures are no longer used.
		t1.dispose();
		t2.dispose();
		t3.dispose();

		if (owned) {

			showOwnedLabel();
		} else {

			ImageTextButtonStyle priceStyle = new ImageTextButtonStyle();
			priceStyle.imageUp = store.context.uiSkin.getDrawable("chip-min");
			priceStyle.font = store.context.bebasFont25;

			ImageTextButtonStyle priceStyle1 = new ImageTextButtonStyle();
			priceStyle1.imageUp = store.context.uiSkin.getDrawable("MONEY-min");

			priceStyle1.font = store.context.bebasFont25;

			// The money icon marks a cash price and the chip icon marks a chip price; the price
			// string is shown unchanged.
			ImageTextButton iconCount = new ImageTextButton(price,
					useCash ? priceStyle1 : priceStyle);
			iconCount.setPosition(121, 80, Align.center);

			final Image buyNow = new Image(store.context.uiSkin
					.getDrawable("buy-min"));
			buyNow.setName(avatar);
			buyNow.setPosition(121, 30, Align.center);
			buyNow.addListener(new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					
					event.handle();
					SoundManager.playButtonClick();
					if (useCash) {

						// The new total is computed here and written as a whole value, e.g. cash
						// 500 and price 200 send 300; price must parse as an int or parseInt
						// throws.
						int cash = store.context.getCash(store.fromMenu);
						if (cash >= Integer.parseInt(price)) {

							store.context.updateCash(
									cash - Integer.parseInt(price),
									store.fromMenu, new AuthCallback() {

										@Override
										public void onSuccess(final String msg) {

											// Ownership is recorded only after the cash write
											// succeeds.
											Gdx.app.postRunnable(new Runnable() {

												@Override
												public void run() {

													recordPurchase(avatar,
															useCash,
															Integer.parseInt(price),
															store.fromMenu);
													// The card is turned into an owned card in place:
													// the buy button goes and an OWNED label appears,
													// while the background and grey name label stay as
													// built.
													buyNow.remove();
													showOwnedLabel();
												}
											});
										}

										@Override
										public void onError(final String msg) {

											Gdx.app.postRunnable(new Runnable() {

												@Override
												public void run() {

													game.showOverlayMessage("Unable to purchase");
												}
											});
										}
									});
						} else {
							// When the player is short, nothing is deducted and an offer popup
							// opens over the store instead.
							ChipsOfferPopup pop = new ChipsOfferPopup(
									store.context, store.fromMenu,
									"Not   Enough   Cash",
									"You have insufficient cash to purchase "
											+ avatar);
							pop.setParentView(store);
							pop.show(getStage());
						}
					} else {

						// The Long balance is unboxed to compare against the int price.
						Long balance = store.context.getBalance(store.fromMenu);
						if (balance >= Integer.parseInt(price)) {

							store.context.updateBalance(balance
									- Integer.parseInt(price), store.fromMenu,
									new AuthCallback() {

										@Override
										public void onSuccess(final String msg) {

											Gdx.app.postRunnable(new Runnable() {

												@Override
												public void run() {

													recordPurchase(avatar,
															useCash,
															Integer.parseInt(price),
															store.fromMenu);
													buyNow.remove();
													showOwnedLabel();
												}
											});
										}

										@Override
										public void onError(final String msg) {

											Gdx.app.postRunnable(new Runnable() {

												@Override
												public void run() {

													game.showOverlayMessage("Unable to purchase");
												}
											});
										}
									});
						} else {

							ChipsOfferPopup pop = new ChipsOfferPopup(
									store.context, store.fromMenu,
									"Not   Enough   Chips",
									"You have insufficient chips to purchase "
											+ avatar);
							pop.setParentView(store);
							pop.show(getStage());
						}
					}
				}
			});

			addActor(iconCount);
			addActor(buyNow);
		}
	}

	/**
	 * Adds a new yellow label each call, centred just above where the buy button sat.
	 */
	private void showOwnedLabel() {

		LabelStyle style = new LabelStyle();
		style.fontColor = Color.YELLOW;
		style.font = game.bebasFont25;

		Label label = new Label("OWNED", style);
		label.setPosition(121, 50, Align.center);
		addActor(label);
	}

	private void recordPurchase(final String avatar, final boolean useCash,
			final int price, final boolean fromMenu) {

		// Outside the menu, ownership goes only into local preferences and the preview opens at
		// once; from the menu it is sent through updatePurchasedItem and the preview waits for
		// success.
		if (!fromMenu) {

			game.preferences.putBoolean(avatar, true);
			showPreview(avatar);
		} else {
			game.updatePurchasedItem(avatar, new AuthCallback() {

				@Override
				public void onSuccess(final String msg) {

					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {

							showPreview(avatar);
						}
					});
				}

				@Override
				public void onError(final String msg) {

					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {

							// Refund the price when the purchase could not be recorded
							if (useCash) {
								// The price is added back to the amount read at the time of the
								// error, e.g. 300 left after a 200 purchase becomes 500; the null
								// callback means the result is not reported.
								game.updateCash(
										game.getCash(fromMenu) + price,
										fromMenu, null);

							} else {

								game.updateBalance(
										game.getBalance(fromMenu) + price,
										fromMenu, null);
							}
							game.showOverlayMessage("unable to purchase item");
						}
					});
				}
			});
		}
	}

	/**
	 * Loads its own copies of the three textures, separate from the ones the constructor loaded,
	 * and wraps them as sprites for the preview dialog.
	 */
	protected void showPreview(String avatar) {

		Array<Sprite> avatarFigures = new Array<Sprite>();
		Texture t1 = new Texture(Gdx.files.internal("data/Avatars/" + avatar
				+ "/1.png"));
		Texture t2 = new Texture(Gdx.files.internal("data/Avatars/" + avatar
				+ "/2.png"));
		Texture t3 = new Texture(Gdx.files.internal("data/Avatars/" + avatar
				+ "/3.png"));

		// Linear filtering smooths the figures when the dialog scales them.
		t1.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		t2.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		t3.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		avatarFigures.add(new Sprite(t1));
		avatarFigures.add(new Sprite(t2));
		avatarFigures.add(new Sprite(t3));

		AvatarPreviewDialog previewDialog = new AvatarPreviewDialog(game,
				avatarFigures, avatar) {

			@Override
			public boolean remove() {
				// Only this dialog draws the figures, so their textures go with it.
				for (Sprite figure : avatarFigures) {
					figure.getTexture().dispose();
				}
				return super.remove();
			}
		};
		// The panel must be on a stage here, since getStage returns null for an actor that is not.
		previewDialog.show(getStage());
	}
}
