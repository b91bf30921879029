/*
 * Base for the game's modal dialogs: a transparent table covering the whole viewport, whose
 * listener claims all touches and keys so nothing behind it reacts. show resets the once-only
 * flag, remembers the stage, adds the popup and takes keyboard focus. Every close path funnels
 * into dismiss(Action), which guards against a second run. performAction then hands focus to the
 * next visible popup, disables input during any closing action and removes the actor. Subclasses
 * build content with addPanel and addButton, and hook in by overriding a back or hide step.
 */
package app.core;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

/**
 * A full-stage (800x480) modal popup. It swallows every touch and key while shown; Back or Escape
 * goes to {@link #onBack()}. The back hooks chain onBack -> onBackPressed -> onClose -> onCancel ->
 * close, so a subclass overrides whichever one it likes. Closing chains dismiss(Action) ->
 * hide(Action) -> act(Action) -> performAction(Action) once per show, then hides and removes it.
 */
public class PopupDialog extends Table {

	private final BitmapFont font;
	private final Color textColor;
	/**
	 * Set by the first dismiss and cleared by show, so a shown popup closes only once but can be
	 * shown again.
	 */
	private boolean dismissed;
	/**
	 * Kept after removal, so getStage still works from callbacks that run after closing.
	 */
	private Stage lastStage;

	public PopupDialog(BitmapFont font, Color color) {
		this.font = font;
		this.textColor = color;
		setBounds(0, 0, TeenPattiGame.VIEWPORT_WIDTH, TeenPattiGame.VIEWPORT_HEIGHT);
		setTouchable(Touchable.enabled);
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Returning true claims the touch, so it never reaches actors below.
				return true;
			}

			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				return true;
			}

			@Override
			public boolean keyUp(InputEvent event, int keycode) {
				// Back is handled on key up, since key down was already swallowed above.
				if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
					onBack();
				}
				return true;
			}
		});
	}

	public PopupDialog show(Stage stage) {
		return show(stage, null);
	}

	public PopupDialog show(Stage stage, Action action) {
		dismissed = false;
		lastStage = stage;
		setPosition(0, 0);
		setVisible(true);
		stage.addActor(this);
		// Taking keyboard focus is what routes Back and Escape to this popup's listener.
		stage.setKeyboardFocus(this);
		if (action != null) {
			addAction(action);
		}
		return this;
	}

	/**
	 * The stage while shown; once closed, the stage it was shown on, so a popup that closes itself
	 * can still open the next one there (CongratsPopup's Watch More, NotEnoughChipsPopup).
	 */
	@Override
	public Stage getStage() {
		Stage stage = super.getStage();
		return stage != null ? stage : lastStage;
	}

	public PopupDialog addToStage(Stage stage) {
		return show(stage);
	}

	public PopupDialog addToStage(Stage stage, Action action) {
		return show(stage, action);
	}

	/** Closes the popup; it never calls {@link #dismiss()}, which may call it back. */
	protected void close() {
		dismiss(null);
	}

	/** Closes the popup; it never calls {@link #close()}, which may call it back. */
	protected void dismiss() {
		dismiss(null);
	}

	/** Runs the hide chain once per show; later calls do nothing. */
	public void dismiss(Action action) {
		if (dismissed) {
			return;
		}
		dismissed = true;
		hide(action);
	}

	public void hide(Action action) {
		act(action);
	}

	public void act(Action action) {
		performAction(action);
	}

	/** Runs the action (if any), then hides the popup and takes it off the stage. */
	public void performAction(Action action) {
		// Only the focused popup passes focus on; closing a popup beneath another leaves the top
		// one's focus alone.
		if (hasKeyboardFocus()) {
			// Back goes to the popup now on top, if any, else to the screen.
			Stage stage = getStage();
			stage.setKeyboardFocus(null);
			// Scans from the top of the stage down, so the most recently added visible popup gets
			// focus.
			for (int i = stage.getActors().size - 1; i >= 0; i--) {
				Actor actor = stage.getActors().get(i);
				if (actor != this && actor instanceof PopupDialog && actor.isVisible()) {
					stage.setKeyboardFocus(actor);
					break;
				}
			}
		}
		// Disabled while the closing action plays, so buttons can't fire during the animation.
		// gone re-enables it, so a reused popup accepts input again.
		setTouchable(Touchable.disabled);
		RunnableAction gone = Actions.run(new Runnable() {
			@Override
			public void run() {
				setVisible(false);
				setTouchable(Touchable.enabled);
				remove();
			}
		});
		if (action == null) {
			// With no action, the popup disappears at once, before this method returns.
			gone.getRunnable().run();
		} else {
			// gone runs only after the caller's action finishes, e.g. a fade-out.
			addAction(Actions.sequence(action, gone));
		}
	}

	protected void onBack() {
		onBackPressed();
	}

	protected void onBackPressed() {
		onClose();
	}

	protected void onClose() {
		onCancel();
	}

	protected void onCancel() {
		// End of the back chain: by default, Back closes the popup.
		close();
	}

	/** Adds the shared 470x278 "popup" panel, centred, with a wrapped message; used by the small dialogs. */
	protected Label addPanel(TeenPattiGame game, String message) {
		Image panel = new Image(game.uiSkin.getDrawable("popup"));
		panel.setSize(470, 278);
		// Centred on (400, 240), the middle of the 800x480 stage.
		panel.setPosition(400, 240, Align.center);
		addActor(panel);
		Label label = new Label(message, new Label.LabelStyle(game.bebasFont22, Color.WHITE));
		label.setWrap(true);
		label.setAlignment(Align.center);
		label.setWidth(400);
		// Sits 30 units above the panel centre, leaving room for buttons below.
		label.setPosition(400, 270, Align.center);
		addActor(label);
		return label;
	}

	/** Adds a "button_bg" text button centred on (x, y) that plays the click sound and runs onClick. */
	protected ImageTextButton addButton(TeenPattiGame game, String text, float x, float y, final Runnable onClick) {
		ImageTextButton.ImageTextButtonStyle style = new ImageTextButton.ImageTextButtonStyle();
		style.up = game.uiSkin.getDrawable("button_bg");
		style.font = game.bebasFont20;
		style.fontColor = new Color(1.0f, 0.6f, 0.0f, 1.0f);
		ImageTextButton button = new ImageTextButton(text, style);
		button.setSize(150, 38);
		button.setPosition(x, y, Align.center);
		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				SoundManager.playButtonClick();
				onClick.run();
			}
		});
		addActor(button);
		return button;
	}
}
