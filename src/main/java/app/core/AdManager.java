package app.core;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Hook for banner ads. This build has no ad network, so no banner is ever shown.
 */
public class AdManager {
	/** Told when a banner closes or fails. */
	public interface AdListener {
		void onClosed();

		void onFailed(String reason);
	}

	private static AdManager instance;

	private final String appId;
	private boolean started;

	private AdManager(String appId) {
		this.appId = appId;
	}

	public static AdManager create(String appId) {
		instance = new AdManager(appId);
		return instance;
	}

	public static AdManager get() {
		if (instance == null) {
			instance = new AdManager(null);
		}
		return instance;
	}

	public void start() {
		started = true;
	}

	/**
	 * Shows a banner with the given close button.
	 *
	 * @return false when no ad is available (always here)
	 */
	public boolean showBanner(Sprite close, Stage stage, AdListener listener) {
		return false;
	}
}
