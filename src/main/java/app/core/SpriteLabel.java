/*
 * A SpriteWidget built from background and selected sprites plus a text and a font. It is placed
 * at the origin on creation, and drawing is delegated to SpriteWidget.
 */
package app.core;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class SpriteLabel extends SpriteWidget
{
    private String text;
    private BitmapFont font;

    public SpriteLabel(String text, Sprite background, Sprite selected,
                       BitmapFont font)
    {
        super(background, selected);
        this.text = text;
        this.font = font;
        // Starts at (0, 0); callers move it afterwards.
        setPosition(0, 0);
    }

    @Override
    public void draw(Batch batch)
    {
        super.draw(batch);
    }

}
