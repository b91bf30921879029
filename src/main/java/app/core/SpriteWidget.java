/*
 * A two-sprite button that draws the up sprite, or the focused one while pressed. It tracks
 * pressing through touchDown, touchDragged and touchUp, so that only a touch that starts and ends
 * on it counts. isPressed and isTouched are a simpler pair that set the flag from the current
 * point alone.
 */
package app.core;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * A sprite button: the up sprite, or the focused one while a touch is held on it.
 */
public class SpriteWidget {

	public Sprite sprite;
	private Sprite focused;
	private boolean pressed;

	public SpriteWidget(Sprite up, Sprite focused) {
		this.sprite = up;
		this.focused = focused;
	}

	public void setPosition(float x, float y) {
		sprite.setPosition(x, y);
		focused.setPosition(x, y);
	}

	public void draw(Batch batch) {
		if (pressed) {
			// Copies the up sprite's alpha, so a fade applied to sprite also shows on the pressed
			// image.
			focused.setAlpha(sprite.getColor().a);
			focused.draw(batch);
		} else {
			sprite.draw(batch);
		}
	}

	public boolean isHovered(int x, int y) {
		return sprite.getBoundingRectangle().contains(x, y);
	}

	/** A release on the widget: true when it is hit. */
	public boolean isTouched(int x, int y) {
		pressed = false;
		return isHovered(x, y);
	}

	/** A drag: the widget shows pressed while the touch stays on it. */
	public boolean isPressed(int x, int y) {
		pressed = isHovered(x, y);
		return pressed;
	}

	public boolean touchDown(int x, int y) {
		pressed = isHovered(x, y);
		return pressed;
	}

	public boolean touchDragged(int x, int y) {
		// A drag can only clear the flag: moving onto the widget after a touch that began
		// elsewhere never presses it.
		pressed = pressed && isHovered(x, y);
		return pressed;
	}

	/** True when a touch that began on the widget is released on it. */
	public boolean touchUp(int x, int y) {
		boolean hit = pressed && isHovered(x, y);
		pressed = false;
		return hit;
	}
}
