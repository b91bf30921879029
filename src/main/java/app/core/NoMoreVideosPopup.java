/*
 * Popup telling the player that free chips from watching videos are used up for today. All actors
 * sit at absolute coordinates centered on x = 400. The Buy Chips button closes the popup, then
 * either runs the supplied callback or, when none was given, queues the store dialog on its chips
 * view. The cross only closes the popup. Showing the popup also reports a platform event.
 */
package app.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class NoMoreVideosPopup extends PopupDialog {

    /**
     * Kept for show(), which runs after construction and needs the game to send the event.
     */
    private TeenPattiGame game;

    public NoMoreVideosPopup(final TeenPattiGame game, final ActionCallback callback) {
        super(game.defaultFont, Color.WHITE);
        this.game = game;

        Image popup = new Image(game.uiSkin.getDrawable("popup"));
        popup.setSize(470, 278);
        // Align.center places the image's center at (400, 240), so the 470x278 box spans x
        // 165..635 and y 101..379.
        popup.setPosition(400, 240, Align.center);
        addActor(popup);

        Image strip = new Image(game.uiSkin.getDrawable("blur-min"));
        // The strip and the header share the center point (400, 325), so the title sits on the
        // strip. The header is added later, so it draws on top.
        strip.setPosition(400, 325, Align.center);
        addActor(strip);

        Label header = new Label("No    More    Videos", new Label.LabelStyle(game.bebasFont34, Color.valueOf("ffc318ff")));
        header.setPosition(400, 325, Align.center);
        addActor(header);

        Image bg = new Image(game.uiSkin.getDrawable("blue blur strip"));
        bg.setSize(500, 150);
        bg.setPosition(400, 230, Align.center);
        addActor(bg);

        Label des = new Label("You seem to have exhausted your limit for Free Chips Via watching a video. Try again Tomorrow", new Label.LabelStyle(game.kingRichardFont25, Color.WHITE));
        des.setAlignment(Align.center);
        des.setWrap(true);
        // The width must be set before positioning, because wrapping and center alignment both use
        // it; the text wraps within 400 units around x = 400.
        des.setWidth(400);
        des.setPosition(400, 230, Align.center);
        addActor(des);

        ImageTextButton.ImageTextButtonStyle btnStyle = new ImageTextButton.ImageTextButtonStyle();
        btnStyle.font = game.bebasFont20;
        btnStyle.fontColor = new Color(1f, 0.6f, 0f, 1f);
        btnStyle.up = game.uiSkin.getDrawable("button_bg");

        ImageTextButton buy = new ImageTextButton("Buy Chips", btnStyle);
        buy.setSize(118, 37);
        buy.setPosition(400, 150, Align.center);
        addActor(buy);

        buy.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Marks the event handled so listeners further up do not also react to the click.
                event.handle();
                SoundManager.playButtonClick();
                // The popup is closed before either follow-up runs, so the store or the callback's
                // UI appears after this popup starts going away.
                close();
                // A null callback selects the default action. The false passed to StoreDialog
                // fills the slot that UnlockDeckPopup fills with its fromMenu flag.
                if (callback == null)
                    game.queueToast(new StoreDialog(game, false, StoreDialog.StoreView.chipsView));
                else
                    callback.execute();
            }
        });

        Image close = new Image(game.uiSkin.getDrawable("CROSS_NF"));
        // Centers the cross 5 units beyond the popup's top-right corner, minus half its own size.
        // For a 40-wide image, x = 635 + 5 - 20 = 620.
        close.setPosition(popup.getRight() + 5 - close.getWidth() / 2f, popup.getTop() + 5 - close.getHeight() / 2f, Align.center);
        close.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                SoundManager.playButtonClick();
                close();
            }
        });
        addActor(close);
    }

    @Override
    public PopupDialog show(Stage stage, Action action) {
        // Sends the event on every show, before the superclass show runs.
        game.sendPlatformEvent("vedio_ads", "exhausted");
        return super.show(stage, action);
    }
}
