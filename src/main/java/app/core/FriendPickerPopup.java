/*
 * The constructor lays out a background with a spinner, an empty scroll pane and a cancel button,
 * then starts a delayed tween whose callback calls loadFriends. loadFriends asks the game for
 * friends. On the render thread it either fills the table with FriendSlot cells and adds the send
 * button, or shows a message and an invite button that leaves the table. The send button gathers
 * the selected ids, passes them to host.fetchFriends, and reports the ids it gets back through
 * sendPlatformStats before dismissing. The loaded flag, set by the listener and read when drawing,
 * stops the spinner.
 */
package app.core;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.List;

/**
 * Friend picker for one table. When friends are found, selected ones are invited. When none are
 * found, it offers to leave the table instead.
 */
public class FriendPickerPopup extends PopupDialog {
	/**
	 * The game, reached through the table; it supplies the skin, fonts, requests and messages.
	 */
	private TeenPattiGame host;
	/**
	 * The table id and type are copied when the popup is built and sent with the leave and stats
	 * requests.
	 */
	private String tableId;
	private String tableType;
	protected boolean sending;
	/**
	 * Set once the friends answer arrives; the background's draw shows the spinner only while it
	 * is false.
	 */
	protected boolean loaded;

	public FriendPickerPopup(final TeenPattiTable teenTable) {
		super(teenTable.game.game.defaultFont, Color.WHITE);
		host = teenTable.game.game;
		tableId = teenTable.tableId;
		this.tableType = teenTable.tableType;
		final Sprite loading = GameUtils.loadSkinSprite(host.uiSkin, "Loading");
		loading.setCenter(loading.getWidth() / 2, loading.getHeight() / 2);

		Image bgImg = new Image(host.uiSkin.getDrawable("invite_bg")) {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				// The background is drawn first, so the spinner sits on top of it.
				super.draw(batch, parentAlpha);
				// spinning loader until the friends list arrives
				if (!loaded) {
					// Re-centred on the background every frame, so the spinner follows the
					// background if it moves.
					loading.setPosition(getX() + getWidth() / 2 - loading.getWidth() / 2, getY() + getHeight() / 2 - loading.getHeight() / 2);
					// Turns 5 degrees per drawn frame, so the spin speed follows the frame rate:
					// 300 degrees per second at 60 fps.
					loading.rotate(-5);
					loading.draw(batch);
				}
			}
		};
		// The background is centred at (400, 240). The cancel button is placed from its edges, and
		// the send button and empty-list widgets use fixed coordinates around that centre.
		bgImg.setPosition(400, 240, Align.center);
		addActor(bgImg);
		final Table friendsTable = new Table();
		final ScrollPane scroll = new ScrollPane(friendsTable);
		// The view is 600 × 200, centred at (400, 230), 10 px below the background's centre.
		scroll.setSize(600, 200);
		scroll.setPosition(400, 230, Align.center);
		addActor(scroll);
		// Scrolls vertically only, because rows are fixed at three slots wide.
		scroll.setScrollingDisabled(true, false);

		// Starts the friends request 0.3 s after the popup opens. The callback fires when the
		// timeline completes, driven by the game's tweenManager.
		Timeline.createParallel().delay(0.3f).setCallback(new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				loadFriends(friendsTable, teenTable);
			}

		}).start(host.tweenManager);
		Image cancel = new Image(host.uiSkin.getDrawable("cancelb"));
		// Pinned 3 px inside the background's top-right corner.
		cancel.setPosition(bgImg.getRight() - cancel.getWidth() - 3, bgImg.getTop() - cancel.getHeight() - 3);
		addActor(cancel);
		cancel.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Calls the overridden close, so a click sound plays before the dismiss.
				close();
			}
		});
	}

	/**
	 * Requests the friends list. The listener may be called off the render thread, so all actor
	 * changes are posted back with postRunnable.
	 */
	protected void loadFriends(final Table friendsTable, final TeenPattiTable teenTable) {
		host.loadFriendsList(new FriendsListener() {

			@Override
			public void onItemsReceived(final List<Friend> list) {
				// Set before posting, so the spinner stops even for a null or empty list.
				loaded = true;
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						// A null list and an empty list both take the empty-state branch.
						if (list != null && list.size() > 0) {
							// at most 50 friends, three per row
							int c = list.size() > 50 ? 50 : list.size();
							for (int i = 0; i < c; i++) {
								// Each cell is 161 + 2 × 20 = 201 px wide, so a full row of three
								// is 603 px.
								friendsTable.add(new FriendSlot(host, list.get(i))).width(161).height(60).pad(20);
								// A new row starts after every third slot, at i = 2, 5, 8 and so
								// on.
								if ((i + 1) % 3 == 0) {
									friendsTable.row();
								}
							}
							// The send button exists only on this branch, where every child of
							// friendsTable is a FriendSlot.
							addSendButton(friendsTable);
						} else {
							LabelStyle ls = new LabelStyle(host.kingFont30, Color.WHITE);
							Label label = new Label("No friend's of you is playing Teen Patti Royale. Invite them and ask to install on their device to play.", ls);
							label.setWrap(true);
							label.setWidth(500);
							label.setAlignment(Align.center);
							// The centre (300, 100) is in the friends table's own coordinates,
							// inside the scroll pane.
							label.setPosition(300, 100, Align.center);
							// Added as a plain actor rather than a cell, so the table's layout
							// does not move it from its set position.
							friendsTable.addActor(label);

							Image invite = new Image(host.uiSkin.getDrawable("invitebtn"));
							// The button is shrunk 20 px in width and 10 px in height from its
							// drawable size, then centred at (400, 105) on the popup.
							invite.setHeight(invite.getHeight() - 10);
							invite.setWidth(invite.getWidth() - 20);
							invite.setPosition(400, 105, Align.center);
							addActor(invite);
							invite.addListener(new ClickListener() {

								@Override
								public void clicked(InputEvent event, float x, float y) {
									SoundManager.playButtonClick();
									// Success and failure end the same way: the popup is dismissed
									// and the player leaves to the lobby.
									teenTable.game.game.leaveTable(tableId, new AuthCallback() {

										@Override
										public void onSuccess(final String result) {
											System.out.println(result + " tabale leaved " + tableId);
											Gdx.app.postRunnable(new Runnable() {

												@Override
												public void run() {
													// dismiss rather than close, so no second click
													// sound follows the one played on the tap.
													FriendPickerPopup.this.dismiss();
													leaveToGame(teenTable);
												}

											});
										}

										@Override
										public void onError(String error) {
											Gdx.app.postRunnable(new Runnable() {

												@Override
												public void run() {
													FriendPickerPopup.this.dismiss();
													leaveToGame(teenTable);
												}
											});
										}

									});
									// Stops the click from reaching parent actors.
									event.handle();
								}
							});

						}
					}

				});

			}

		});
	}

	/**
	 * Posts once more, so exitTable and showNetworkCheck run on a frame after the dismiss.
	 */
	private void leaveToGame(TeenPattiTable teenTable) {
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				teenTable.exitTable();
				host.showNetworkCheck();
			}

		});
	}

	@Override
	protected void close() {
		// Every exit through close plays the click; the invite and send paths call dismiss
		// directly and skip it.
		SoundManager.playButtonClick();
		dismiss();
	}

	private void addSendButton(final Table friendsTable) {
		Image send = new Image(host.uiSkin.getDrawable("send_button"));
		// Fixed at (603, 88) on the popup, not tied to the background's edges.
		send.setPosition(603, 88);
		addActor(send);
		send.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playButtonClick();
				event.handle();
				// Every child is cast to FriendSlot. This holds because this button is only added
				// after the table was filled with slots.
				SnapshotArray<Actor> children = friendsTable.getChildren();
				String ids = "";
				FriendSlot slot;
				for (int i = 0; i < children.size; i++) {
					slot = (FriendSlot) children.get(i);
					if (slot.isSelected()) {
						if (ids.length() == 0) {
							// Builds a quoted, comma-separated list. Selected ids 12 and 34 give
							// 'fb12','fb34'.
							ids = "'fb" + slot.friend.id + "'";
						} else {
							ids += ("," + "'fb" + slot.friend.id + "'");
						}
					}
				}
				// With nothing selected, no request is sent and only a message is shown.
				if (ids.trim().length() == 0) {
					host.showOverlayMessage("please select your friends before start playing Teen Patti");
				} else {
					// fetchFriends gets the quoted id string as its second argument, and its
					// listener receives the list whose ids go to the stats call.
					host.fetchFriends(new FriendsListener() {

						@Override
						public void onItemsReceived(List<Friend> list) {
							if (list != null) {
								// This local ids shadows the selection string and holds the
								// returned ids unquoted, for example 12,34.
								String ids = "";
								for (int i = 0; i < list.size(); i++) {
									if (ids.length() == 0) {
										ids = list.get(i).id;
									} else {
										ids += ("," + list.get(i).id);
									}
								}
								// For an empty returned list nothing is sent and the popup stays
								// open. A null list shows the retry message instead.
								if (ids.length() > 0) {
									// Reports the joined ids together with the table id, the table
									// type and the game name "teenpatti", then closes the picker.
									host.sendPlatformStats(tableId, tableType,"teenpatti",ids);
									FriendPickerPopup.this.dismiss();
								}
							} else {
								host.showOverlayMessage("unable to send request. Please try again.");
							}
						}

					}, ids);
				}
			}
		});
	}
}
