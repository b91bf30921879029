/*
 * Confirmation popup for leaving a table: a background, a title, an optional loss warning and two
 * buttons that both play a click and close the popup. Only quit goes on to ask the table to
 * schedule the leave, after the popup has closed.
 */
package app.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class LeaveTablePopup extends PopupDialog {

    private TeenPattiGame assets;

    public LeaveTablePopup(final TeenPattiTable table) {
        super(table.game.game.defaultFont, Color.WHITE);

        // The game supplies all fonts and skins used here.
        assets = table.game.game;

        Image im = new Image(assets.uiSkin.getDrawable("popup"));
        im.setSize(470, 278);
        im.setPosition(400, 240, Align.center);
        addActor(im);

        Label lbl = new Label("Leave   Table?", new Label.LabelStyle(assets.bebasFont34, Color.valueOf("ffc318ff")));
        lbl.setPosition(400, 315, Align.center);
        addActor(lbl);

        // Loss is the starting balance minus seat 4's current amount; with 10000 at start and 7500
        // now, the label reads lose 2500 chips. It appears only when that is positive and the game
        // is running or collecting the boot amount.
        long lost = table.playerManager.initialBalance - table.playerManager.getSeat(4).getAmount();
        if (lost > 0 && (table.getState() == GameState.RUNNING || table.getState() == GameState.COLLECTING_BOOT_AMOUNT)) {
            Label lbl1 = new Label("If you quit you lose " + lost + " chips.", new Label.LabelStyle(assets.kingRichardFont25, Color.WHITE));
            lbl1.setPosition(400, 255, Align.center);
            addActor(lbl1);
        }

        Image play = new Image(assets.uiSkin.getDrawable("play"));
        play.setPosition(300, 155, Align.center);
        addActor(play);
        play.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                SoundManager.playButtonClick();
                close();

            }

        });

        Image quit = new Image(assets.uiSkin.getDrawable("quit"));
        quit.setPosition(500, 155, Align.center);
        quit.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                SoundManager.playButtonClick();
                close();
                table.scheduleLeave();
            }

        });
        addActor(quit);

    }

    @Override
    public void performAction(Action action) {
        super.performAction(action);
        // Any action run on the popup also makes the game remove it from its popups, after
        // PopupDialog's own handling.
        assets.removePopup(this);
    }
}
