/*
 * Lets the tween engine read and write an actor's position, centre, scale, rotation, alpha or RGB
 * colour as float arrays, chosen by one of the TYPE constants. getValues fills the array and
 * returns how many slots it used. setValues writes the values back. Both cast the target to Actor.
 */
package app.core;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ActorTweenAccessor implements TweenAccessor {
	public static final int TYPE_POSITION = 1;
	public static final int TYPE_CENTER = 2;
	public static final int TYPE_SCALE = 3;
	public static final int TYPE_ROTATION = 4;
	public static final int TYPE_ALPHA = 5;
	public static final int TYPE_COLOR_RGB = 6;

	public int getValues(Object o, int tweenType, float[] returnValues) {
		return getActorValues((Actor) o, tweenType, returnValues);
	}

	public void setValues(Object o, int tweenType, float[] newValues) {
		setActorValues((Actor) o, tweenType, newValues);
	}

	public int getActorValues(Actor actor, int tweenType, float[] values) {
		// Stays -1 for an unknown type when assertions are disabled, because the default branch
		// only asserts.
		int n = -1;
		switch (tweenType) {
		case TYPE_POSITION: 
			values[0] = actor.getX();
			values[1] = actor.getY();
			n = 2;
			break;
		case TYPE_CENTER: 
			// The centre is the lower-left corner plus half the size: an actor at (100, 50) sized
			// 40 by 20 reports (120, 60).
			values[0] = actor.getX() + actor.getWidth() / 2;
			values[1] = actor.getY() + actor.getHeight() / 2;
			n = 2;
			break;
		case TYPE_SCALE: 
			values[0] = actor.getScaleX();
			values[1] = actor.getScaleY();
			n = 2;
			break;
		case TYPE_ROTATION:
			values[0] = actor.getRotation();
			n = 1;
			break;
		case TYPE_ALPHA: 
			values[0] =  actor.getColor().a;
			n = 1;
			break;
		case TYPE_COLOR_RGB: 
			values[0] = actor.getColor().r;
			values[1] = actor.getColor().g;
			values[2] = actor.getColor().b;
			n = 3;
			break;
		default: 
			assert false;
		}
    	return n;
	}

	public void setActorValues(Actor actor, int tweenType, float[] newValues)
	{
		switch (tweenType) {
		case TYPE_POSITION: 
			actor.setPosition(newValues[0], newValues[1]);

			break;
		case TYPE_CENTER: 
			// Inverts the centre read, so the actor keeps its size and only its lower-left corner
			// moves.
			actor.setPosition(
					newValues[0] - actor.getWidth() / 2,
					newValues[1] - actor.getHeight() / 2);
			break;
		case TYPE_SCALE: 
			actor.setBounds(actor.getX(), actor.getY(), newValues[0] * 395f, newValues[1] * 151f);
			break;
		case TYPE_ROTATION: 
			actor.setRotation(newValues[0]);
			break;
		case TYPE_ALPHA: {
			// getColor returns the actor's own colour, edited in place so only alpha changes; the
			// RGB case keeps the current alpha the same way.
			Color color = actor.getColor();
			color.set(color.r, color.g, color.b, newValues[0]);
			actor.setColor(color);
			break;
		}
		case TYPE_COLOR_RGB: {
			Color color = actor.getColor();
			color.set(newValues[0], newValues[1], newValues[2], color.a);
			actor.setColor(color);
			break;
		}
		default: 
			assert false;
		}
	}
}
