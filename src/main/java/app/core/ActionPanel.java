/*
 * Draws the local player's betting controls and handles input on them: pack, show or side show,
 * bet minus and plus, and a blind or chaal sprite that carries the stake label. show() and hide()
 * slide the blind and chaal sprites on or off screen with tweens. Each draw() places the buttons
 * relative to the blind sprite's current y, so the whole panel moves with that animation. Which
 * controls are active comes from the table's player manager, which is queried again on every draw,
 * hover and touch.
 */
package app.core;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class ActionPanel {

	/**
	 * Set as soon as show() or hide() starts its tween, not when the tween ends; it stops either
	 * method from restarting the same slide.
	 */
	private boolean visible;
	private TeenPattiTable table;
	private SpriteWidget packButton;
	private SpriteWidget sideShowButton;
	private SpriteWidget showButton;
	private SpriteWidget minusButton;
	private SpriteWidget plusButton;
	private Sprite blindSprite;
	private Sprite chaalSprite;
	/**
	 * Distance between the blind sprite's shown y (19.86) and its current y. It is subtracted from
	 * each button's resting y so the buttons slide along with the sprite.
	 */
	private float offsetY;
	/**
	 * These flags, not the dimmed look, decide whether the minus and plus buttons respond to hover
	 * and touch.
	 */
	private boolean minusVisible;
	private boolean plusVisible;

	public ActionPanel(TeenPattiTable table) {
		this.table = table;
		Skin skin = table.game.game.uiSkin;
		packButton = new SpriteWidget(skin.getSprite("pack"), skin.getSprite("pack(focused)"));
		sideShowButton = new SpriteWidget(skin.getSprite("side show"), skin.getSprite("side show(focused)"));
		showButton = new SpriteWidget(skin.getSprite("show"), skin.getSprite("show(focused)"));
		minusButton = new SpriteWidget(skin.getSprite("minus"), skin.getSprite("minus(focused)"));
		plusButton = new SpriteWidget(skin.getSprite("plus"), skin.getSprite("plus(focused)"));
		blindSprite = GameUtils.loadSkinSprite(skin, "blind");
		chaalSprite = GameUtils.loadSkinSprite(skin, "chaal");

		offsetY = 19.86f;

		blindSprite.setPosition(564.38f, -100.14f);
		chaalSprite.setPosition(564.38f, -100.14f);

		// Both sprites start at the hidden y of -100.14, so offsetY becomes 19.86 - (-100.14) =
		// 120 and the bottom buttons begin at 15.75 - 120 = -104.25, off screen below.
		offsetY -= blindSprite.getY();
		packButton.setPosition(175.34f, 15.75f - offsetY);
		sideShowButton.setPosition(45.89f, 15.75f - offsetY);
		// The show and side show buttons share one slot, and draw() chooses which one appears.
		showButton.setPosition(45.89f, 15.75f - offsetY);
		minusButton.setPosition(509.59f, 37.67f - offsetY);
		plusButton.setPosition(729.45f, 37.67f - offsetY);
	}

	public void draw(Batch batch) {
		// Recomputed every frame so the buttons follow the blind sprite while its tween runs. Once
		// the sprite reaches y 19.86, offsetY is 0 and the buttons sit at their resting heights.
		offsetY = 19.86f;
		offsetY -= blindSprite.getY();
		packButton.setPosition(175.34f, 15.75f - offsetY);
		packButton.draw(batch);
		sideShowButton.setPosition(45.89f, 15.75f - offsetY);
		showButton.setPosition(45.89f, 15.75f - offsetY);
		// Show takes priority over side show. When neither is allowed, the side show button is
		// still drawn, but dimmed.
		if (table.playerManager.canShow()) {
			showButton.draw(batch);
		} else if (table.playerManager.canSideShow()) {
			GameUtils.showWidget(sideShowButton);
			sideShowButton.draw(batch);
		} else {
			GameUtils.dimWidget(sideShowButton);
			sideShowButton.draw(batch);
		}
		minusButton.setPosition(509.59f, 37.67f - offsetY);
		plusButton.setPosition( 729.45f, 37.67f - offsetY);
		minusButton.draw(batch);
		plusButton.draw(batch);

		// Both sprites sit at the same spot, so only one is drawn, chosen by whether the local
		// player is still blind.
		if (table.isLocalPlayerBlind())
			blindSprite.draw(batch);
		else
			chaalSprite.draw(batch);

		// The amount font is shared, so its color is copied before switching to black and restored
		// afterwards.
		Color c = table.game.game.amountFont.getColor().cpy();
		table.game.game.amountFont.setColor(Color.BLACK);
		PlayerSeat seat = table.getSeatByPlayerId(table.getUserId());
		// The stake label is drawn only when the local user has a seat with a player id. It is
		// centred on x 644.63 by subtracting half its measured width, and sits 65.5 above the
		// blind sprite so it moves with the slide.
		if (seat != null && seat.playerId != null)
			table.game.game.amountFont.draw(batch, "Rs. " + table.getBlindText(), 
					644.63f - GameUtils.measureText(table.game.game.amountFont, "Rs. " + table.getBlindText()) / 2f, blindSprite.getY() + 65.5f);
		table.game.game.amountFont.setColor(c);
	}

	public void show() {
		if (visible)
			return;
		// Plus depends on whether betting is allowed, while minus is dimmed and disabled every
		// time the panel opens.
		if (table.isBettingAllowed()) {
			showPlusButton();
		}else {
			hidePlusButton();
		}
		hideMinusButton();
		// tween type 1 moves the sprite's x/y position
		Timeline.createParallel()
		.push(Tween.to(blindSprite, 1, 0.2f).target(564.38f, 19.86f))
		.push(Tween.to(chaalSprite, 1, 0.2f).target(564.38f, 19.86f))
		.start(table.game.game.tweenManager);
		visible = true;
	}

	public void hide() {
		if (!visible)
			return;
		// Slides both sprites back to y -100.14, the constructor's starting spot, so the buttons
		// end up off screen again.
		Timeline.createParallel()
		.push(Tween.to(blindSprite, 1, 0.2f).target(564.38f, -100.14f))
		.push(Tween.to(chaalSprite, 1, 0.2f).target(564.38f, -100.14f))
		.start(table.game.game.tweenManager);
		visible = false;
	}

	public boolean isHovered(int screenX, int screenY) {
		// Tests the show button when showing is allowed, and otherwise tests the side show button
		// only if side show is allowed. Minus and plus count only while their flags are set.
		return ((table.playerManager.canShow() ? showButton.isHovered(screenX, screenY) : (table.playerManager.canSideShow() && sideShowButton.isHovered(screenX, screenY))) || 
				packButton.isHovered(screenX, screenY)||(minusVisible && minusButton.isHovered(screenX, screenY))||(plusVisible && plusButton.isHovered(screenX, screenY)));
	}

	/**
	 * Tests controls in a fixed order and acts on the first hit, returning true to mark the touch
	 * as used; false means no control was hit.
	 */
	public boolean handleTouch(int screenX, int screenY) {
		if (table.playerManager.canShow() && showButton.isTouched(screenX, screenY)){
			table.playerManager.show();
			return true;
		}
		if (table.playerManager.canSideShow() && sideShowButton.isTouched(screenX, screenY)){
			table.playerManager.sideShow();
			return true;
		}
		if (minusVisible && minusButton.isTouched(screenX, screenY)) {
			table.playerManager.decreaseBet();	
			return true;
		}
		if (plusVisible && plusButton.isTouched(screenX, screenY)) {
			table.playerManager.increaseBet();
			return true;
		}
		if (packButton.isTouched(screenX, screenY)) {
			table.playerManager.pack();
			return true;
		}
		// A touch inside the blind sprite's rectangle, which sits where the chaal sprite does,
		// moves play to the next turn.
		if (blindSprite.getBoundingRectangle().contains(screenX, screenY)){
			table.advanceTurn();
			return true;
		}
		return false;
	}

	public boolean isHighlighted(int screenX, int screenY) {
		// Unlike isHovered, the show or side show slot counts here only when pressed; pack, minus
		// and plus count when hovered.
		return ((table.playerManager.canShow() ? showButton.isPressed(screenX, screenY) : sideShowButton.isPressed(screenX, screenY))||
				packButton.isHovered(screenX, screenY)||(minusVisible && minusButton.isHovered(screenX, screenY))||(plusVisible && plusButton.isHovered(screenX, screenY)));
	}

	public boolean isShown() {
		return visible;
	}

	/**
	 * Each of these helpers pairs a flag with the widget's look, keeping the input gate and the
	 * appearance in step.
	 */
	public void hideMinusButton(){
		minusVisible=false;
		GameUtils.dimWidget(minusButton);
	}

	public void showMinusButton(){
		GameUtils.showWidget(minusButton);
		minusVisible=true;
	}

	public void showPlusButton(){
		GameUtils.showWidget(plusButton);
		plusVisible=true;
	}

	public void hidePlusButton() {
		GameUtils.dimWidget(plusButton);
		plusVisible=false;
	}

}
