/*
 * Shows a popup offering chips for inviting Facebook friends, with an Invite button and a cancel
 * button. Invite plays the click sound, calls context.showNetworkCheck and then closes the popup.
 * Cancel and onClose only play the sound and close. The chip amount exists only as fixed text in
 * the label.
 */
package app.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class InviteFriendsPopup extends PopupDialog {

	public InviteFriendsPopup(final TeenPattiGame context) {
		
		super(context.defaultFont, Color.WHITE);
		
		
		Image background = new Image(context.uiSkin.getDrawable("new_popup"));
		background.setPosition(400, 240, Align.center);
		addActor(background);
		
		
		Label.LabelStyle descLabelStyle = new Label.LabelStyle(context.kingThingsFont, Color.WHITE);
		Label inviteFriendsText = new Label("Invite your Facebook friends and get 500 chips/invite.",descLabelStyle);
		inviteFriendsText.setWrap(true);
		inviteFriendsText.setAlignment(Align.center);
		// Wrapping needs a width; here it is 550 pixels around the centre x of 400.
		inviteFriendsText.setWidth(550);
		inviteFriendsText.setPosition(400,380,Align.center);
		addActor(inviteFriendsText);
		
		
		ImageButton.ImageButtonStyle cancelButtonStyle = new ImageButton.ImageButtonStyle();
		cancelButtonStyle.up = context.uiSkin.getDrawable("new_cancel");
		cancelButtonStyle.down =context.uiSkin.getDrawable("new_cancel");
		ImageButton cancelBtn = new ImageButton(cancelButtonStyle);
		// Without an alignment argument this is the button's lower-left corner, unlike the centred
		// actors.
		cancelBtn.setPosition(697, 391);
		addActor(cancelBtn);
		
	
		ImageTextButton.ImageTextButtonStyle itbStyle = new ImageTextButton.ImageTextButtonStyle();
		itbStyle.up = context.uiSkin.getDrawable("bt_bg");
		itbStyle.down = context.uiSkin.getDrawable("bt_bg");
		itbStyle.font = context.kingFont30;
		itbStyle.fontColor = Color.WHITE;
		ImageTextButton inviteBtn = new ImageTextButton("Invite",itbStyle);
		inviteBtn.setPosition(400, 70, Align.center);
		addActor(inviteBtn);
		
		inviteBtn.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playButtonClick();
				context.showNetworkCheck();
				event.handle();	
				// The network check is started before the popup closes.
				close();
			}
		});

		cancelBtn.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playButtonClick();
				close();
				event.handle();
			}
		});

		
	}
	@Override
	protected void onClose() {
		SoundManager.playButtonClick();
		close();
	}
}
