/*
 * Builds a reward dialog inside an 800 by 480 root table and credits its amount to the player's
 * chips or cash when it is first shown. The constructor only lays out actors and wires the close
 * and optional watch buttons. The credit happens in show, guarded by alreadyCredited, so showing
 * again or calling setCredited(true) beforehand skips it. A completed video from the watch button
 * opens a new 1500-chip popup that offers another video, so rewards can chain.
 */
package app.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

/**
 * Shows a chips or cash reward and adds it to the balance the first time it is shown.
 */
public class CongratsPopup
    extends PopupDialog
{
    /**
     * Set once show has added the reward, or by setCredited when the caller credits it elsewhere.
     * It is the only thing stopping a repeated show from crediting twice.
     */
    private boolean alreadyCredited;
    private TeenPattiGame game;
    private boolean isCash;
    private long amount;
    /**
     * Only chooses the status image: "bought" for a purchase, "recivedText" otherwise. It has no
     * effect on crediting.
     */
    private boolean isPurchase;
    private boolean notifyOnHide;
    /**
     * Passed to every balance and cash read and write, so the credit lands on the account this
     * flag selects.
     */
    private boolean serverGame;

    public CongratsPopup(TeenPattiGame game, boolean isCash, long amount, boolean isPurchase, boolean notifyOnHide, boolean serverGame, boolean showWatchMore)
    {
        super(game.defaultFont, Color.WHITE);
        this.game = game;
        this.isCash = isCash;
        this.amount = amount;
        this.isPurchase = isPurchase;
        this.notifyOnHide = notifyOnHide;
        this.serverGame = serverGame;
        Table root = new Table();
        root.setBounds(0.0F, 0.0F, 800.0F, 480.0F);
        Table panel = new Table();
        // The rows settle against the panel's bottom edge, below the title image placed at y 170.
        panel.align(Align.bottom);
        Drawable background = game.uiSkin.getDrawable("popup");
        // The close button's position is computed from these minimum sizes, so changing them moves
        // the button too.
        background.setMinWidth(400.0F);
        background.setMinHeight(248.0F);
        panel.setBackground(background);
        Image titleImage = new Image(game.uiSkin.getDrawable("cong"));
        titleImage.setSize(384.0F, 80.0F);
        titleImage.setX(8.0F);
        // Added as a free actor rather than a cell, so table layout ignores it. 170 plus its 80
        // height reaches 250, just above the 248 background.
        titleImage.setY(170.0F);
        panel.addActor(titleImage);
        ImageButton.ImageButtonStyle closeStyle = new ImageButton.ImageButtonStyle();
        closeStyle.up = game.uiSkin.getDrawable("CROSS_NF");
        closeStyle.down = game.uiSkin.getDrawable("CROSS_F");
        ImageButton closeButton = new ImageButton(closeStyle);
        // close button sits centred on the panel's top-right corner
        closeButton.setPosition(background.getMinWidth() - 5.0F - closeButton.getWidth() / 2.0F,
                background.getMinHeight() - 5.0F - closeButton.getHeight() / 2.0F);
        // With a 40 by 40 button, x is 400 - 5 - 20 = 375 and y is 248 - 5 - 20 = 223. That puts
        // its centre at 395, 243.
        panel.addActor(closeButton);
        root.add(panel);
        panel.row();
        Image statusImage = new Image(game.uiSkin.getDrawable(isPurchase ? "bought" : "recivedText"));
        // The pulse from 0.8 to 1.0 scale, one second each way, grows and shrinks about the image
        // centre.
        statusImage.setOrigin(Align.center);
        statusImage.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.8F, 0.8F, 1.0F),
                Actions.scaleTo(1.0F, 1.0F, 1.0F))));
        panel.add(statusImage).padBottom(20.0F);
        panel.row();
        Table amountRow = new Table();
        amountRow.add(new Image(game.uiSkin.getDrawable(isCash ? "cash_big" : "chip_big")));
        Label.LabelStyle amountStyle = new Label.LabelStyle();
        amountStyle.font = game.largeFont;
        amountStyle.fontColor = Color.YELLOW;
        // The amount is printed as a plain decimal with no grouping, so 1500 shows as "1500".
        amountRow.add(new Label(String.valueOf(amount), amountStyle)).padLeft(10.0F);
        Cell amountCell = panel.add(amountRow);
        // 40 is the gap when the amount row is last. It drops to 20 below when the watch button
        // row is appended.
        amountCell.padBottom(40.0F);
        addActor(root);
        if(showWatchMore)
        {
            ImageTextButton.ImageTextButtonStyle watchStyle = new ImageTextButton.ImageTextButtonStyle();
            watchStyle.up = game.uiSkin.getDrawable("button_bg");
            watchStyle.font = game.buttonFont;
            watchStyle.fontColor = new Color(1.0F, 0.6F, 0.0F, 1.0F);
            ImageTextButton watchButton = new ImageTextButton("Watch   More", watchStyle);
            amountCell.padBottom(20.0F);
            panel.row();
            panel.add(watchButton).width(131.0F).height(38.0F).padBottom(20.0F);
            watchButton.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    event.handle();
                    SoundManager.playButtonClick();
                    // Closes before watchMore, which then asks this same popup for its stage to
                    // show any follow-up dialog.
                    CongratsPopup.this.close();
                    CongratsPopup.this.watchMore();
                }
            });
        }
        closeButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                event.handle();
                SoundManager.playButtonClick();
                CongratsPopup.this.close();
            }
        });
    }

    // shows a rewarded video if one is ready, otherwise falls back to another popup or notice
    protected void watchMore()
    {
        if(game.canWatchVideo())
        {
            game.showVideoAd(new VideoAdCallback()
            {
                @Override
                public void onCompleted()
                {
                    // The follow-up is always 1500 chips with serverGame false and watching
                    // enabled again. It is credited when shown.
                    new CongratsPopup(CongratsPopup.this.game, false, 1500L, false, false, false, true).show(CongratsPopup.this.getStage());
                }

                @Override
                public void onFailed()
                {
                    // A failed ad is reported as a connection problem when offline, otherwise as a
                    // short overlay message.
                    if(!CongratsPopup.this.game.hasInternet())
                    {
                        CongratsPopup.this.game.showConnectionDialog(false);
                    }
                    else
                    {
                        CongratsPopup.this.game.showOverlayMessage("Unable to show video, Try again later");
                    }
                }

                @Override
                public void onClosed() {}
            });
        }
        else if(game.hasInternet())
        {
            // No video is ready but the device is online, so NoMoreVideosPopup is shown instead of
            // the connection dialog.
            new NoMoreVideosPopup(game, null).show(getStage());
        }
        else
        {
            game.showConnectionDialog(false);
        }
    }

    @Override
    public PopupDialog show(Stage stage)
    {
        SoundManager.playOffer();
        // credit the reward unless it was already credited elsewhere
        if(!alreadyCredited)
        {
            if(!isCash)
            {
                // Chips are credited by reading the balance and writing back the sum: a balance of
                // 1000 plus an amount of 1500 becomes 2500.
                game.updateBalance(game.getBalance(serverGame) + amount, serverGame, null);
                System.out.println("new balance is " + game.getBalance(serverGame));
            }
            else
            {
                // The sum is narrowed to int, the type the cash is stored in.
                game.updateCash((int) (game.getCash(serverGame) + amount), serverGame, null);
                System.out.println("new cash is " + game.getCash(serverGame));
            }
            // Set after the update, so a later show of this instance only plays the sound and
            // displays the popup.
            alreadyCredited = true;
        }
        return super.show(stage);
    }

    @Override
    protected void onBackPressed()
    {
        SoundManager.playButtonClick();
        // The back key behaves like the close button.
        close();
    }

    @Override
    public void act(Action action)
    {
        super.act(action);
        // After the parent handles the action, a popup created with notifyOnHide passes itself to
        // game.removePopup.
        if(notifyOnHide)
        {
            game.removePopup(this);
        }
    }

    public void setCredited(boolean credited)
    {
        // Passing true before show prevents show from crediting; passing false lets a later show
        // credit again.
        alreadyCredited = credited;
    }
}
