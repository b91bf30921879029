/*
 * The picture is made circular once, in the constructor, through GameUtils.makeCircularTexture.
 * draw then paints the background, the picture and the frame, in that order, every frame.
 */
package app.core;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * A round portrait: a background, the picture cut to a circle, and a frame on top, all filling the
 * image's bounds.
 */
public class CircleFrameImage extends Image {

	private Drawable background;
	private Texture picture;
	private Drawable frame;

	public CircleFrameImage(Drawable background, Texture picture, Drawable frame) {
		super(background);
		this.background = background;
		this.picture = GameUtils.makeCircularTexture(picture, -1);
		this.frame = frame;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The batch tint carries the actor's colour, with its alpha multiplied by the parent
		// alpha, so fades reach all three layers.
		batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
		background.draw(batch, getX(), getY(), getWidth(), getHeight());
		// The picture is inset by 10% on each side, so for a 120 px image it is 96 px wide,
		// starting 12 px in.
		batch.draw(picture, getX() + getWidth() * 0.1f, getY() + getHeight() * 0.1f, getWidth() * 0.8f, getHeight() * 0.8f);
		frame.draw(batch, getX(), getY(), getWidth(), getHeight());
	}
}
