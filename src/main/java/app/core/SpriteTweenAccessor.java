/*
 * Lets the Tween Engine animate a libGDX Sprite: getValues reads the current numbers for a tween
 * type into the engine's array and returns how many it filled, the engine interpolates them, and
 * setValues writes each step back through the Sprite setters. Both switches must stay in step,
 * type for type and index for index.
 */
package app.core;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Tween Engine accessor for Sprites. Types 1-6 carry the numbers of {@link ActorTweenAccessor};
 * 7 moves only y.
 */
public class SpriteTweenAccessor implements TweenAccessor<Sprite> {
	public static final int TYPE_POSITION = 1;
	public static final int TYPE_CENTER = 2;
	public static final int TYPE_SCALE = 3;
	public static final int TYPE_ROTATION = 4;
	public static final int TYPE_ALPHA = 5;
	public static final int TYPE_COLOR_RGB = 6;
	public static final int TYPE_Y = 7;

	@Override
	public int getValues(Sprite sprite, int tweenType, float[] values) {
		switch (tweenType) {
		case TYPE_POSITION:
			values[0] = sprite.getX();
			values[1] = sprite.getY();
			return 2;
		case TYPE_CENTER:
			// Centre is position plus half the size, e.g. a 64 px wide sprite at x 100 gives 132;
			// setValues subtracts the same half to turn 132 back into x 100.
			values[0] = sprite.getX() + sprite.getWidth() / 2;
			values[1] = sprite.getY() + sprite.getHeight() / 2;
			return 2;
		case TYPE_SCALE:
			values[0] = sprite.getScaleX();
			values[1] = sprite.getScaleY();
			return 2;
		case TYPE_ROTATION:
			values[0] = sprite.getRotation();
			return 1;
		case TYPE_ALPHA:
			values[0] = sprite.getColor().a;
			return 1;
		case TYPE_COLOR_RGB:
			values[0] = sprite.getColor().r;
			values[1] = sprite.getColor().g;
			values[2] = sprite.getColor().b;
			return 3;
		case TYPE_Y:
			values[0] = sprite.getY();
			return 1;
		// An unknown type returns -1 and writes nothing.
		default:
			return -1;
		}
	}

	@Override
	public void setValues(Sprite sprite, int tweenType, float[] newValues) {
		switch (tweenType) {
		case TYPE_POSITION:
			sprite.setPosition(newValues[0], newValues[1]);
			break;
		case TYPE_CENTER:
			sprite.setPosition(newValues[0] - sprite.getWidth() / 2, newValues[1] - sprite.getHeight() / 2);
			break;
		case TYPE_SCALE:
			sprite.setScale(newValues[0], newValues[1]);
			break;
		case TYPE_ROTATION:
			sprite.setRotation(newValues[0]);
			break;
		case TYPE_ALPHA: {
			// Only alpha changes; the current r, g and b are written back unchanged.
			Color color = sprite.getColor();
			sprite.setColor(color.r, color.g, color.b, newValues[0]);
			break;
		}
		case TYPE_COLOR_RGB: {
			// Keeps the current alpha, so a colour tween does not undo an alpha tween.
			Color color = sprite.getColor();
			sprite.setColor(newValues[0], newValues[1], newValues[2], color.a);
			break;
		}
		case TYPE_Y:
			sprite.setY(newValues[0]);
			break;
		default:
			break;
		}
	}
}
