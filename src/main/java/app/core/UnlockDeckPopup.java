/*
 * Popup presenting the deck named by deckName. A large background, title art and close button are
 * placed at absolute positions. A full-screen 800x480 table centers a column holding a pulsing
 * unlock caption, four copies of the deck's back image and a View button. View closes the popup
 * and queues the store on its deck view, passing fromMenu along; the cross only closes. Hiding
 * clears the game's current-popup reference.
 */
package app.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

public class UnlockDeckPopup extends PopupDialog
{

    /**
     * Needed after construction by hide(), which clears game.currentPopup.
     */
    private TeenPattiGame game;

    public UnlockDeckPopup(final TeenPattiGame game, String deckName, String category, final boolean fromMenu)
    {
        super(game.defaultFont, Color.WHITE);
        this.game = game;

        Table mTable = new Table();
        // Spans the whole 800x480 area, so its single cell, mMainTable, is centered on screen.
        mTable.setBounds(0, 0, 800, 480);

        Table mMainTable = new Table();
        mMainTable.align(Align.top);

        Drawable back = game.uiSkin.getDrawable("popup");
        Image bg_image = new Image(back);
        bg_image.setSize(720, 420);
        bg_image.setPosition(400, 240, Align.center);
        addActor(bg_image);

        Image titleImage = new Image(game.uiSkin.getDrawable("cong"));
        titleImage.setWidth(700f);
        titleImage.setPosition(50, 335);
        addActor(titleImage);

        ImageButton.ImageButtonStyle mCloseButtonStyle = new ImageButton.ImageButtonStyle();
        mCloseButtonStyle.up = game.uiSkin.getDrawable("CROSS_NF");
        mCloseButtonStyle.down = game.uiSkin.getDrawable("CROSS_F");
        ImageButton mCrossButton = new ImageButton(mCloseButtonStyle);
        // The background spans x 40..760 and y 30..450, so the cross is centered 15 units left of
        // and 10 units below its top-right corner, at (745, 440).
        mCrossButton.setPosition(bg_image.getRight() - 15, bg_image.getTop() - 10, Align.center);
        addActor(mCrossButton);

        mTable.add(mMainTable);
        mMainTable.row();

        Image mUnlockText = new Image(game.uiSkin.getDrawable("UNLOCK TEXT"));
        mUnlockText.setOrigin(Align.center);
        // The origin is set to the center so the pulse scales about the middle. Each cycle shrinks
        // the caption to 0.8 over 1 s and grows it back to 1 over 1 s, repeating forever.
        mUnlockText.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 1f), Actions.scaleTo(1f, 1f, 1f))));
        mMainTable.add(mUnlockText).padTop(130f);
        mMainTable.row();

        Table mCardTable = new Table();
        mMainTable.add(mCardTable).padTop(25f);
        // The deck skin must hold a "<deckName>_back" drawable for every deck passed in;
        // Skin.getDrawable throws when a name is missing.
        mCardTable.add(new Image(game.deckSkin.getDrawable(deckName + "_back"))).padRight(10f);
        // Four identical backs, each padded 10 units on its right, add 40 units to the row's width
        // beyond the images themselves.
        mCardTable.add(new Image(game.deckSkin.getDrawable(deckName + "_back"))).padRight(10f);
        mCardTable.add(new Image(game.deckSkin.getDrawable(deckName + "_back"))).padRight(10f);
        mCardTable.add(new Image(game.deckSkin.getDrawable(deckName + "_back"))).padRight(10f);
        mMainTable.row();

        Image viewButton = new Image(game.uiSkin.getDrawable("VIEW BUTTON"));
        mMainTable.add(viewButton).padTop(20);

        viewButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                close();
                event.handle();
                SoundManager.playButtonClick();
                // fromMenu is passed through unchanged as StoreDialog's second argument.
                game.queueToast(new StoreDialog(game, fromMenu, StoreDialog.StoreView.deckView));
            }
        });

        // Added after the background, title and cross, so the caption, card backs and View button
        // draw above them.
        addActor(mTable);

        mCrossButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                event.handle();
                SoundManager.playButtonClick();
                close();
            }
        });
    }


    @Override
    protected void dismiss()
    {
        // Dismissal goes through close, the same path the buttons use, before the superclass
        // dismiss runs.
        close();
        super.dismiss();
    }

    @Override
    public void hide(Action action)
    {
        super.hide(action);
        // Cleared after the superclass hide, so game.currentPopup no longer refers to this popup
        // once it starts hiding.
        game.currentPopup = null;
    }
}
