/*
 * Extends the libGDX Screen with no-op hooks under two naming styles, such as keyDown and
 * onKeyDown. Each handle method calls the plain-named hook first and, through the short-circuit
 * OR, calls the on-prefixed one only when the first returns false. A screen can therefore override
 * whichever name it likes and get input. handleBackKey runs both back hooks, and pauseGame and
 * resumeGame forward to Screen's own pause and resume.
 */
package app.core;

import com.badlogic.gdx.Screen;

/**
 * A screen of the game. {@link GameInputHandler} reaches a screen only through the {@code handle*}
 * methods, which forward to whichever of the screen's own handlers it overrides.
 */
public interface GameScreen extends Screen {

	default void onBack() {
	}

	default void onBackPressed() {
	}

	default boolean keyDown(int keycode) {
		return false;
	}

	default boolean onKeyDown(int keycode) {
		return false;
	}

	default boolean touchDown(int x, int y, int pointer, int button) {
		return false;
	}

	default boolean onTouchDown(int x, int y, int pointer, int button) {
		return false;
	}

	default boolean touchUp(int x, int y, int pointer, int button) {
		return false;
	}

	default boolean onTouchUp(int x, int y, int pointer, int button) {
		return false;
	}

	default boolean touchDragged(int x, int y, int pointer) {
		return false;
	}

	default boolean onTouchDragged(int x, int y, int pointer) {
		return false;
	}

	default boolean tap(float x, float y) {
		return false;
	}

	default boolean onTap(float x, float y) {
		return false;
	}

	default boolean scrolled(float amountX, float amountY) {
		return false;
	}

	default void onStart() {
	}

	default void onStop() {
	}

	default void onForeground() {
	}

	default void onBackground() {
	}

	default void onCreated() {
	}

	default void onShutdown() {
	}

	default void onEnter() {
	}

	default void onExit() {
	}

	default void handleBackKey() {
		// Both hooks always run, onBack first, so a screen overriding both reacts twice to one
		// back press.
		onBack();
		onBackPressed();
	}

	default boolean handleKeyUp(int keycode) {
		// Forwards to the key-down hooks; when keyDown returns true, onKeyDown is never called.
		return keyDown(keycode) || onKeyDown(keycode);
	}

	default boolean handleTouchDown(int x, int y, int pointer, int button) {
		return touchDown(x, y, pointer, button) || onTouchDown(x, y, pointer, button);
	}

	default boolean handleTouchUp(int x, int y, int pointer, int button) {
		return touchUp(x, y, pointer, button) || onTouchUp(x, y, pointer, button);
	}

	default boolean handleTouchDragged(int x, int y, int pointer) {
		return touchDragged(x, y, pointer) || onTouchDragged(x, y, pointer);
	}

	/**
	 * Always false: no hook of the screen receives flings.
	 */
	default boolean handleFling(float velocityX, float velocityY) {
		return false;
	}

	default void pauseGame() {
		pause();
	}

	default void resumeGame() {
		resume();
	}
}
