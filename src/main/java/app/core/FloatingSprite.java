/*
 * Animates a decorative sprite that fades in to half opacity, drifts and spins, fades out, waits a
 * random delay, then reappears at a new random place, scale and direction. One constructor makes a
 * single animated copy; the other makes a container of count copies, and drawAll draws each of
 * them. All motion advances once per draw call, so the speed follows the frame rate.
 */
package app.core;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

public class FloatingSprite {
	private Sprite sprite;
	private float alpha = 0;
	private int alphaStep = 1;
	
	private StopWatch timer;
	
	private int direction;
	private boolean moveX;
	private boolean moveY;
	
	
	Array<FloatingSprite> children = new Array<FloatingSprite>();
	
	public FloatingSprite(Sprite sprite) {
		// Copies the sprite so each instance keeps its own position, scale and alpha.
		this.sprite = new Sprite(sprite);
		this.sprite.setAlpha(0);
		this.sprite.setScale(MathUtils.random.nextFloat() + 0.5f);
		// nextInt(n) gives 0 to n-1, so a 40-pixel-wide sprite lands at an x from 5 to 749.
		this.sprite.setPosition(MathUtils.random.nextInt(785-(int)sprite.getWidth()) + 5 , MathUtils.random.nextInt(465 - (int)sprite.getWidth()) + 5);
		timer = new StopWatch(MathUtils.random.nextInt( 3000 ), false);
		
		switch (MathUtils.random.nextInt(2)) {
			case 1:
				direction = -1;
				break;
			default:
				direction = 1;
				break;
		}
		
		moveX = MathUtils.random.nextBoolean();
		if (!moveX) {
			// At least one axis always moves; when both do, the path is diagonal.
			moveY = true;
		} else {
			moveY = MathUtils.random.nextBoolean();
		}
	}
	
	public FloatingSprite(Sprite sprite, int count) {
		// The container has no sprite or timer of its own, so only drawAll works on it.
		for (int i = 0; i < count; i++) {
			children.add(new FloatingSprite(sprite));
		}
	}
	
	
	private static Rectangle SCREEN_BOUNDS = new Rectangle(0, 0, TeenPattiGame.VIEWPORT_WIDTH, TeenPattiGame.VIEWPORT_HEIGHT);
	
	public void draw(Batch batch) {
		sprite.draw(batch);
		
		sprite.rotate(direction * 0.5f);
		if (moveX) {
			sprite.setX(sprite.getX() + direction * 0.2f);
		}
		
		if (moveY) {
			sprite.setY(sprite.getY() + direction * 0.2f);
		}
		
		sprite.setAlpha(alpha);
		
		// Alpha climbs 0.01 per draw, so a fade to 0.5 takes 50 draws; the value set above shows
		// on the next draw.
		alpha += alphaStep * 0.01f;
		if (alpha < 0) {
			alpha = 0;
			timer.start();
		}	
		
		if (alpha > .5f) {
			alpha = .5f;
		}
		
		if (alpha <= 0) {
			if (!timer.isRunning()) {
				timer.start();
			} else if (timer.isExpired()) {
				// Sets a new delay under 3000 ms before the sprite appears again.
				timer.setTimeout(MathUtils.random.nextInt( 3000 ), false);
				timer.reset();
				
				sprite.setPosition(MathUtils.random.nextInt(785-(int)sprite.getWidth()) + 5 , MathUtils.random.nextInt(465 - (int)sprite.getWidth()) + 5);
				sprite.setScale(MathUtils.random.nextFloat() + 0.5f);
				
				alphaStep = 1;
				
				switch (MathUtils.random.nextInt(2)) {
					case 0:
						direction = -1;
						break;
					default:
						direction = 1;
						break;
				}
				
				moveX = MathUtils.random.nextBoolean();
				if (!moveX) {
					moveY = true;
				} else {
					moveY = MathUtils.random.nextBoolean();
				}
			}
		} 
		
		if (alpha >= 0.5f) {
			alphaStep = -1;
		}
		
		// The centre test uses half the width on both axes. Leaving the screen reverses the drift
		// and the spin together.
		if (!SCREEN_BOUNDS.contains(sprite.getX() +  sprite.getWidth() / 2, sprite.getY() +  sprite.getWidth() / 2)) {
			direction *= -1;
		}
	}
	
	public void drawAll(Batch batch) {
		for (FloatingSprite child : children) {
			child.draw(batch);
		}
	}
}
