/*
 * Receives raw libgdx input, feeds each key and touch event to a GestureDetector, and forwards it
 * to the current screen. That screen is always cast to GameScreen, so any other screen type fails
 * with a ClassCastException. Touch coordinates are converted from screen to world space through
 * the game camera before they are handed on. Back and Escape key releases go to the screen's back
 * handler. Of the gesture callbacks, only fling reaches the screen, and the rest report unhandled.
 */
package app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class GameInputHandler extends InputAdapter implements GestureDetector.GestureListener {

	/**
	 * A single vector is reused for every touch event, so no object is allocated per event. Its z
	 * value stays at its initial zero.
	 */
	private Vector3 touchPoint = new Vector3();
	
	private GestureDetector gestureDetector;
    private TeenPattiGame game;
    
    
    public GameInputHandler(TeenPattiGame game){
        this.game = game;
        gestureDetector = new GestureDetector(this);
        // Catching the back key makes the Android back button reach keyUp as an event.
        Gdx.input.setCatchBackKey(true);
    }
    
    @Override
	public boolean keyDown (int keycode) {
		// The detector's result is ignored, and the InputAdapter default is returned.
		gestureDetector.keyDown(keycode);
		return super.keyDown(keycode);
	}

	@Override
	public boolean keyUp (int keycode) {		
		// Back and Escape are consumed here and never reach the detector or handleKeyUp.
		if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
			((GameScreen)game.getScreen()).handleBackKey();
			return true;
		}
		
		gestureDetector.keyUp(keycode);
		return ((GameScreen)game.getScreen()).handleKeyUp(keycode);
	}		
	
	@Override
	public boolean touchUp (int x, int y, int pointer, int button) {
		gestureDetector.touchUp(x, y, pointer, button);
		touchPoint.x = x;
		touchPoint.y = y;
		// Unprojecting turns window pixels, with y increasing downward, into camera world units.
		// The int casts then truncate fractional positions toward zero.
		game.camera.unproject(touchPoint);
		return ((GameScreen)game.getScreen()).handleTouchUp((int)touchPoint.x, (int)touchPoint.y, pointer, button);
	}
	
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		gestureDetector.touchDown(x, y, pointer, button);
		touchPoint.x = x;
		touchPoint.y = y;
		game.camera.unproject(touchPoint);
		return ((GameScreen)game.getScreen()).handleTouchDown((int)touchPoint.x, (int)touchPoint.y, pointer, button);
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		gestureDetector.touchDragged(x, y, pointer);
		touchPoint.x = x;
		touchPoint.y = y;
		game.camera.unproject(touchPoint);
		return ((GameScreen)game.getScreen()).handleTouchDragged((int)touchPoint.x, (int)touchPoint.y, pointer);
	}
	

	/**
	 * This float overload is the GestureListener callback, separate from the int InputProcessor
	 * touchDown above. Returning false leaves the touch unclaimed by gestures.
	 */
	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		// Fling velocities go to the screen as the detector reports them, and the button is
		// dropped.
		return ((GameScreen)game.getScreen()).handleFling(velocityX, velocityY);
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public void pinchStop() {
	}
   
 
}
