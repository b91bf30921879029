/*
 * Builds a full-screen store popup with a home grid of six tab tiles and six content panels: cash
 * packs, chip packs, avatar packs, free-chip offers, card decks and daily offers. The constructor
 * builds every panel, adds each as a child, then shows one chosen by the StoreView argument. The
 * show methods keep exactly one of the seven layers visible, and draw picks the title from that
 * layer. Pack tiles pass a product key to context.buyItem, while deck purchases debit cash or
 * chips here through the context and wait on an AuthCallback.
 */
package app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class StoreDialog extends PopupDialog {
	private Table offersPanel;
	private Table freeChipsPanel;
	public TeenPattiGame context;
	/**
	 * Home layer holding the six tab tiles; while it is visible, onBack closes the dialog instead
	 * of returning here.
	 */
	private Table tabsPanel;
	private Table cashPanel;
	/**
	 * Held as the ScrollPane itself rather than a Table, so the show methods and draw toggle and
	 * test the pane directly.
	 */
	private ScrollPane avatarsPane;
	private Table chipsPanel;
	private Table decksPanel;
	/**
	 * Scratch colour reused by the offers strip on every frame to save and restore the shared font
	 * colour without allocating.
	 */
	protected Color textColor = new Color();

	/**
	 * Passed unchanged to every context call for balance, cash, level, purchases and deck
	 * selection, so all reads and writes here use the same flag the dialog was opened with.
	 */
	public boolean fromMenu;

	/**
	 * The panels must all exist before addActor and the show methods run, because every show
	 * method dereferences all seven layers.
	 */
	public StoreDialog(final TeenPattiGame context, boolean isMine, StoreView view) {
		super(context.defaultFont, Color.WHITE);
		this.context = context;
		this.fromMenu = isMine;
		setBackground(context.uiSkin.getDrawable("store_bg"));

		buildTabs();
		buildCashPanel();
		buildChipsPanel();
		buildAvatarsPanel();
		buildFreeChipsPanel();

		// Must run after buildFreeChipsPanel: both assign dataJson, and the deck lists rebuilt
		// later by the deck tab listener iterate dataJson, so the deck file has to be the last one
		// parsed.
		buildDecksPanel();
		buildOffersPanel();

		// Children draw in insertion order, so later panels paint over earlier ones wherever two
		// of them are visible at once.
		addActor(tabsPanel);
		addActor(chipsPanel);
		addActor(cashPanel);
		addActor(avatarsPane);
		addActor(freeChipsPanel);
		addActor(decksPanel);
		addActor(offersPanel);

		// Placed at fixed coordinates in the top-left corner; it routes to onBack, so it either
		// returns to the home grid or closes the dialog.
		Image backBtn = new Image(context.uiSkin.getDrawable("back"));
		backBtn.setSize(43f, 43f);
		backBtn.setPosition(19.37f, 426.2f);
		addActor(backBtn);
		backBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				onBack();
			}
		});

		// One "plus" drawable is shared by both balance badges below and drawn at a fixed offset
		// after the image, so it sits on top of it.
		final Drawable plusC = context.uiSkin.getDrawable("plusc");
		Image img = new Image(context.uiSkin.getDrawable("money")) {

			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
				plusC.draw(batch, getX() + 118f, getY() + 3f, plusC.getMinWidth(), plusC.getMinHeight());
			}

		};
		img.setPosition(106.94f, 425.98f);
		img.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				// The check skips the click sound and the panel switch when the cash panel is
				// already showing.
				if (!cashPanel.isVisible()) {
					SoundManager.playButtonClick();
					showCashPanel();
				}
			}
		});
		addActor(img);

		img = new Image(context.uiSkin.getDrawable("chips")) {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
				plusC.draw(batch, getX() + 135f, getY() + 7f, plusC.getMinWidth(), plusC.getMinHeight());
			}
		};
		img.setPosition(543.49f, 423.01f);
		img.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				// Same guard as the cash badge, for the chips panel.
				if (!chipsPanel.isVisible()) {
					SoundManager.playButtonClick();
					showChipsPanel();
				}
			}
		});
		addActor(img);
		// A view that matches none of the branches, such as null, leaves all seven layers at
		// scene2d's default visible state.
		if (view == StoreView.defaultView) {
			showShopTab();
		} else if (view == StoreView.cashView) {
			showCashPanel();
		} else if (view == StoreView.chipsView) {
			showChipsPanel();
		} else if (view == StoreView.deckView) {
			showDecksPanel();
		} else if (view == StoreView.avtarView) {
			showAvatarsPanel();
		} else if (view == StoreView.freeChipsView) {
			showFreeChipsPanel();
		} else if (view == StoreView.offersView) {
			showOffersPanel();
		}

	}

	/**
	 * Assigned only in buildDecksPanel, before its first call to addStandardDecks; createDeckItem
	 * and selectListener read them, so they must be set before any deck row is built.
	 */
	private Label.LabelStyle nameStyle, priceStyle;
	private Drawable stripDrawable, chipDrawable, moneyDrawable, buyDrawable, useDrawable, usingDrawable;
	/**
	 * Parsed JSON root iterated by the four deck list builders; each array entry is read by key
	 * (Deck, Category, img back, img deck, Cash, Chips, unlock level).
	 */
	private JsonValue dataJson;

	private void buildDecksPanel() {
		nameStyle = new Label.LabelStyle();
		nameStyle.font = context.bebasFont25;
		priceStyle = new Label.LabelStyle();
		priceStyle.font = context.bebasFont25;

		decksPanel = new Table();
		// Covers the whole 800x480 dialog, with content aligned to the top, so the category button
		// row sits 70 px below the top edge.
		decksPanel.setBounds(0, 0, 800, 480);
		decksPanel.align(Align.top);
		Drawable basic_focus = context.uiSkin.getDrawable("basic_focus-min");
		Drawable basic = context.uiSkin.getDrawable("basic-min");

		Drawable country_focus = context.uiSkin.getDrawable("country_focus-min");
		Drawable country = context.uiSkin.getDrawable("country-min");

		Drawable elite_focus = context.uiSkin.getDrawable("elite_focus-min");
		Drawable elite = context.uiSkin.getDrawable("elite-min");

		Drawable owned_focus = context.uiSkin.getDrawable("owned_focus-min");
		Drawable owned = context.uiSkin.getDrawable("owned-min");
		// The four category buttons use the focus drawable for both the pressed and the checked
		// state, so the checked category stays highlighted.
		HorizontalGroup horizontalGroup = new HorizontalGroup();

		final Button basicButton = new Button(basic, basic_focus, basic_focus) {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
			}
		};

		final Button countryButton = new Button(country, country_focus, country_focus) {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
			}
		};

		final Button eliteButton = new Button(elite, elite_focus, elite_focus) {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
			}
		};

		final Button ownedButton = new Button(owned, owned_focus, owned_focus) {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
			}
		};

		horizontalGroup.addActor(basicButton);
		horizontalGroup.addActor(countryButton);
		horizontalGroup.addActor(eliteButton);
		horizontalGroup.addActor(ownedButton);
		decksPanel.add(horizontalGroup).padTop(70);

		// Added as a free child rather than a table cell, so layout does not move it; the stack,
		// added afterwards as a cell, draws over this frame.
		Image img = new Image(context.uiSkin.getDrawable("popup"));
		img.setSize(744, 320);
		img.setPosition(28, 23);
		decksPanel.addActor(img);

		final Table standard = new Table();
		final Table country_ = new Table();
		final Table elite_ = new Table();
		final Table owned_ = new Table();

		// The four category tables overlap in one Stack cell; the change listener shows only the
		// one whose button is checked.
		final Stack stack = new Stack();
		stack.addActor(standard);
		stack.addActor(country_);
		stack.addActor(elite_);
		stack.addActor(owned_);

		// Overwrites the games.json root that buildFreeChipsPanel left in dataJson.
		dataJson = new JsonReader().parse(Gdx.files.internal("data/decks/decks.json"));

		Table standardList = new Table();
		// Each list scrolls inside a fixed 300 px tall viewport, so long categories scroll instead
		// of growing the panel.
		standard.add(new ScrollPane(standardList)).padTop(10).height(300).padBottom(10);

		Table eliteList = new Table();
		elite_.add(new ScrollPane(eliteList)).padTop(10).height(300).padBottom(10);

		Table ownedList = new Table();
		ownedList.align(Align.top);
		owned_.add(new ScrollPane(ownedList)).padTop(10).height(300).padBottom(10);

		Table countryList = new Table();
		countryList.align(Align.top);
		country_.add(new ScrollPane(countryList)).padTop(10).height(300).padBottom(10);

		// These drawables are shared by every deck row and must be loaded before addStandardDecks
		// below calls createDeckItem.
		stripDrawable = context.uiSkin.getDrawable("strip-min");
		chipDrawable = context.uiSkin.getDrawable("chip-min");
		moneyDrawable = context.uiSkin.getDrawable("MONEY-min");
		buyDrawable = context.uiSkin.getDrawable("2500_BUTTON");
		useDrawable = context.uiSkin.getDrawable("use-min");
		usingDrawable = context.uiSkin.getDrawable("using-min");
		// Fills the standard list once here, before the category listener below is attached.
		addStandardDecks(standardList);
		decksPanel.row();
		decksPanel.add(stack);

		// Rebuilds only the checked category's list, so purchase state read through hasPurchased
		// is current each time a category is picked; for example, a deck bought from the Elite
		// list leaves it and shows under Owned the next time either is opened.
		ChangeListener listener = new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {

				if (basicButton.isChecked()) {
					// Clearing first keeps rows from piling up, because each category change
					// appends a full new set of rows.
					standardList.clear();
					addStandardDecks(standardList);
				} else if (eliteButton.isChecked()) {
					eliteList.clear();
					addEliteDecks(eliteList);
				} else if (countryButton.isChecked()) {
					countryList.clear();
					addCountryDecks(countryList);
				} else if (ownedButton.isChecked()) {
					ownedList.clear();
					addOwnedDecks(ownedList);
				}

				standard.setVisible(basicButton.isChecked());
				country_.setVisible(countryButton.isChecked());
				elite_.setVisible(eliteButton.isChecked());
				owned_.setVisible(ownedButton.isChecked());
			}
		};

		basicButton.addListener(listener);
		countryButton.addListener(listener);
		eliteButton.addListener(listener);
		ownedButton.addListener(listener);

		// A separate listener so the click sound plays on every tap, including taps that do not
		// change the checked button.
		ClickListener clickSound = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playButtonClick();
			}
		};
		basicButton.addListener(clickSound);
		countryButton.addListener(clickSound);
		eliteButton.addListener(clickSound);
		ownedButton.addListener(clickSound);
		ButtonGroup<Button> group = new ButtonGroup<Button>();
		// Min and max of one keep exactly one category checked, so exactly one branch of the
		// listener runs and one stacked layer stays visible.
		group.setMinCheckCount(1);
		group.setMaxCheckCount(1);
		group.add(basicButton);
		group.add(countryButton);
		group.add(eliteButton);
		group.add(ownedButton);
		// setChecked fires the ChangeListener above. It refills standardList and hides the
		// other three stacked layers. Without this call, all four layers would draw over each
		// other.
		basicButton.setChecked(true);
	}

	/**
	 * Adds one row per Standard deck not yet purchased; the row always shows the Chips value as
	 * its price, while the currency icon and payment path follow whether the entry has a Cash
	 * value.
	 */
	private void addStandardDecks(Table standard) {
		for (JsonValue val : dataJson) {
			String name = val.getString("Deck");
			String category = val.getString("Category");
			// compareToIgnoreCase returning 0 is a case-insensitive equality test, so "standard"
			// and "STANDARD" both match.
			if (category.compareToIgnoreCase("Standard") == 0) {
				if (!context.hasPurchased(name, fromMenu)) {
					String back = val.getString("img back");
					String cash = val.getString("Cash");
					String chips = val.getString("Chips");
					String unlock_level = val.getString("unlock level");
					try {
						standard.add(
								createDeckItem(stripDrawable, context.deckSkin.getDrawable(back), name, null, chips, cash != null, false, false, unlock_level))
								.padBottom(5);
						standard.row();
					} catch (Exception e) {
						System.out.println(e.getMessage());
					}
				}
			}
		}
	}

	/**
	 * Elite rows show the single full-deck image named by "img deck" and price in Cash when
	 * present, otherwise in Chips; for example, Cash "10" with Chips "5000" gives price "10" and
	 * the cash path.
	 */
	private void addEliteDecks(Table elite) {

		for (JsonValue val : dataJson) {
			String name = val.getString("Deck");
			String category = val.getString("Category");
			if (category.compareToIgnoreCase("Elite") == 0) {
				if (!context.hasPurchased(name, fromMenu)) {
					String deck = val.getString("img deck");
					String back = val.getString("img back");
					String cash = val.getString("Cash");
					String chips = val.getString("Chips");
					String unlock_level = val.getString("unlock level");
					try {
						elite.add(
								createDeckItem(stripDrawable, context.deckSkin.getDrawable(back), name, deck, cash == null ? chips : cash, cash != null, true,
										false, unlock_level)).padBottom(5);
						elite.row();
					} catch (Exception e) {
						System.out.println(e.getMessage());
					}
				}
			}
		}
	}

	/**
	 * Same pricing rule as the elite list, but the row shows five card backs; this loop has no try
	 * block, so an exception while building a row propagates out.
	 */
	private void addCountryDecks(Table country) {

		for (JsonValue val : dataJson) {
			String name = val.getString("Deck");
			String category = val.getString("Category");
			if (category.compareToIgnoreCase("Country") == 0) {
				if (!context.hasPurchased(name, fromMenu)) {
					String back = val.getString("img back");
					String cash = val.getString("Cash");
					String chips = val.getString("Chips");
					String unlock_level = val.getString("unlock level");
					country.add(createDeckItem(stripDrawable, context.deckSkin.getDrawable(back), name, null, cash == null ? chips : cash, cash != null, false,
							false, unlock_level)).padBottom(5);
					country.row();
				}
			}
		}
	}

	/**
	 * Lists every purchased deck from any category with no price; isSelected true turns the button
	 * into a use/using toggle, and elite decks still show their single deck image.
	 */
	private void addOwnedDecks(Table owned) {

		for (JsonValue val : dataJson) {
			String name = val.getString("Deck");
			if (context.hasPurchased(name, fromMenu)) {
				String deck = val.getString("img deck");
				String category = val.getString("Category");
				boolean isElite = category.compareToIgnoreCase("Elite") == 0;
				String back = val.getString("img back");
				String unlock_level = val.getString("unlock level");
				owned.add(createDeckItem(stripDrawable, context.deckSkin.getDrawable(back), name, deck, null, false, isElite, true, unlock_level)).padBottom(5);
				owned.row();
			}
		}
	}

	/**
	 * The one deck button currently showing the "using" drawable; selectListener and the purchase
	 * callbacks reset it to "use" before replacing it.
	 */
	private Image selectedImage;
	/**
	 * One listener instance shared by every owned deck button; the deck name is taken from the
	 * clicked image's name rather than captured in a closure.
	 */
	private ClickListener selectListener = new ClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			if (selectedImage != null) {
				selectedImage.setDrawable(useDrawable);
			}

			SoundManager.playButtonClick();

			// The listener is only attached to the buy/use Image, which has no children, so the
			// event target is that image.
			selectedImage = (Image) event.getTarget();
			selectedImage.setDrawable(usingDrawable);

			// The image's name was set to the deck name in createDeckItem, so this stores which
			// deck is selected.
			context.setSelectedDeck(selectedImage.getName(), fromMenu);
		}
	};

	/**
	 * Returns one deck row: name and card preview on the left, then either a lock badge or a
	 * currency icon, price and buy button on the right. The buy button's listener either purchases
	 * the deck or, for owned decks, selects it through selectListener.
	 */
	private Actor createDeckItem(Drawable bg, Drawable back, final String name, String deck, String price, final boolean cash, boolean isElite,
			final boolean isSelected, String unlock_level) {
		Table table = new Table();
		table.pad(10, 10, 10, 10);
		table.align(Align.left);
		table.setBackground(bg);
		Table table1 = new Table();
		// Underscores become three spaces, as in "A_B" to "A   B"; the wide span sets the label
		// above the row of card images.
		table1.add(new Label(name.replaceAll("_", "   "), nameStyle)).align(Align.left).colspan(!isElite ? 13 : 2).padBottom(3);
		table1.row();
		if (!isElite) {
			// Non-elite decks preview their back image five times side by side.
			for (int i = 0; i < 5; i++) {
				Image image = new Image(back);

				table1.add(image);
			}
		} else {
			Image image = new Image(context.deckSkin.getDrawable(deck));

			table1.add(image);
		}
		table.add(table1);

		// The currency icon is the money drawable when cash is true, otherwise the chip drawable.
		final Image img1 = new Image(cash ? moneyDrawable : chipDrawable);
		final Label priceLabel = new Label(price, priceStyle);
		final Image useImg = new Image(buyDrawable);
		// Tagging the button with the deck name lets the shared selectListener find the deck
		// later.
		useImg.setName(name);

		int level = context.getLevel(fromMenu);

		// Locks the row when the required level is above the player's: unlock "5" at level 3 shows
		// the lock badge and no price or buy button, so the purchase listener below has nothing
		// visible to click. unlock_level must parse as an integer.
		if (Integer.parseInt(unlock_level) > level) {
			table.add(new Image(context.uiSkin.getDrawable("locked_btn")){
				@Override
				public void draw(Batch batch, float pa) {
					super.draw(batch, pa);
					// Draws the unlock text 30 px above the badge's bottom edge, centred and
					// wrapped to the badge width.
					context.kingRichardFont20.draw(batch, "Unlock at level " + unlock_level, getX(), getY() + 30,  getWidth(), Align.center, true);
				}
			}).expandX().align(Align.right).padTop(23);
		} else {
			table.add(img1).expandX().align(Align.right).padLeft(5).padTop(23);
			table.add(priceLabel).padLeft(5).padTop(23);
			table.add(useImg).padLeft(10).padTop(23);
		}

		// Owned rows hide the currency icon and turn the button into "using" for the current deck,
		// "use" for the others.
		if (isSelected) {
			img1.setVisible(false);
		
			// The match ignores case, and the matching button becomes selectedImage so the next
			// selection resets it to "use".
			if (name.compareToIgnoreCase(context.getSelectedDeck(fromMenu)) == 0) {

				useImg.setDrawable(usingDrawable);
				selectedImage = useImg;
			} else {
				useImg.setDrawable(useDrawable);
			}

			useImg.addListener(selectListener);
		} else {

			// Purchase path for decks not yet owned; the cash flag picks whether cash or chips are
			// debited.
			useImg.addListener(new ClickListener() {
				@Override
				public void clicked(final InputEvent event, float x, float y) {
					if (cash) {
						long cashNow = context.getCash(fromMenu);
						int cashPrice = Integer.parseInt(price);
						// With enough cash, for example 120 against a price of 50, the new total
						// 70 is sent through updateCash; otherwise an offer popup for cash opens.
						if (cashNow >= cashPrice) {
							// The buy listener is swapped for selectListener before the remote
							// update finishes, so a second tap selects the deck instead of buying
							// it twice.
							useImg.removeListener(this);
							useImg.addCaptureListener(selectListener);
							// updateCash takes an int, so the long difference is cast here.
							context.updateCash((int) (cashNow - cashPrice), fromMenu, new AuthCallback() {
								@Override
								public void onSuccess(String data) {
									// On success the price, icon and button are all hidden and the
									// deck is recorded as purchased, then the card-back preview
									// opens.
									priceLabel.setVisible(false);
									img1.setVisible(false);
									useImg.setVisible(false);
									if (selectedImage != null) {
										selectedImage.setDrawable(useDrawable);
									}
									selectedImage = useImg;
									context.markPurchased(name, fromMenu);

									showCardBackPreview(name);

								}

								@Override
								public void onError(String errMsg) {
									// The error text is posted to the render thread through
									// postRunnable, so the UI call does not run on the callback's
									// thread.
									Gdx.app.postRunnable(new Runnable() {
										@Override
										public void run() {
											context.showOverlayMessage("Unable to purchase try again later");
										}
									});
								}
							});
						} else {
							// setUseCash(true) tells the offer popup to offer cash; setParentView
							// hands it this dialog.
							ChipsOfferPopup dialog = new ChipsOfferPopup(context, fromMenu, "Not   Enough   Cash", "Unfortunately you don't have enough \n"
									+ "Cash to buy this pack");
							dialog.setUseCash(true);
							dialog.setParentView(StoreDialog.this);
							dialog.show(context.stage);
						}

					} else {
						long chipsNow = context.getBalance(fromMenu);
						// A deck with no price cannot be bought with chips, so the tap does
						// nothing.
						if (price == null)
							return;
						int chipsPrice = Integer.parseInt(price);
						if (chipsNow >= chipsPrice) {
							useImg.removeListener(this);
							useImg.addCaptureListener(selectListener);
							// Chip balances stay long; for example, 8000 chips against a price of
							// 5000 sends 3000.
							context.updateBalance(chipsNow - chipsPrice, fromMenu, new AuthCallback() {
								@Override
								public void onSuccess(String data) {
									priceLabel.setVisible(false);
									img1.setVisible(false);

									// Unlike the cash path, a chip purchase keeps the button
									// visible as "using" and also makes the new deck the selected
									// one.
									useImg.setDrawable(usingDrawable);

									if (selectedImage != null) {
										selectedImage.setDrawable(useDrawable);
									}
									selectedImage = useImg;
									context.markPurchased(name, fromMenu);
									context.setSelectedDeck(name, fromMenu);

									showCardBackPreview(name);
								}

								@Override
								public void onError(String errMsg) {
									Gdx.app.postRunnable(new Runnable() {
										@Override
										public void run() {
											context.showOverlayMessage("Unable to purchase try again later");
										}
									});
								}
							});
						} else {

							ChipsOfferPopup dialog = new ChipsOfferPopup(context, fromMenu, "Not   Enough   Chips", "Unfortunately you don't have enough \n"
									+ "Chips to buy this pack");
							dialog.setParentView(StoreDialog.this);
							dialog.setUseCash(false);
							dialog.show(getStage());

						}
					}
					// Marks the tap as handled so it does not propagate to parent actors.
					event.handle();
				}
			});

		}
		return table;
	}
	
	/**
	 * Looks up the sprite named by the deck name plus "_back" in the deck atlas and shows it alone
	 * in a preview dialog.
	 */
	private void showCardBackPreview(String name) {
		Array<Sprite> sprites = new Array<Sprite>();
		Sprite sprite = context.deckSkin.getAtlas().createSprite((name + "_back"));
		sprites.add(sprite);
		AvatarPreviewDialog dialog = new AvatarPreviewDialog(context, sprites, name);
		dialog.show(context.stage);
		
	}

	/**
	 * Builds a scrolling list of 704x100 offer rows over a 734x372 frame: two fixed rows, then one
	 * per app entry in games.json.
	 */
	private void buildFreeChipsPanel() {
		freeChipsPanel = new Table();
		Image img = new Image(context.uiSkin.getDrawable("popup"));
		img.setSize(734, 372);
		freeChipsPanel.addActor(img);

		// Leaves games.json in dataJson until buildDecksPanel replaces it with the deck data.
		dataJson = new JsonReader().parse(Gdx.files.internal("games.json"));

		Table freeStuffTable = new Table();

		OfferItem item = new OfferItem(context, fromMenu, context.uiSkin.getDrawable("WATCH VIDEO"), "Watch   Video", "Watch a video to earn chips", null,
				"GET   $1500");
		// Only this row receives a parent dialog; the invite row and the app rows are built
		// without one.
		item.setParentDialog(this);
		freeStuffTable.add(item).width(704).height(100);
		freeStuffTable.row();

		freeStuffTable.add(
				new OfferItem(context, fromMenu, context.uiSkin.getDrawable("INVITE FRIENDS"), "Invite   Friends", "For every invite you get 500 chips", null,
						"INVITE")).width(704).height(100);
		freeStuffTable.row();

		for (JsonValue val : dataJson) {
			String icon = val.getString("Icon");
			String pkg = val.getString("Package");

			String title = val.getString("Title");
			String detail = val.getString("Detail");

			// Only entries for which hasDownloadedApp returns false get an offer row. A failure
			// building one row is logged and skips just that row.
			if (!context.hasDownloadedApp(pkg)) {
				try {
					freeStuffTable.add(new OfferItem(context, fromMenu, context.uiSkin.getDrawable(icon), title, detail, pkg, "GET   $2500")).width(704).height(100);
					freeStuffTable.row();
				} catch (Exception e) {
					System.out.println("StoreDialog.initFreeChipsPanel() " + e.getMessage());
				}
			}
		}
		ScrollPane pane = new ScrollPane(freeStuffTable);
		// Inset 15 px inside the frame so the list sits within the popup image's border.
		pane.setBounds(15, 15, 704, 342);
		freeChipsPanel.addActor(pane);
		// Bounds are set after the children are added; the children are positioned relative to the
		// panel, so only the panel moves.
		freeChipsPanel.setBounds(32, 35, 734, 372);
	}

	/**
	 * One 242x381 AvatarPanel per pack in a single horizontally scrolling row.
	 */
	private void buildAvatarsPanel() {
		Table table = new Table();

		JsonReader reader = new JsonReader();
		JsonValue root = reader.parse(Gdx.files.internal("data/Avatars/avatar.json"));

		for (JsonValue val : root) {
			String packName = val.getString("Pack Name");
			String priceCash = val.getString("Cash");
			String priceChips = val.getString("Coins");
			// Price is the Cash value when present, otherwise Coins; the last argument tells the
			// item which currency applies.
			table.add(createAvatarItem(packName, context.hasPurchased(packName, fromMenu), (priceCash == null ? priceChips : priceCash), priceCash != null)).width(
					242).height(381);
		}
		avatarsPane = new ScrollPane(table);
		avatarsPane.setBounds(25, 25, 750, 381);

	}

	private Actor createAvatarItem(String packName, boolean isPurchased, String price, boolean isCash) {
		return new AvatarPanel(this, packName, isPurchased, price, isCash);
	}

	/**
	 * Eight chip-pack tiles in a 4x2 grid of 177x180 images at fixed positions, top row at y
	 * 223.66 and bottom row at y 33.9. Each tile draws its stored price with drawLabel and, when
	 * tapped, passes the same product key to context.buyItem.
	 */
	private void buildChipsPanel() {
		chipsPanel = new Table();

		Image bg = new Image(context.uiSkin.getDrawable("BG_red"));
		chipsPanel.addActor(bg);

		Image chip1 = new Image(context.uiSkin.getDrawable("50k")) {
			@Override
			public void draw(Batch batch, float a) {
				super.draw(batch, a);
				// The price is drawn after the tile, so it appears on top, read from preferences
				// under the tile's product key.
				drawLabel(batch, "tp_01", getX(), getY());
			}
		};
		chip1.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				SoundManager.playButtonClick();
				// Buying is left to the context; this panel neither changes balances nor waits for
				// a result.
				context.buyItem("tp_01");
			}
		});
		chip1.setSize(177, 180);
		chip1.setPosition(29.97f, 223.66f);
		chipsPanel.addActor(chip1);

		Image chip2 = new Image(context.uiSkin.getDrawable("150k")) {
			@Override
			public void draw(Batch batch, float a) {
				super.draw(batch, a);
				drawLabel(batch, "tp_02", getX(), getY());
			}
		};
		chip2.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				SoundManager.playButtonClick();
				context.buyItem("tp_02");
			}
		});
		chip2.setSize(177, 180);
		chip2.setPosition(216.97f, 223.66f);
		chipsPanel.addActor(chip2);

		Image chip3 = new Image(context.uiSkin.getDrawable("3lac")) {
			@Override
			public void draw(Batch batch, float a) {
				super.draw(batch, a);
				drawLabel(batch, "tp_03", getX(), getY());
			}
		};
		chip3.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				SoundManager.playButtonClick();
				context.buyItem("tp_03");
			}
		});
		chip3.setSize(177, 180);
		chip3.setPosition(403.97f, 223.66f);
		chipsPanel.addActor(chip3);

		Image chip4 = new Image(context.uiSkin.getDrawable("8lac")) {
			@Override
			public void draw(Batch batch, float a) {
				super.draw(batch, a);
				drawLabel(batch, "tp_04", getX(), getY());
			}
		};
		chip4.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				SoundManager.playButtonClick();
				context.buyItem("tp_04");
			}
		});
		chip4.setSize(177, 180);
		chip4.setPosition(588.97f, 223.66f);
		chipsPanel.addActor(chip4);

		Image chip5 = new Image(context.uiSkin.getDrawable("20lac")) {
			@Override
			public void draw(Batch batch, float a) {
				super.draw(batch, a);
				drawLabel(batch, "tp_05", getX(), getY());
			}
		};
		chip5.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				SoundManager.playButtonClick();
				context.buyItem("tp_05");
			}
		});
		chip5.setSize(177, 180);
		chip5.setPosition(29.97f, 33.9f);
		chipsPanel.addActor(chip5);

		Image chip6 = new Image(context.uiSkin.getDrawable("50lac")) {
			@Override
			public void draw(Batch batch, float a) {
				super.draw(batch, a);
				drawLabel(batch, "tp_06", getX(), getY());
			}
		};
		chip6.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				SoundManager.playButtonClick();
				context.buyItem("tp_06");
			}
		});
		chip6.setSize(177, 180);
		chip6.setPosition(216.97f, 33.9f);
		chipsPanel.addActor(chip6);

		Image chip7 = new Image(context.uiSkin.getDrawable("1cr")) {
			@Override
			public void draw(Batch batch, float a) {
				super.draw(batch, a);
				drawLabel(batch, "tp_07", getX(), getY());
			}
		};
		chip7.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				SoundManager.playButtonClick();
				context.buyItem("tp_07");
			}
		});
		chip7.setSize(177, 180);
		chip7.setPosition(403.97f, 33.9f);
		chipsPanel.addActor(chip7);

		Image chip8 = new Image(context.uiSkin.getDrawable("3cr")) {
			@Override
			public void draw(Batch batch, float a) {
				super.draw(batch, a);
				drawLabel(batch, "tp_08", getX(), getY());
			}
		};
		chip8.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				SoundManager.playButtonClick();
				context.buyItem("tp_08");
			}
		});
		chip8.setSize(177, 180);
		chip8.setPosition(588.97f, 33.9f);
		chipsPanel.addActor(chip8);
	}

	/**
	 * Same 4x2 layout as the chip panel, for cash packs; each price label is drawn 3 px lower than
	 * on the chip tiles.
	 */
	private void buildCashPanel() {
		cashPanel = new Table();

		Image bg = new Image(context.uiSkin.getDrawable("BG_red"));
		cashPanel.addActor(bg);

		Image cash1 = new Image(context.uiSkin.getDrawable("10")) {
			@Override
			public void draw(Batch batch, float a) {
				super.draw(batch, a);
				drawLabel(batch, "10_cash", getX(), getY() - 3);
			}
		};
		cash1.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				SoundManager.playButtonClick();
				context.buyItem("10_cash");
			}
		});
		cash1.setSize(177, 180);
		cash1.setPosition(29.97f, 223.66f);
		cashPanel.addActor(cash1);

		Image cash2 = new Image(context.uiSkin.getDrawable("25")) {
			@Override
			public void draw(Batch batch, float a) {
				super.draw(batch, a);
				drawLabel(batch, "25_cash", getX(), getY() - 3);
			}
		};
		cash2.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				SoundManager.playButtonClick();
				context.buyItem("25_cash");
			}
		});
		cash2.setSize(177, 180);
		cash2.setPosition(216.97f, 223.66f);
		cashPanel.addActor(cash2);

		Image cash3 = new Image(context.uiSkin.getDrawable("50")) {
			@Override
			public void draw(Batch batch, float a) {
				super.draw(batch, a);
				drawLabel(batch, "50_cash", getX(), getY() - 3);
			}
		};
		cash3.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				SoundManager.playButtonClick();
				context.buyItem("50_cash");
			}
		});
		cash3.setSize(177, 180);
		cash3.setPosition(403.97f, 223.66f);
		cashPanel.addActor(cash3);

		Image cash4 = new Image(context.uiSkin.getDrawable("250")) {
			@Override
			public void draw(Batch batch, float a) {
				super.draw(batch, a);
				drawLabel(batch, "250_cash", getX(), getY() - 3);
			}

		};
		cash4.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				SoundManager.playButtonClick();
				context.buyItem("250_cash");
			}
		});
		cash4.setSize(177, 180);
		cash4.setPosition(588.97f, 223.66f);
		cashPanel.addActor(cash4);

		Image cash5 = new Image(context.uiSkin.getDrawable("500")) {
			@Override
			public void draw(Batch batch, float a) {
				super.draw(batch, a);
				drawLabel(batch, "500_cash", getX(), getY() - 3);
			}
		};
		cash5.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				SoundManager.playButtonClick();
				context.buyItem("500_cash");
			}
		});
		cash5.setSize(177, 180);
		cash5.setPosition(29.97f, 33.9f);
		cashPanel.addActor(cash5);

		Image cash6 = new Image(context.uiSkin.getDrawable("750")) {
			@Override
			public void draw(Batch batch, float a) {
				super.draw(batch, a);
				drawLabel(batch, "750_cash", getX(), getY() - 3);
			}
		};
		cash6.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				SoundManager.playButtonClick();
				context.buyItem("750_cash");
			}
		});
		cash6.setSize(177, 180);
		cash6.setPosition(216.97f, 33.9f);
		cashPanel.addActor(cash6);

		Image cash7 = new Image(context.uiSkin.getDrawable("1000")) {
			@Override
			public void draw(Batch batch, float a) {
				super.draw(batch, a);
				drawLabel(batch, "1000_cash", getX(), getY() - 3);
			}
		};
		cash7.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				SoundManager.playButtonClick();
				context.buyItem("1000_cash");
			}
		});
		cash7.setSize(177, 180);
		cash7.setPosition(403.97f, 33.9f);
		cashPanel.addActor(cash7);

		Image cash8 = new Image(context.uiSkin.getDrawable("5000")) {
			@Override
			public void draw(Batch batch, float a) {
				super.draw(batch, a);
				drawLabel(batch, "5000_cash", getX(), getY() - 3);
			}
		};
		cash8.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				SoundManager.playButtonClick();
				context.buyItem("5000_cash");
			}
		});
		cash8.setSize(177, 180);
		cash8.setPosition(588.97f, 33.9f);
		cashPanel.addActor(cash8);
	}

	/**
	 * Six tab tiles in a 3x2 grid; each tap plays the click sound and switches to its panel
	 * through the matching show method.
	 */
	private void buildTabs() {
		tabsPanel = new Table();
		Image chips_tab = new Image(context.uiSkin.getDrawable("chips_tab"));
		chips_tab.setPosition(36.97f, 223.66f);
		chips_tab.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				SoundManager.playButtonClick();
				showChipsPanel();
			}
		});
		tabsPanel.addActor(chips_tab);

		Image cash_tab = new Image(context.uiSkin.getDrawable("cash_tab"));
		cash_tab.setPosition(281.83f, 223.66f);
		cash_tab.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				SoundManager.playButtonClick();
				showCashPanel();
			}
		});
		tabsPanel.addActor(cash_tab);

		Image free_stuff_tab = new Image(context.uiSkin.getDrawable("free stuff_tab"));
		free_stuff_tab.setPosition(528.97f, 223.66f);
		free_stuff_tab.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				SoundManager.playButtonClick();
				showFreeChipsPanel();
				System.out.println("free stuff_tab clicked");
			}
		});
		tabsPanel.addActor(free_stuff_tab);

		Image avtar_Tab = new Image(context.uiSkin.getDrawable("avatars_tab"));

		avtar_Tab.setPosition(36.97f, 30.9f);
		avtar_Tab.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				SoundManager.playButtonClick();
				showAvatarsPanel();
				System.out.println("avtar clicked");
			}
		});
		tabsPanel.addActor(avtar_Tab);

		Image decks_tab = new Image(context.uiSkin.getDrawable("decks_tab"));

		decks_tab.setPosition(281.83f, 30.9f);
		decks_tab.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				SoundManager.playButtonClick();
				showDecksPanel();
			}
		});
		tabsPanel.addActor(decks_tab);

		Image offers_tab = new Image(context.uiSkin.getDrawable("offers_tab"));
		offers_tab.setPosition(528.97f, 30.9f);
		offers_tab.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				SoundManager.playButtonClick();
				showOffersPanel();
			}
		});
		tabsPanel.addActor(offers_tab);

	}

	/**
	 * Draws the balance bar and title on top of the children every frame, so values changed
	 * elsewhere appear without rebuilding any panel.
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// x is absolute while y follows the dialog, so the numbers track vertical movement only.
		context.kingRichardFont20.draw(batch, GameUtils.formatShort(context.getBalance(fromMenu)), 603, getY() + 455);
		context.kingRichardFont20.draw(batch, "" + context.getCash(fromMenu), 170, getY() + 453);

		// The title comes from the first visible layer in this order; for example, if "SHOP"
		// measures 80 px it is drawn from x 360, centred on x 400.
		if (tabsPanel.isVisible()) {
			context.bebasFont40.draw(batch, "SHOP", 400 - GameUtils.measureText(context.bebasFont40, "SHOP") / 2, getY() + 465);
		} else if (cashPanel.isVisible()) {
			context.bebasFont40.draw(batch, "CASH", 400 - GameUtils.measureText(context.bebasFont40, "CASH") / 2, getY() + 465);
		} else if (chipsPanel.isVisible()) {
			context.bebasFont40.draw(batch, "CHIPS", 400 - GameUtils.measureText(context.bebasFont40, "CHIPS") / 2, getY() + 465);
		} else if (avatarsPane.isVisible()) {
			context.bebasFont40.draw(batch, "AVATARS", 400 - GameUtils.measureText(context.bebasFont40, "AVATARS") / 2, getY() + 465);
		} else if (freeChipsPanel.isVisible()) {
			context.bebasFont40.draw(batch, "FREE CHIPS", 400 - GameUtils.measureText(context.bebasFont40, "FREE CHIPS") / 2, getY() + 465);
		} else if (decksPanel.isVisible()) {
			context.bebasFont40.draw(batch, "DECKS", 400 - GameUtils.measureText(context.bebasFont40, "DECKS") / 2, getY() + 465);
		} else if (offersPanel.isVisible()) {
			context.bebasFont40.draw(batch, "OFFERS", 400 - GameUtils.measureText(context.bebasFont40, "OFFERS") / 2, getY() + 465);
		}
	}

	/**
	 * From a panel, back returns to the home grid; only from the home grid does it close the
	 * dialog.
	 */
	@Override
	protected void onBack() {
		SoundManager.playButtonClick();
		if (tabsPanel.isVisible()) {
			close();
		} else {
			showShopTab();
		}

	}

	@Override
	public void dismiss(Action action) {
		// After the parent dismiss, the dialog is removed from the context's popup list.
		super.dismiss(action);
		context.removePopup(this);
	}

	/**
	 * Each show method sets exactly one of the seven layers visible and the rest hidden; a new
	 * layer has to be added to all of them.
	 */
	private void showShopTab() {
		tabsPanel.setVisible(true);
		cashPanel.setVisible(false);
		chipsPanel.setVisible(false);
		avatarsPane.setVisible(false);
		freeChipsPanel.setVisible(false);
		decksPanel.setVisible(false);
		offersPanel.setVisible(false);
	}

	public void showChipsPanel() {
		tabsPanel.setVisible(false);
		cashPanel.setVisible(false);
		chipsPanel.setVisible(true);
		avatarsPane.setVisible(false);
		freeChipsPanel.setVisible(false);
		decksPanel.setVisible(false);
		offersPanel.setVisible(false);
	}

	public void showAvatarsPanel() {
		tabsPanel.setVisible(false);
		cashPanel.setVisible(false);
		chipsPanel.setVisible(false);
		avatarsPane.setVisible(true);
		freeChipsPanel.setVisible(false);
		decksPanel.setVisible(false);
		offersPanel.setVisible(false);
	}

	public void showFreeChipsPanel() {
		tabsPanel.setVisible(false);
		cashPanel.setVisible(false);
		chipsPanel.setVisible(false);
		avatarsPane.setVisible(false);
		freeChipsPanel.setVisible(true);
		decksPanel.setVisible(false);
		offersPanel.setVisible(false);
	}

	public void showCashPanel() {
		tabsPanel.setVisible(false);
		cashPanel.setVisible(true);
		chipsPanel.setVisible(false);
		avatarsPane.setVisible(false);
		freeChipsPanel.setVisible(false);
		decksPanel.setVisible(false);
		offersPanel.setVisible(false);
	}

	public void showDecksPanel() {
		tabsPanel.setVisible(false);
		cashPanel.setVisible(false);
		chipsPanel.setVisible(false);
		avatarsPane.setVisible(false);
		freeChipsPanel.setVisible(false);
		decksPanel.setVisible(true);
		offersPanel.setVisible(false);
	}

	public void showOffersPanel() {
		tabsPanel.setVisible(false);
		cashPanel.setVisible(false);
		chipsPanel.setVisible(false);
		avatarsPane.setVisible(false);
		freeChipsPanel.setVisible(false);
		decksPanel.setVisible(false);
		offersPanel.setVisible(true);
	}

	// Draws the stored price text for the given product key, centred on the item image.
	private void drawLabel(Batch batch, String key, float x, float y) {
		// The kingRichardFont27 font is shared, so its colour is copied, forced to white for the
		// price, and restored afterwards.
		Color col = new Color(context.kingRichardFont27.getColor());
		context.kingRichardFont27.setColor(Color.WHITE);
		String price = context.preferences.getString(key);
		// Centres the text on a point 93 px right of x and draws it 91 px above y.
		context.kingRichardFont27.draw(batch, price, 93 + x - GameUtils.measureText(context.kingRichardFont27, price) / 2, 91 + y);
		context.kingRichardFont27.setColor(col);
	}

	/**
	 * Builds the daily offers panel from three preference strings: an offer type, a comma list of
	 * tile drawable names and a matching comma list of product keys.
	 */
	private void buildOffersPanel() {

		offersPanel = new Table();
		Image bg = new Image(context.uiSkin.getDrawable("BG_red"));
		offersPanel.addActor(bg);

		String type = context.preferences.getString("OFFERS_TYPE");
		String offers = context.preferences.getString("offers");
		String offers_ids = context.preferences.getString("offers_ids");
		
		// With any value missing or the type "NA", the panel shows only a notice and returns, so
		// no strip or offer grid is built.
		if(offers == null || offers_ids == null || type == null || type.equals("NA")){
			
			Label label = new Label("NO   OFFERS   TODAY", new Label.LabelStyle(context.bebasFont40, Color.WHITE));
			label.setPosition(400, 240, Align.center);
			offersPanel.addActor(label);
			return;
		}

		// Both lists are read at indices 0 to 3 below, so each must hold at least four entries in
		// the same order.
		String chips_cash[] = offers.split(",");

		String[] pressed = offers_ids.split(",");
		Drawable bar = null;
		// The first two characters of the type name the badge; for example, "2x" gives "2x_small"
		// and the MIXED_STRIP bar.
		final Drawable chips = context.uiSkin.getDrawable(type.substring(0, 2) + "_small");
		if (type.equals("2x") || type.equals("3x")) {
			bar = context.uiSkin.getDrawable("MIXED_STRIP");
		} else {
			if (type.contains("cash")) {
				bar = context.uiSkin.getDrawable("CASH_STRIP");
			} else if (type.contains("chips")) {
				bar = context.uiSkin.getDrawable("CHIPS_STRIP");
			}
		}
		// Green used only while drawing the countdown timer.
		final Color valColor = Color.valueOf("52ba00ff");
		Image strip = new Image(bar) {
			@Override
			public void draw(Batch batch, float a) {
				super.draw(batch, a);
				chips.draw(batch, getX() + 50, getY() + 100, 98, 98);
				// Each "1" gets a leading space, and the text is measured after that, so the
				// centring around x + 370 accounts for the added spaces.
				String timer = context.getTimeUntilMidnight().replace("1", " 1");
				// Saves and restores the large digital font's colour around the green timer text.
				textColor.set(context.digitalFontLarge.getColor());
				context.digitalFontLarge.setColor(valColor);
				context.digitalFontLarge.draw(batch, timer, getX() + 370 - GameUtils.measureText(context.digitalFontLarge, timer) / 2, getY() + 50 + 40);
				context.digitalFontLarge.setColor(textColor);
			}
		};
		Table newTable = new Table();
		newTable.setSize(700, 380);
		newTable.setPosition(50, 30);
		offersPanel.addActor(newTable);
		newTable.align(Align.top);
		// Spans the four offer cells below.
		newTable.add(strip).colspan(4);
		newTable.row();

		int l = 0;

		// row() is never called inside these loops, so all four offers share one row under the
		// strip; l walks 0 to 3 and pairs each drawable with its product key.
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 2; j++) {
				// Captured per tile so each click and price label uses its own key.
				final String offerId = pressed[l];
				Image img = new Image(context.uiSkin.getDrawable(chips_cash[l])) {
					@Override
					public void draw(Batch b, float a) {
						super.draw(b, a);
						drawLabel(b, offerId, getX() + 20, getY());
					}
				};

				img.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						event.handle();
						SoundManager.playButtonClick();
						context.buyItem(offerId);
					}
				});

				// Each offer tile is sized 186x185.
				newTable.add(img).width(186).height(185);
				l++;
			}
		}
	}

	/**
	 * Initial view passed to the constructor: defaultView opens the home grid, and each other
	 * constant opens its panel.
	 */
	public static enum StoreView {
		defaultView, cashView, chipsView, deckView, avtarView, freeChipsView, offersView
	}
}
