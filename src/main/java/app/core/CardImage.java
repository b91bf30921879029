/*
 * An Image that only adds a type of its own; it draws and takes input as Image does.
 */
package app.core;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * One tile of a {@link Carousel}: a game or city picture that takes taps.
 */
public class CardImage extends Image {

	public CardImage(Drawable drawable) {
		super(drawable);
	}
}
