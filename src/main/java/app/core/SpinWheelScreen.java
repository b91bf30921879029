/*
 * Lucky-wheel popup that grants one stored spin per new calendar day and lets the player spin with
 * a stored spin, a completed video ad, or 2 cash. A click picks a weighted random slot with
 * pickRandomSlot, and spinWheel tweens the wheel image to that slot. When the tween completes, its
 * callback calls awardPrize, which credits chips or cash and shows an animated reward panel. The
 * spinning flag is set when a spin starts and cleared only after that panel is removed; it blocks
 * new spins and closing in between. Remaining spins live in game.preferences under the key spin,
 * and the grant day under spin_date.
 */
package app.core;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

import java.util.Calendar;

public class SpinWheelScreen extends PopupDialog {
	private Image wheelImage;
	private TeenPattiGame game;
	private Image spinButton;
	private Drawable videoButtonDrawable;
	private Drawable cashButtonDrawable;
	/**
	 * True from the start of a spin until showReward's panel removes itself; while it is true,
	 * spin clicks and back or cancel presses do nothing.
	 */
	private boolean spinning;
	/**
	 * Passed unchanged to every cash and balance read or update, and to the chips offer popup.
	 */
	private boolean serverGame;
	// define current slot
	private int currentSlot;
	// define priority of the slots
	private int[] slotOrder = { 1, 5, 3, 8, 10, 12, 14, 0, 4, 9, 13, 17, 19,
			2, 11, 15, 6, 7, 18, 16 };
	/**
	 * The three status texts share resultLabel; the spin completion callback switches between them
	 * as the stored spin count changes.
	 */
	private String cashMessage;
	private String videoMessage;
	private String availableMessage;
	private Label resultLabel;

	/**
	 * Builds the whole popup at once, so the daily spin grant in setupWheel happens when the
	 * screen is constructed.
	 */
	public SpinWheelScreen(TeenPattiGame game, boolean serverGame) {
		super(game.defaultFont, Color.WHITE);
		this.game = game;
		this.serverGame = serverGame;
		setupWheel();
	}

	public void setupWheel() {
		// The date is stored as year * 1000 + day of the year, so one spin is added when it differs
		// from today's; unused spins accumulate.
		int today = Calendar.getInstance().get(Calendar.YEAR) * 1000
				+ Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		// Only the first construction on a new day adds a spin, because spin_date is then set to
		// today; a missing key reads as 0, which never equals today, so it counts as a new day.
		if (game.preferences.getInteger("spin_date", 0) != today) {
			game.preferences.putInteger("spin", game.preferences.getInteger(
					"spin", 0) + 1);
			game.preferences.putInteger("spin_date", today);
		}
		wheelImage = new Image(game.uiSkin.getDrawable("Wheel"));
		// Centring the origin makes the rotation tween turn the wheel about its middle rather than
		// its corner.
		wheelImage.setOrigin(wheelImage.getWidth() / 2,
				wheelImage.getHeight() / 2);
		wheelImage.setPosition(92, 240 - wheelImage.getHeight() / 2);

		Image wheelPointerImage = new Image(game.uiSkin.getDrawable("pointer"));
		wheelPointerImage.setOrigin(Align.center | Align.left);
		// The pointer starts 60 percent of its own width left of the wheel's edge, so the rest
		// overlaps the wheel, and it is centred on the wheel's vertical centre of 240.
		wheelPointerImage.setPosition(wheelImage.getX() - wheelPointerImage
				.getWidth() * 0.6f, 240 - wheelPointerImage.getHeight() / 2);

		Image siderImage = new Image(game.uiSkin.getDrawable("sider"));
		siderImage.setPosition(380, 250 - siderImage.getHeight() / 2);
		Image logoImage = new Image(game.uiSkin.getDrawable("Lucky-wheel"));

		// Centres the logo on the wheel's middle.
		logoImage.setPosition(
				wheelImage.getX() + wheelImage.getWidth() / 2
						- logoImage.getWidth() / 2, wheelImage.getY()
						+ wheelImage.getHeight() / 2 - logoImage.getHeight()
						/ 2);
		Image topShadowImage = new Image(
				game.uiSkin.getDrawable("wheel-ring"));
		topShadowImage.setPosition(92, 240 - topShadowImage.getHeight() / 2);
		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = game.kingFont30;
		Label titleLabel = new Label("Spin for win", labelStyle);
		titleLabel.setPosition(480, 335);

		Label.LabelStyle labelStyle2 = new Label.LabelStyle();
		labelStyle2.font = game.kingFont23;
		availableMessage = "You daily bonus spin is ready!\n\n Spin Available ";
		videoMessage = "Watch video to get more spin.";
		cashMessage = "Spend You Cash to Spin.";

		// The text follows the same three-way priority as the spin button image and the click
		// handler: stored spins first, then video, then cash.
		resultLabel = new Label(game.preferences.getInteger("spin", 0) > 0 ? availableMessage
				+ game.preferences.getInteger("spin", 0)
				: game.canWatchVideo() ? videoMessage : cashMessage,
				labelStyle2);
		resultLabel.setAlignment(Align.center);
		resultLabel.setWrap(true);
		resultLabel.setWidth(200F);

		// The multi-line availability message sits lower, at 210; the spin callback moves the
		// label back to 240 once spins run out.
		if (game.preferences.getInteger("spin", 0) > 0) {
			resultLabel.setPosition(470, 210);
		} else {
			resultLabel.setPosition(470, 240);
		}

		// Actors added later draw on top, so the ring covers the wheel, and the pointer, side
		// panel, logo and labels lie above both.
		addActor(wheelImage);
		addActor(topShadowImage);
		addActor(wheelPointerImage);
		addActor(siderImage);
		addActor(logoImage);
		addActor(titleLabel);
		addActor(resultLabel);

		Drawable spinButtonDrawable = game.uiSkin
				.getDrawable("spin button");
		videoButtonDrawable = game.uiSkin.getDrawable("Watch-video");
		cashButtonDrawable = game.uiSkin
				.getDrawable("spin button cash");
		spinButton = new Image(game.preferences.getInteger("spin", 0) > 0 ? spinButtonDrawable
				: game.canWatchVideo() ? videoButtonDrawable
						: cashButtonDrawable);
		spinButton.setPosition(492.5f, siderImage.getY() + 3);
		addActor(spinButton);
		spinButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				// Ignored while a spin or its reward animation is still running.
				if (!spinning) {
					SoundManager.playButtonClick();
					if (game.preferences.getInteger("spin", 0) > 0) {
						// Each of the 20 slots spans 18 degrees, and the wheel starts at rotation
						// 0 with currentSlot 0, so every spin leaves rotation equal to currentSlot
						// * 18 modulo 360. For example, going from slot 0 to slot 3 turns -(5400 -
						// 54 + 0) = -5346, and -5346 + 15 * 360 = 54 = 3 * 18.
						int oldAngle = (currentSlot * 18);
						currentSlot = pickRandomSlot();
						// 15 full turns, corrected from the old slot to the new one
						spinWheel(-((360 * 15) - (currentSlot * 18)
								+ oldAngle));
						// Only this branch uses up a stored spin; the count drops before the
						// animation ends, so the completion callback already sees the new value.
						game.preferences.putInteger("spin",
								game.preferences.getInteger("spin", 0) - 1);

					} else if (game.canWatchVideo()) {
						// The wheel turns only in onCompleted; a failed or closed ad leaves
						// spinning false, so the button stays usable.
						game.showVideoAd(new VideoAdCallback() {

							@Override
							public void onFailed() {
								if (!game.hasInternet()) {
									game.showConnectionDialog(false);
								} else {
									game.showOverlayMessage("Unable to show video, Try again later");
								}
							}

							// Does nothing here, so any spin from the video path comes only from
							// onCompleted.
							@Override
							public void onClosed() {
							}

							// callback method, when video has watched
							@Override
							public void onCompleted() {
								// Same slot pick and turn as the stored-spin branch, but no stored
								// spin is spent.
								int oldAngle = (currentSlot * 18);
								currentSlot = pickRandomSlot();
								spinWheel(-((360 * 15) - (currentSlot * 18)
										+ oldAngle));
							}
						});
					} else if (game.getCash(serverGame) >= 2) {
						// Deducts 2 from the cash value just read, before spinning, and passes no
						// callback.
						game.updateCash(game.getCash(serverGame) - 2,
								serverGame, null);
						int oldAngle = (currentSlot * 18);
						currentSlot = pickRandomSlot();
						spinWheel(-((360 * 15) - (currentSlot * 18)
								+ oldAngle));
					} else {
						// With no stored spin, no video and under 2 cash, opens a cash offer popup
						// instead of spinning.
						ChipsOfferPopup popup = new ChipsOfferPopup(game, serverGame, "Not   Enough   Cash",
								 "Unfortunately you don't have enough \nCash to Spin");
						popup.setUseCash(true);
						popup.show(getStage());
					}
				}
			}
		});
		Drawable cancelButtonDrawable = game.uiSkin
				.getDrawable("wheel_cancel");
		ImageButton cancelButton = new ImageButton(cancelButtonDrawable);
		// Pins the cancel button inside the side panel's top-right corner, inset by fractions of
		// the button's own size.
		cancelButton.setPosition(siderImage.getX() + siderImage.getWidth()
				- cancelButton.getWidth() * 1.2f, siderImage.getY()
				+ siderImage.getHeight() - cancelButton.getHeight() * 0.7f);
		addActor(cancelButton);
		cancelButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				onBackPressed();
			}
		});
	}

	@Override
	protected void onBackPressed() {
		if (!spinning) {
			SoundManager.playButtonClick();
			dismiss();
		}
	}

	private void showReward(int win, boolean isCash) {

		// Full-screen 800 by 480 group with a centred origin, so its scale animation grows and
		// shrinks about the screen centre.
		final WidgetGroup group = new WidgetGroup();
		group.setBounds(0, 0, 800, 480);
		group.setOrigin(Align.center);

		Image backgroundImage = new Image(game.uiSkin.getSprite("Reward"));
		backgroundImage.setPosition(400, 240, Align.center);
		Image coinImage = new Image(game.uiSkin.getSprite(isCash ? "Cash"
				: "Chip"));
		coinImage.setPosition(400, 290, Align.center);

		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = game.kingRichardFont20;
		labelStyle.fontColor = Color.BLACK;
		Label titleLabel = new Label("Congratulation You have won\n " + win
				+ (isCash ? "Cash" : "Chips"), labelStyle);
		titleLabel.setPosition(400, 210, Align.center);
		titleLabel.setAlignment(Align.center);

		// Scale snaps to 0, grows to 1.2 over 1 second, holds for 2 seconds, then grows by 1 while
		// fading over 0.5 seconds, about 3.5 seconds before the group is removed.
		group.addAction(Actions.sequence(Actions.scaleTo(0, 0), // quickly
																// vanish
				Actions.scaleTo(1.2f, 1.2f, 1), // grow a little extra
				Actions.delay(2), // wait
				Actions.parallel(Actions.scaleBy(1, 1, 0.5f),
						Actions.alpha(0, 0.5f)), // and fade out
				Actions.run(new Runnable() {
					public void run() {
						removeActor(group);
						// Clearing spinning here, rather than when the tween ends, keeps the wheel
						// locked until the reward panel is gone.
						spinning = false;
					}
				}) // remove group
		));
		group.addActor(backgroundImage);
		group.addActor(coinImage);
		group.addActor(titleLabel);
		addActor(group);
	}

	/**
	 * Starts a rotation tween of the wheel image by degree over duration 10 on game.tweenManager.
	 * Its completion callback awards currentSlot's prize and refreshes the button image and label
	 * from the remaining spin count.
	 */
	private void spinWheel(float degree) {
		// diasble onClick
		spinning = true;

		// animate image using tween engin
		Tween move = Tween.to(wheelImage, ActorTweenAccessor.TYPE_ROTATION, 10).target(
				wheelImage.getRotation() + degree);

		// animation ending callback
		move.setCallback(new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				awardPrize();
				// At zero spins, the button and label switch to the video offer if a video can be
				// watched, and to the cash offer otherwise; with spins left, the label shows the
				// new count.
				if (game.preferences.getInteger("spin", 0) == 0) {
					if (game.canWatchVideo()) {
						spinButton.setDrawable(videoButtonDrawable);
						resultLabel.setText(videoMessage);
					} else {
						spinButton.setDrawable(cashButtonDrawable);
						resultLabel.setText(cashMessage);
					}
					resultLabel.setPosition(470, 240);
				} else {
					resultLabel.setText(availableMessage
							+ game.preferences.getInteger("spin", 0));

				}

			}
		});
		// The tween advances only while game.tweenManager is being updated.
		move.start(game.tweenManager);
	}

	/**
	 * Maps each slot from 0 to 19 to one prize: cash for slots 3, 6, 13, 15 and 18, and chips for
	 * the rest. Every value pickRandomSlot returns has a case, so each spin calls showReward
	 * exactly once and so clears spinning.
	 */
	protected void awardPrize() {
		System.out.println(currentSlot);
		switch (currentSlot) {
		case 0:
			awardChips(15000);
			break;
		case 1:
			awardChips(500);
			break;
		case 2:
			awardChips(40000);
			break;
		case 3:
			awardCash(1);
			break;
		case 4:
			awardChips(20000);
			break;
		case 5:
			awardChips(5000);
			break;
		case 6:
			awardCash(5);
			break;
		case 7:
			awardChips(75000);
			break;
		case 8:
			awardChips(100);
			break;
		case 9:
			awardChips(25000);
			break;
		case 10:
			awardChips(1000);
			break;
		case 11:
			awardChips(50000);
			break;
		case 12:
			awardChips(10000);
			break;
		case 13:
			awardCash(2);
			break;
		case 14:
			awardChips(2500);
			break;
		case 15:
			awardCash(3);
			break;
		case 16:
			awardChips(1000000);
			break;
		case 17:
			awardChips(7500);
			break;
		case 18:
			awardCash(10);
			break;
		case 19:
			awardChips(30000);
			break;
		}
	}

	/**
	 * Adds the amount to the cash read from game, writes the total back with no callback, then
	 * shows the cash reward panel.
	 */
	private void awardCash(int amount) {
		game.updateCash(game.getCash(serverGame) + amount, serverGame, null);
		showReward(amount, true);
	}

	/**
	 * Same read-add-write pattern as awardCash, but for the chip balance.
	 */
	private void awardChips(int amount) {
		game.updateBalance(game.getBalance(serverGame) + amount, serverGame,
				null);
		showReward(amount, false);
	}

	// picks the next slot; rarer draws reach further into slotOrder
	private int pickRandomSlot() {
		// nextInt(100) gives 0 to 99, and MathUtils.random(n) gives 0 to n inclusive. So 70 values
		// use the first 6 entries of slotOrder (slots 1, 5, 3, 8, 10, 12), 15 values use the first
		// 12, 10 values the first 15, 4 values the first 18, and only 29 reaches all 20. Slot 16,
		// the 1000000-chip prize and the last entry, therefore needs a 1 in 100 draw followed by a
		// 1 in 20 index, so 1 in 2000.
		switch (MathUtils.random.nextInt(100))

		{
		case 3:
		case 19:
		case 27:
		case 37:
		case 43:
		case 59:
		case 66:
		case 71:
		case 81:
		case 97:

			System.out.println("Priority 3  max 50000");
			return slotOrder[MathUtils.random(14)];

		case 7:
		case 17:
		case 25:
		case 26:
		case 36:
		case 38:
		case 47:
		case 55:
		case 56:
		case 57:
		case 65:
		case 76:
		case 77:
		case 86:
		case 96:

			System.out.println("Priority 2  max 30000");
			return slotOrder[MathUtils.random(11)];

		case 9:
		case 14:
		case 20:
		case 23:
			System.out.println("Priority 4  max 100000");
			return slotOrder[MathUtils.random(17)];
		case 29:
			System.out.println("Priority 5  max 1000000");
			return slotOrder[MathUtils.random(19)];
		default:
			// Covers the 70 draws not listed in the cases above.
			System.out.println("Priority 1  max 10000");
			return slotOrder[MathUtils.random(5)];
		}
	}
}
