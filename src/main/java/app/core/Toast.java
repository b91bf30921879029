/*
 * Shows short on-screen messages one at a time from a static queue. create or createAt queues a
 * toast, show starts its clock, and renderNext, called each frame inside the batch, draws the head
 * until its time runs out, then removes it and disposes its font. Each toast owns a font of its
 * own, and all toasts share one background texture and the screen size that setScreenSize sets.
 */
package app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * Only the head of the queue is drawn; it leaves the queue once it stops showing.
 */
public class Toast
{
    /**
     * Durations are in milliseconds, compared with System.currentTimeMillis in drawToast.
     */
    public static final long LENGTH_LONG = 3000;

    public static final long LENGTH_SHORT = 2000;

    private static Array<Toast> queue;

    private static Texture backgroundTexture;

    private static int screenHeight;

    private static int screenWidth;

    /**
     * Loads the texture on first use of the class, so that first use must come after libGDX has
     * its files and graphics context ready.
     */
    static
    {
        queue = new Array<Toast>();
        backgroundTexture = new Texture(Gdx.files.internal("graphics/toast_bg.png"));
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        screenWidth = 800;
        screenHeight = 480;
    }

    private long startTime;

    private boolean showing;

    private long durationMillis;

    private String text;

    /**
     * Created per toast and disposed only when renderNext removes that toast from the queue.
     */
    private BitmapFont font = GameUtils.createDefaultFont();

    private Vector2 position;

    private Toast(String text, long length)
    {
        this.text = text;
        this.durationMillis = length;
        // The default anchor is centred horizontally and a quarter of the way up, e.g. 400,120 on
        // 800x480. A later setScreenSize affects only toasts created after it.
        position = new Vector2(screenWidth / 2, screenHeight / 4);
    }

    public static Toast create(String text, long length)
    {
        Toast toast = new Toast(text, length);
        queue.add(toast);
        return toast;
    }

    public static void setScreenSize(float width, float height)
    {
        screenWidth = (int) width;
        screenHeight = (int) height;
    }

    public static Toast createAt(String text, long length, Vector2 position)
    {
        Toast toast = new Toast(text, length);
        // The given vector is kept by reference, so changing it later moves the toast.
        toast.position = position;
        queue.add(toast);
        return toast;
    }

    public void show()
    {
        showing = true;
        startTime = System.currentTimeMillis();
    }

    public static void renderNext(SpriteBatch batch)
    {
        if (queue.size == 0)
        {
            return;
        }
        // A queued toast not yet shown is dropped at the first render, because drawToast finds
        // showing false. Call show before the next renderNext.
        Toast toast = queue.get(0);
        toast.drawToast(batch);
        if (!toast.showing)
        {
            queue.removeIndex(0).font.dispose();
        }
    }

    private void drawToast(SpriteBatch batch)
    {
        // A toast lasts while the elapsed time is at most durationMillis, e.g. a LENGTH_SHORT
        // toast shown at time t is gone on the first frame after t + 2000.
        if (!showing || System.currentTimeMillis() - startTime > durationMillis)
        {
            showing = false;
            return;
        }
        // Example: text 200 px wide at x 400 gives a background from x 280 that is 240 px wide,
        // with the text starting at x 300.
        float lineWidth = GameUtils.measureText(font, text);
        // The background extends 20 px past the text on each side and is 1.5 line heights tall,
        // starting 1.25 line heights below y.
        batch.draw(backgroundTexture, position.x - lineWidth / 2 - 20,
                position.y - font.getLineHeight() * 1.25f,
                lineWidth + 40, font.getLineHeight() * 1.5f);
        font.draw(batch, text, position.x
                - lineWidth / 2, position.y);

    }

}
