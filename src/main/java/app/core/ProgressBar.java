/*
 * Draws a dark full-width track and a coloured fill over it, using one shared 1x1 white texture
 * tinted per draw. setValue clamps into 0..maxValue, and render scales the fill width by value /
 * maxValue. The caller owns dispose.
 */
package app.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * A plain horizontal progress bar drawn into a batch that has already begun.
 */
public class ProgressBar {
	private final Color color;
	private final int maxValue;
	private final int width;
	private final Texture pixel;
	private int thickness = 4;
	private float x, y;
	private float value;

	/**
	 * @param color fill colour
	 * @param maxValue value of a full bar
	 * @param width width of the bar in world units
	 */
	public ProgressBar(Color color, int maxValue, int width) {
		// Copied, so later changes to the caller's Color don't tint the bar.
		this.color = new Color(color);
		this.maxValue = maxValue;
		this.width = width;
		Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixmap.setColor(Color.WHITE);
		pixmap.fill();
		pixel = new Texture(pixmap);
		pixmap.dispose();
	}

	public void setThickness(int thickness) {
		this.thickness = thickness;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setValue(float value) {
		// E.g. with maxValue 100, 150 becomes 100 and -5 becomes 0.
		this.value = Math.max(0, Math.min(maxValue, value));
	}

	public float getValue() {
		return value;
	}

	public void render(SpriteBatch batch, OrthographicCamera camera) {
		batch.setProjectionMatrix(camera.combined);
		Color old = batch.getColor().cpy();
		batch.setColor(0.2f, 0.2f, 0.2f, old.a);
		batch.draw(pixel, x, y, width, thickness);
		batch.setColor(color.r, color.g, color.b, color.a * old.a);
		// E.g. width 200, maxValue 100 and value 25 give a fill 50 units wide.
		batch.draw(pixel, x, y, width * value / maxValue, thickness);
		// Restores the batch tint, so later draws are unaffected.
		batch.setColor(old);
	}

	public void dispose() {
		pixel.dispose();
	}
}
