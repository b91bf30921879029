/*
 * Builds an options panel as a PopupDialog: a background image, a title, an exit-to-lobby button,
 * and sound and vibrate toggle rows, all placed at fixed coordinates in the popup's own space. The
 * constructor reads the current screen as a TableScreen so that the exit button can pass its table
 * state to a LeaveTablePopup. Toggle rows read their on/off state from SoundManager each frame in
 * draw and flip it on click, so the drawn switch follows the stored preference. show slides the
 * panel in from x -270, and hide slides it back and removes it from the game's popup list. Touches
 * outside the panel also close it.
 */
package app.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class OptionsPopup extends PopupDialog {
    private Sprite onSprite;
    private Sprite offSprite;
    private TeenPattiGame game;
    private boolean inLobby;
    private TableScreen tableScreen;

    public OptionsPopup(final TeenPattiGame game, boolean showInGame) {
        super(game.defaultFont, Color.WHITE);
        this.game = game;
        this.inLobby = showInGame;
        // The cast requires the game's current screen to be a TableScreen when the popup is built;
        // any other screen throws ClassCastException here.
        tableScreen=(TableScreen)(game.getScreen());
        final Image popupImage = new Image(game.uiSkin.getDrawable("popup"));
        popupImage.setSize(200, 245);
        // The panel spans x 0 to 200 and y 235 to 480 in popup coordinates, and the outside-touch
        // check below tests against these bounds.
        popupImage.setPosition(0, 235);
        addActor(popupImage);
        Label title = new Label("Options", new LabelStyle(game.bebasFont22, Color.WHITE));
        title.setPosition(60, 424);
        addActor(title);
        buildItems();
        this.addListener(new InputListener() {
            // Returning true claims the touch, so this listener also receives the matching
            // touchUp.
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            // Because && binds tighter than ||, this closes for touches below the panel and left
            // of its right edge, or anywhere right of it. For example, (100, 100) and (250, 400)
            // close it, while (100, 300) inside the panel does not.
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Touching outside the popup panel closes it.
                if (x < popupImage.getRight() && y < popupImage.getY()
                        || x > popupImage.getRight()) {
                    onHide();
                }
                event.handle();
            }
        });
    }

    /**
     * The click sound comes from playButtonClick, so it is heard only when SoundManager reports
     * sound on.
     */
    protected void onHide() {
        SoundManager.playButtonClick();
        dismiss();
    }

    /**
     * The slide-out to x -270 over 0.2 seconds mirrors the slide-in in show, and the popup is then
     * taken off the game's popup list.
     */
    public void hide(Action action) {
        super.hide(Actions.sequence(Actions.moveTo(-270, 0, 0.2f)));
        game.removePopup(this);
    }

    private void buildItems() {
        // One on sprite and one off sprite are shared by both toggle rows, and each row
        // repositions them just before drawing, so no row needs its own copy.
        onSprite = GameUtils.loadSkinSprite(game.uiSkin, "on_button");
        offSprite = GameUtils.loadSkinSprite(game.uiSkin, "off_button");
        LabelStyle labelStyle = new LabelStyle(game.bebasFont17, Color.WHITE);
        String arr[] = new String[]{"Sound", "Music", "Chat", "Daily   Bonus", "Vibrate"};
        Image line1 = new Image(game.uiSkin.getDrawable("line_segment"));
        line1.setPosition(10, 405);
        line1.setSize(180, line1.getHeight());
        addActor(line1);

        // Overriding draw paints the caption beside the icon, 50 right and 30 up from the icon's
        // origin, so no separate label is needed.
        Image exitIcon = new Image(game.uiSkin.getDrawable("exit")) {
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
                game.bebasFont17.draw(batch, "Exit  to  Lobby", getX() + 50, getY() + 30);
            }
        };
        exitIcon.setSize(43, 43);
        // Wrapping the 43-wide icon in a 200-wide group makes the whole row clickable, not just
        // the icon.
        WidgetGroup exitButton = new WidgetGroup();
        exitButton.addActor(exitIcon);
        exitButton.setSize(200, 43);
        exitButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                SoundManager.playButtonClick();
                // Dismissing first closes the options before the leave-table confirmation is
                // queued with the table state of the screen captured at construction.
                dismiss();
                game.queueToast(new LeaveTablePopup(tableScreen.tableState));

            }
        });
        exitButton.setPosition(15, 350);
        addActor(exitButton);
            Image line2 = new Image(game.uiSkin.getDrawable("line_segment"));
            line2.setPosition(10, 335);
            line2.setSize(180, line2.getHeight());
            addActor(line2);
        final Label label2 = new Label(arr[0], labelStyle) {
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
                // State is re-read on every frame, so a change made elsewhere through SoundManager
                // shows here without any refresh call.
                if (SoundManager.isSoundOn()) {
                    onSprite.setPosition(getX() + 100, getY());
                    onSprite.draw(batch);
                } else {
                    offSprite.setPosition(getX() + 100, getY());
                    offSprite.draw(batch);
                }
            }
        };
        label2.setWidth(267);
        label2.setAlignment(Align.left);
        label2.setPosition(15, 300);

        label2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only clicks inside a rectangle that starts 100 right of the popup's x, is 70
                // wide and is as tall as the popup toggle the setting. With the popup at x 0, that
                // is x from 100 to 170. Clicks outside it are left unhandled.
                Rectangle rect = new Rectangle(OptionsPopup.this.getX() + 100, OptionsPopup.this.getY(), 70, OptionsPopup.this.getHeight());
                if (rect.contains(x, y)) {
                SoundManager.playButtonClick();
                event.handle();
                // The inverted value is persisted at once, since setSoundOn flushes preferences.
                SoundManager.setSoundOn(!SoundManager.isSoundOn());
            }
        }

    }

    );
        addActor(label2);

        Label vibrateLabel = new Label(arr[4], labelStyle) {
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
                if (SoundManager.isVibrateOn()) {
                    onSprite.setPosition(getX() + 100, getY());
                    onSprite.draw(batch);
                } else {
                    offSprite.setPosition(getX() + 100, getY());
                    offSprite.draw(batch);
                }
            }
        };
        vibrateLabel.setWidth(267);
        vibrateLabel.setAlignment(Align.left);
        vibrateLabel.setPosition(15, 254);
        vibrateLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Same hit rectangle as the sound row, but vibrate is stored as a boolean
                // preference rather than an integer.
                Rectangle rect = new Rectangle(OptionsPopup.this.getX() + 100, OptionsPopup.this.getY(), 70, OptionsPopup.this.getHeight());
                if (rect.contains(x, y)) {
                    SoundManager.playButtonClick();
                    event.handle();
                    SoundManager.setVibrateOn(!SoundManager.isVibrateOn());
                }
            }
        });
        addActor(vibrateLabel);
    }

    /**
     * The first moveTo has no duration, so it places the panel off-screen at x -270 before it
     * slides to 0 over 0.2 seconds.
     */
    public PopupDialog show(Stage stage) {
        return super.show(stage, Actions.sequence(Actions.moveTo(-270, 0),
                Actions.moveTo(0, 0, 0.2f)));
    }
}
