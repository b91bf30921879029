/*
 * Runs the lobby's online actions against a GameServerStub on a free port. Each test points
 * TeenPattiGame.SERVER_URL at the stub, starts the game, taps the login screen's guest button and
 * waits in the lobby. It then checks both the screens that follow and the stub's user records.
 * post calls the stub directly over java.net.http to create or change users. The helpers wrap find
 * and LobbyJobsTest.click in onGl.
 */
package app.core;

import static app.core.GdxTestSupport.onGl;
import static app.core.GdxTestSupport.waitFor;
import static app.core.LobbyJobsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;

/** The lobby's online jobs against the game server stand-in: go offline/online, log out, invite friends. */
public class LobbyOnlineTest {
	private GameServerStub server;

	@After
	public void stop() {
		// The null check covers a test that failed before the stub started.
		if (server != null) {
			server.stop();
		}
	}

	/** Starts the game and enters the lobby online as a guest (the login screen's Guest button). */
	private TableLobbyScreen onlineLobby(DesktopPlatform platform) throws Exception {
		server = GameServerStub.start(0);
		TeenPattiGame.SERVER_URL = server.url();
		TeenPattiGame game = GdxTestSupport.startGame(platform);
		waitFor(() -> game.getScreen() instanceof LoginScreen, 30000);
		// The non-short-circuit | makes sure touchUp runs even when touchDown reports the event
		// handled.
		onGl(() -> Gdx.input.getInputProcessor().touchDown(270, 430, 0, 0)
				| Gdx.input.getInputProcessor().touchUp(270, 430, 0, 0));
		waitFor(() -> game.getScreen() instanceof TableLobbyScreen, 15000);
		TableLobbyScreen lobby = onGl(() -> (TableLobbyScreen) game.getScreen());
		// The lobby must finish its busy work, then gets another second before the test starts
		// tapping.
		waitFor(() -> !lobby.busy, 5000);
		Thread.sleep(1000);
		return lobby;
	}

	private static Actor shown(TableLobbyScreen lobby, Class<?> type) {
		waitFor(() -> find(lobby.game.stage.getRoot(), type::isInstance) != null, 5000);
		// waitFor only answers yes or no, so the actor is looked up again to return it.
		return onGl(() -> find(lobby.game.stage.getRoot(), type::isInstance));
	}

	private static void click(Actor actor) {
		onGl(() -> {
			LobbyJobsTest.click(actor, 1, 1);
			return null;
		});
	}

	private static Image image(Actor root, TeenPattiGame game, String drawable) {
		return onGl(() -> (Image) find(root, a -> a instanceof Image && ((Image) a).getDrawable() == game.uiSkin.getDrawable(drawable)));
	}

	private String post(String endpoint, JSONObject body) throws Exception {
		HttpRequest request = HttpRequest.newBuilder(URI.create(server.url() + endpoint))
				.POST(HttpRequest.BodyPublishers.ofString(body.toString())).build();
		return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
	}

	@Test
	public void goOfflineThenOnlineAgainFromTheLobby() throws Exception {
		TableLobbyScreen lobby = onlineLobby(new DesktopPlatform());
		TeenPattiGame game = lobby.game;
		// The user id is kept so the test can check that the same server record comes back after
		// going online again.
		String id = onGl(() -> game.getUserId(true));
		onGl(() -> lobby.touchDown(510, 20, 0, 0));
		click(image(shown(lobby, OnlineStatusPopup.class), game, "yes-min"));
		waitFor(() -> !lobby.facebookConnected && !lobby.busy, 10000);
		// Going offline marks the user inactive on the server.
		assertFalse(server.user(id).optBoolean("active"));
		// Back online: with no social network remembered, the login screen signs in again.
		Thread.sleep(1000);
		onGl(() -> lobby.touchDown(510, 20, 0, 0));
		click(image(shown(lobby, OnlineStatusPopup.class), game, "yes-min"));
		waitFor(() -> game.getScreen() instanceof LoginScreen, 5000);
		// The guest gets the same record back.
		onGl(() -> Gdx.input.getInputProcessor().touchDown(270, 430, 0, 0) | Gdx.input.getInputProcessor().touchUp(270, 430, 0, 0));
		// Both the lobby and the server's active flag must be back within one 10 second wait.
		waitFor(() -> game.getScreen() instanceof TableLobbyScreen && server.user(id).optBoolean("active"), 10000);
		assertEquals(id, onGl(() -> game.getUserId(true)));
	}

	@Test
	public void logOutFromTheLobbySettings() throws Exception {
		TableLobbyScreen lobby = onlineLobby(new DesktopPlatform());
		String id = onGl(() -> lobby.game.getUserId(true));
		onGl(() -> lobby.touchDown(750, 430, 0, 0));
		Actor settings = shown(lobby, WifiScreen.class);
		// The Log out button is found by its text.
		click(onGl(() -> find(settings, a -> a instanceof ImageTextButton && "Log out".contentEquals(((ImageTextButton) a).getText()))));
		// Logging out must both return to the login screen and mark the user inactive on the
		// server.
		waitFor(() -> lobby.game.getScreen() instanceof LoginScreen && !server.user(id).optBoolean("active"), 10000);
	}

	@Test
	public void friendPickerInvitesTheChosenFriendsFoundOnTheServer() throws Exception {
		DesktopPlatform platform = new DesktopPlatform() {
			@Override
			public void loadFriends(FriendsListener listener) {
				// The platform reports a single friend whose id is 12.
				listener.onItemsReceived(Arrays.asList(new Friend("12", "Asha", "Anime_Boy/1.png")));
			}
		};
		TableLobbyScreen lobby = onlineLobby(platform);
		String friendId = new JSONObject(post("createuser.php", new JSONObject().put("device_id", "asha"))).getString("id");
		// This links the new server user to that friend through its social_id field.
		post("update.php", new JSONObject().put("method", "updateuser").put("id", friendId).put("social_id", "fb12"));
		FriendPickerPopup picker = onGl(() -> {
			TableScreen table = new TableScreen(lobby.game, "jaipur", false, true);
			table.setPrivateMode(true);
			// The picker works from a private-mode table's state, which a TableScreen built here
			// supplies.
			return (FriendPickerPopup) new FriendPickerPopup(table.tableState).show(lobby.game.stage);
		});
		waitFor(() -> find(picker, FriendSlot.class::isInstance) != null, 5000);
		click(onGl(() -> find(picker, FriendSlot.class::isInstance)));
		click(image(picker, lobby.game, "send_button"));
		// The share note must carry the server's id for the friend, not the platform's 12, and the
		// picker must have closed.
		waitFor(() -> platform.notes.stream().anyMatch(n -> n.startsWith("share: " + friendId)) && !picker.isVisible(), 5000);
	}
}
