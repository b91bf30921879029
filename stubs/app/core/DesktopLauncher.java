// Stand-in for the phone's host: starts the game in an 800x480 desktop window (libGDX LWJGL3).
package app.core;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;

/**
 * Desktop start. Settings (system properties): {@code server.url} (the game server, default
 * http://127.0.0.1:8080/), {@code ping.host} (the network check, default this machine), {@code lan.address} (this instance's address on the local network, default 127.0.0.1) and {@code lan.port} (local network game), {@code prefs.dir} (the preferences folder under the home folder).
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		String url = System.getProperty("server.url", "http://127.0.0.1:8080/");
		TeenPattiGame.SERVER_URL = url.endsWith("/") ? url : url + "/";
		TeenPattiGame.PING_HOST = System.getProperty("ping.host", "127.0.0.1");
		System.setProperty("lan.address", System.getProperty("lan.address", "127.0.0.1"));
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Teen Patti");
		config.setWindowedMode(800, 480);
		config.setPreferencesConfig(System.getProperty("prefs.dir", ".prefs/"), Files.FileType.External);
		new Lwjgl3Application(new TeenPattiGame(new DesktopPlatform()), config) {
			@Override
			public Lwjgl3Input createInput(Lwjgl3Window window) {
				return new DefaultLwjgl3Input(window) {
					@Override
					public void getTextInput(Input.TextInputListener listener, String title, String text, String hint,
							Input.OnscreenKeyboardType type) {
						// Text input goes to a Swing dialog here, whereas MainActivity's
						// showTextInput shows an AlertDialog with an edit field and a positive
						// button.
						DesktopPlatform.askText(listener, title, text);
					}
				};
			}
		};
	}
}
