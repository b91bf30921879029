/*
 * A single-method callback; implementations must handle a null sprite for a failed load.
 */
package app.core;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Receives a loaded avatar; null when it could not be loaded.
 */
public interface AvatarCallback {
	void onLoaded(Sprite sprite);
}
