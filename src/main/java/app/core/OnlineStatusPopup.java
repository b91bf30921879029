/*
 * Builds a modal confirmation popup for switching the player online or offline, laying out its
 * images, labels and Yes/No buttons at fixed coordinates in the constructor. Yes closes the popup
 * and either toggles the lobby connection or returns to the login screen. No goes through
 * onCancel, and dismiss also removes the popup from the game's popup list.
 */
package app.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class OnlineStatusPopup extends PopupDialog {
    private TeenPattiGame mGame;

    public OnlineStatusPopup(final TeenPattiGame game, final boolean goOffline) {
        super(game.defaultFont, Color.WHITE);

        mGame = game;

        //Background image
        Image image = new Image(game.uiSkin.getDrawable("popup"));
        image.setSize(470, 575 - 297);
        image.setPosition(400, 575 - 335, Align.center);
        addActor(image);

        Image topbar_blur = new Image(game.uiSkin.getDrawable("blur-min"));
        topbar_blur.setPosition(400, 575 - 260, Align.center);
        addActor(topbar_blur);

        // The label text and yes image depend on goOffline, while the background, strips and No
        // button stay the same.
        Label label = new Label(goOffline ? "Go   Offline" : "Go   Online", new Label.LabelStyle(game.bebasFont34, Color.valueOf("ffc318ff")));
        label.setPosition(400, 575 - 260, Align.center);
        addActor(label);

        Image center_blur = new Image(game.uiSkin.getDrawable("blue blur strip"));
        center_blur.setSize(500, 150);
        center_blur.setPosition(400, 575 - 335, Align.center);
        addActor(center_blur);

        Label label_text1 = new Label(goOffline ? "You are about to go offline." : "You are about to go online.", new Label.LabelStyle(game.kingRichardFont25, Color.WHITE));
        label_text1.setPosition(400, 575 - 320, Align.center);
        addActor(label_text1);

        Label label_text2 = new Label("Continue?", new Label.LabelStyle(game.kingRichardFont25, Color.WHITE));
        label_text2.setPosition(400, 575 - 350, Align.center);
        addActor(label_text2);

        // Read once here and captured by the Yes listener, so later changes to the preference do
        // not affect this popup.
        final String socialNetworkName = game.preferences.getString("social_network_name");

        // A branded Yes image is used only when going online with one of the three known network
        // names; every other case keeps yes-min.
        String yesImageName = "yes-min";
        if(!goOffline && socialNetworkName != null && socialNetworkName.equals("facebook")) {
            yesImageName = "yes_facebook";
        } else if(!goOffline && socialNetworkName != null && socialNetworkName.equals("twitter")) {
            yesImageName = "yes_twitter";
        } else if(!goOffline && socialNetworkName != null && socialNetworkName.equals("googleplus")) {
            yesImageName = "yes_google";
        }

        Image yes_logo = new Image(game.uiSkin.getDrawable(yesImageName));
        yes_logo.setPosition(300, 575 - 420, Align.center);
        addActor(yes_logo);
        // close runs before the screen switch, and the click is marked handled so it is not passed
        // on.
        yes_logo.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                SoundManager.playButtonClick();
                close();

                // With no network name, going offline toggles the connection and going online
                // opens a new LoginScreen. With a name, the connection is toggled either way.
                // Toggling requires the current screen to be a TableLobbyScreen, or the cast
                // throws ClassCastException.
                if(socialNetworkName == null) {
                    if(goOffline) {
                        //Go offline
                        ((TableLobbyScreen)game.getScreen()).toggleConnection();
                    }
                    else {
                        //Go back to first screen
                        game.setScreen(new LoginScreen(game));
                    }
                }
                else {
                    ((TableLobbyScreen)game.getScreen()).toggleConnection();
                }
            }
        });

        Image no_logo = new Image(game.uiSkin.getDrawable("no-min"));
        no_logo.setPosition(500, 575 - 420, Align.center);
        // No shares the onCancel path, so it behaves exactly like a cancel.
        no_logo.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                onCancel();
            }
        });
        addActor(no_logo);
    }

    @Override
    protected void onCancel() {
        SoundManager.playButtonClick();
        close();
    }

    @Override
    public void dismiss (Action action) {
        super.dismiss(action);

        //Remove from popups.
        mGame.removePopup(this);
    }
}
