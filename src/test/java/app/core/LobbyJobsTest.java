/*
 * Drives the lobby, store, spin wheel, options and popup jobs of one TeenPattiGame started offline
 * on a DesktopPlatform. It also checks that textures and sounds are released. Tests share that
 * game and its preferences, so each one sets the balances or counters it depends on. Actors are
 * found by walking the tree with find and tapped by calling their click listeners through click.
 * Scene and texture work runs inside onGl, while waitFor polls for state that settles later, such
 * as a screen change or a popup appearing.
 */
package app.core;

import static app.core.GdxTestSupport.onGl;
import static app.core.GdxTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.Calendar;
import java.util.function.Predicate;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

/** The lobby, store, spin wheel and options jobs, offline on the desktop stand-in platform. */
public class LobbyJobsTest {
	private static DesktopPlatform platform;
	private static TeenPattiGame game;

	@BeforeClass
	public static void start() {
		platform = new DesktopPlatform();
		game = GdxTestSupport.startGame(platform);
		// Every test assumes the login screen is already up, and startup gets up to 30 seconds.
		waitFor(() -> game.getScreen() instanceof LoginScreen, 30000);
	}

	/**
	 * Depth-first and pre-order: the root is tested before its children, and the first match in
	 * tree order wins. Returns null when nothing matches.
	 */
	static Actor find(Actor root, Predicate<Actor> test) {
		if (test.test(root)) {
			return root;
		}
		if (root instanceof Group) {
			for (Actor child : ((Group) root).getChildren()) {
				Actor found = find(child, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the actor as scene2d would: its click listeners get the event with it as target. */
	static void click(Actor actor, float x, float y) {
		// The target and listener actor are both the tapped actor, as a real tap would set them.
		InputEvent event = new InputEvent();
		event.setTarget(actor);
		event.setListenerActor(actor);
		// The listener arrays are copied first, so listeners added or removed during a click do
		// not upset the loop.
		for (EventListener l : actor.getListeners().toArray(EventListener.class)) {
			if (l instanceof ClickListener) {
				((ClickListener) l).clicked(event, x, y);
			}
		}
		for (EventListener l : actor.getCaptureListeners().toArray(EventListener.class)) {
			if (l instanceof ClickListener) {
				((ClickListener) l).clicked(event, x, y);
			}
		}
	}

	private static Image imageOf(Actor root, String drawable) {
		// Drawables are matched by identity against the skin's, so the first Image in tree order
		// that uses that drawable is returned.
		return (Image) find(root, a -> a instanceof Image && ((Image) a).getDrawable() == game.uiSkin.getDrawable(drawable));
	}

	@Test
	public void deckBoughtWithChipsCostsItsPriceAndIsUsed() {
		onGl(() -> {
			// The balance is set above 2147483647, the int maximum, so the purchase works on a
			// long balance. The drop of 5000 below is the Royal deck's price here.
			game.preferences.putLong("offline_balance_amount", 2147490000L);
			long before = game.getBalance(false);
			StoreDialog store = new StoreDialog(game, false, StoreDialog.StoreView.deckView);
			click(find(store, a -> "Royal".equals(a.getName())), 1, 1);
			assertEquals(before - 5000, game.getBalance(false));
			assertTrue(game.hasPurchased("Royal", false));
			assertEquals("Royal", game.getSelectedDeck(false));
			return null;
		});
	}

	@Test
	public void storeTabsOpenTheirPanelsAndBackGoesToGridThenCloses() {
		onGl(() -> {
			StoreDialog store = new StoreDialog(game, false, StoreDialog.StoreView.defaultView);
			Image back = imageOf(store, "back");
			// Each pair holds a tab image and a drawable that must be visible in that tab's panel
			// once the tab is open.
			String[][] tabs = {{"chips_tab", "50k"}, {"cash_tab", "10"}, {"free stuff_tab", "WATCH VIDEO"}, {"decks_tab", "chip-min"}};
			for (String[] tab : tabs) {
				click(imageOf(store, tab[0]), 1, 1);
				// The search itself requires shown, because the same drawable can sit in hidden
				// parts of the dialog too.
				assertTrue(tab[1], shown(find(store, a -> a instanceof Image && ((Image) a).getDrawable() == game.uiSkin.getDrawable(tab[1]) && shown(a))));
				assertTrue(!shown(imageOf(store, tab[0])));
				click(back, 1, 1);
				assertTrue(shown(imageOf(store, tab[0])));
			}
			// From the tab grid, back closes the whole store.
			click(back, 1, 1);
			assertTrue(!store.isVisible());
			return null;
		});
	}

	/**
	 * An actor counts as shown only if it and every ancestor are visible; null gives false.
	 */
	private static boolean shown(Actor actor) {
		for (Actor a = actor; a != null; a = a.getParent()) {
			if (!a.isVisible()) {
				return false;
			}
		}
		return actor != null;
	}

	@Test
	public void freeChipsVideoCreditsOnceAndWatchMoreChainsUntilVideosRunOut() {
		onGl(() -> {
			long before = game.getBalance(false);
			// A video is made ready before the first and second taps only. The third tap finds
			// none, credits nothing and opens NoMoreVideosPopup.
			platform.setVideoReady(true);
			StoreDialog store = new StoreDialog(game, false, StoreDialog.StoreView.freeChipsView);
			click(button(store, "GET   $1500"), 1, 1);
			assertEquals(before + 1500, game.getBalance(false));
			platform.setVideoReady(true);
			click(button(game.stage.getRoot(), "Watch   More"), 1, 1);
			assertEquals(before + 3000, game.getBalance(false));
			click(button(game.stage.getRoot(), "Watch   More"), 1, 1);
			assertEquals(before + 3000, game.getBalance(false));
			assertTrue(find(game.stage.getRoot(), NoMoreVideosPopup.class::isInstance) != null);
			return null;
		});
	}

	private static Actor button(Actor root, String text) {
		// getText returns a CharSequence, so contentEquals compares its characters with the
		// string.
		return find(root, a -> a instanceof ImageTextButton && text.contentEquals(((ImageTextButton) a).getText()));
	}

	@Test
	public void carouselTilesOpenWhatTheyName() {
		// The lobby's own stage is the multiplexer's second processor. Popups the lobby opened are
		// dismissed first so they do not cover the tiles.
		Stage lobbyStage = onGl(() -> {
			game.setScreen(new TableLobbyScreen(game, false, TableLobbyScreen.EntryPoint.MAIN));
			for (Actor a : game.stage.getActors().toArray(Actor.class)) {
				if (a instanceof PopupDialog) {
					((PopupDialog) a).dismiss(null);
				}
			}
			return (Stage) ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors().get(1);
		});
		onGl(() -> {
			// Tiles are told apart by their Integer user objects 3, 1 and 0; tile 3 is checked
			// through the note the platform records.
			click(find(lobbyStage.getRoot(), a -> Integer.valueOf(3).equals(a.getUserObject())), 1, 1);
			assertTrue(platform.notes.contains("open app: com.breakout.card.callbreak.game.free"));
			click(find(lobbyStage.getRoot(), a -> Integer.valueOf(1).equals(a.getUserObject())), 1, 1);
			// The popup from tile 1 is recognised by its Create New Table button.
			PopupDialog lan = (PopupDialog) find(game.stage.getRoot(), a -> a instanceof PopupDialog && button(a, "Create   New   Table") != null);
			lan.dismiss(null);
			click(find(lobbyStage.getRoot(), a -> Integer.valueOf(0).equals(a.getUserObject())), 1, 1);
			return null;
		});
		// The table picture is found at once but only tapped after it becomes shown, for at most 5
		// seconds.
		Actor jaipur = onGl(() -> imageOf(lobbyStage.getRoot(), "jaipur"));
		waitFor(() -> shown(jaipur), 5000);
		onGl(() -> {
			click(jaipur, 1, 1);
			return null;
		});
		waitFor(() -> game.getScreen() instanceof TableScreen, 5000);
	}

	@Test
	public void spinWheelFreeSpinOncePerDayThenCash() {
		onGl(() -> {
			// Resetting the counter and removing the saved date makes this look like a first
			// visit.
			game.preferences.putInteger("spin", 0);
			game.preferences.remove("spin_date");
			long chips = game.getBalance(false);
			int cash = game.getCash(false);
			SpinWheelScreen wheel = new SpinWheelScreen(game, false);
			click(imageOf(wheel, "spin button"), 1, 1);
			assertEquals(0, game.preferences.getInteger("spin", 0));
			// Advancing tweens by 11 seconds lets the spin finish; the prize may be chips or cash,
			// so either rise passes.
			game.tweenManager.update(11);
			assertTrue(game.getBalance(false) > chips || game.getCash(false) > cash);
			// Same day: no new free spin; with no video ready the spin costs 2 cash.
			wheel = new SpinWheelScreen(game, false);
			assertEquals(0, game.preferences.getInteger("spin", 0));
			int cashBefore = game.getCash(false);
			click(imageOf(wheel, "spin button cash"), 1, 1);
			// The cash spin takes its 2 cash on the tap itself, before the wheel stops.
			assertEquals(cashBefore - 2, game.getCash(false));
			game.tweenManager.update(11);
			// The last visit fell on this day of an earlier month.
			game.preferences.putInteger("spin_date", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
			new SpinWheelScreen(game, false);
			assertEquals(1, game.preferences.getInteger("spin", 0));
			return null;
		});
	}

	@Test
	public void rewardPastTwoBillionChipsIsCreditedWhole() {
		onGl(() -> {
			// 2147483000 + 1500 = 2147484500, past the int maximum 2147483647, so the credit must
			// neither wrap nor be clipped.
			game.preferences.putLong("offline_balance_amount", 2147483000L);
			new CongratsPopup(game, false, 1500, false, false, false, false).show(game.stage).dismiss(null);
			assertEquals(2147484500L, game.getBalance(false));
			return null;
		});
	}

	@Test
	public void storeAndProfilePicturesAreReleasedWhenNoLongerDrawn() {
		onGl(() -> {
			StoreDialog store = new StoreDialog(game, false, StoreDialog.StoreView.defaultView);
			// The count is taken after the store is built, so only the panel's own loads are
			// measured.
			int textures = Texture.getNumManagedTextures();
			AvatarPanel panel = new AvatarPanel(store, "Anime_Boy", true, "10", true);
			game.stage.addActor(panel);
			assertEquals(textures, Texture.getNumManagedTextures());
			panel.showPreview("Anime_Boy");
			((PopupDialog) game.stage.getActors().peek()).dismiss(null);
			panel.remove();
			assertEquals(textures, Texture.getNumManagedTextures());
			return null;
		});
		PopupDialog profile = onGl(() -> new ProfileScreen(game, false).show(game.stage));
		// The profile fills its achievement rows later, so the count is read only once a row
		// exists.
		waitFor(() -> find(profile, AchievementRow.class::isInstance) != null, 5000);
		onGl(() -> {
			int textures = Texture.getNumManagedTextures();
			profile.dismiss(null);
			assertTrue(Texture.getNumManagedTextures() < textures);
			return null;
		});
	}

	@Test
	public void roundAvatarCopiesReleaseWhatTheyNoLongerUse() {
		// A one-element array lets the lambda store the count for the next onGl call.
		int[] textures = new int[1];
		onGl(() -> {
			textures[0] = Texture.getNumManagedTextures();
			game.updateAvatar("Anime_Boy", "2.png", false);
			return null;
		});
		onGl(() -> {
			// The picture loaded from its file is freed once cut round.
			assertEquals(textures[0], Texture.getNumManagedTextures());
			Array<Pixmap> consumed = new Array<Pixmap>();
			// This subclass records every pixmap the texture data gives out, so the test can check
			// that both circular helpers disposed them.
			Texture picture = new Texture(new FileTextureData(Gdx.files.internal("data/Avatars/Anime_Boy/1.png"), null, null, false) {
				@Override
				public Pixmap consumePixmap() {
					consumed.add(super.consumePixmap());
					return consumed.peek();
				}
			});
			GameUtils.makeCircularTexture(picture, -1);
			GameUtils.makeCircularSprite(new Sprite(picture), -1);
			for (Pixmap pixmap : consumed) {
				assertTrue(pixmap.isDisposed());
			}
			// A texture made from a pixmap (a downloaded avatar) leaves it to its owner.
			Pixmap owned = new Pixmap(8, 8, Pixmap.Format.RGBA8888);
			GameUtils.makeCircularTexture(new Texture(owned), -1);
			assertFalse(owned.isDisposed());
			return null;
		});
	}

	@Test
	public void toastFontEffectsAndSoundsAreReleased() {
		onGl(() -> {
			// Rendering once first clears any toast left from before, so the baseline excludes it.
			Toast.renderNext(null);
			int textures = Texture.getNumManagedTextures();
			Toast.create("Saved", Toast.LENGTH_SHORT);
			Toast.renderNext(null);
			assertEquals(textures, Texture.getNumManagedTextures());
			GameUtils.initParticles();
			textures = Texture.getNumManagedTextures();
			GameUtils.disposeEffects();
			// The effects are built again afterwards so later code still has them.
			assertTrue(Texture.getNumManagedTextures() < textures);
			GameUtils.initParticles();
			Audio audio = Gdx.audio;
			Sound sound = mock(Sound.class);
			// Every newSound returns the same mock, so the six dispose calls counted below cover
			// every sound init creates.
			Gdx.audio = mock(Audio.class);
			when(Gdx.audio.newSound(any())).thenReturn(sound);
			when(Gdx.audio.newMusic(any())).thenReturn(mock(Music.class));
			SoundManager.init(game);
			SoundManager.disposeAll();
			verify(sound, times(6)).dispose();
			// The real audio comes back, and init runs again so later tests get real sounds.
			Gdx.audio = audio;
			SoundManager.init(game);
			return null;
		});
	}

	@Test
	public void optionsSoundToggleIsKeptInPreferences() {
		onGl(() -> {
			game.setScreen(new TableScreen(game, "jaipur", false, false));
			boolean on = SoundManager.isSoundOn();
			OptionsPopup options = new OptionsPopup(game, true);
			click(find(options, a -> a instanceof Label && "Sound".contentEquals(((Label) a).getText())), 120, 5);
			// The default 2 matches neither expected value, so a missing key fails either way.
			assertEquals(on ? 0 : 1, Gdx.app.getPreferences("tp2").getInteger("is_sound_on", 2));
			assertEquals(!on, SoundManager.isSoundOn());
			// Leaving for the login screen puts later tests back where they expect to start.
			game.setScreen(new LoginScreen(game));
			return null;
		});
	}

	@Test
	public void chipPackIsGrantedOnlyWhenPaid() {
		onGl(() -> {
			long before = game.getBalance(false);
			StoreDialog store = new StoreDialog(game, false, StoreDialog.StoreView.chipsView);
			Image pack = imageOf(store, "50k");
			click(pack, 1, 1);
			// Without a recorded payment the tap grants nothing; marking the product paid makes
			// the same tap credit.
			assertEquals(before, game.getBalance(false));
			platform.markPaid("tp_01");
			click(pack, 1, 1);
			assertTrue(game.getBalance(false) > before);
			return null;
		});
	}

	@Test
	public void backKeyClosesQueuedPopupsInTurnAndLevelUpCreditsOnce() {
		// Popups other tests left on the stage (or the lobby queued) are not this test's.
		onGl(() -> null);
		onGl(() -> null);
		// A snapshot of the actors already there, so the waits below only accept new popups.
		java.util.Set<Actor> old = onGl(() -> new java.util.HashSet<>(java.util.Arrays.asList(game.stage.getActors().toArray())));
		int cash = onGl(() -> {
			game.queueToast(new UnlockDeckPopup(game, "Royal", "Standard", false));
			game.queueToast(new LevelUpPopup(game, 2, false));
			return game.getCash(false);
		});
		// Closing with back brings up the next popup in order. The level-up is followed by a
		// CongratsPopup, and each one is closed with ESCAPE once it appears.
		for (Class<?> next : new Class<?>[] {UnlockDeckPopup.class, LevelUpPopup.class, CongratsPopup.class}) {
			waitFor(() -> find(game.stage.getRoot(), a -> next.isInstance(a) && !old.contains(a)) != null, 5000);
			onGl(() -> game.stage.keyUp(Input.Keys.ESCAPE));
		}
		waitFor(() -> find(game.stage.getRoot(), a -> a instanceof PopupDialog && !old.contains(a)) == null, 5000);
		// The level-up credits exactly one cash even though its popups were closed with the back
		// key.
		assertEquals(cash + 1, (int) onGl(() -> game.getCash(false)));
	}

	@Test
	public void lobbyHeaderButtonsOpenTheirPopups() {
		TableLobbyScreen lobby = onGl(() -> {
			TableLobbyScreen screen = new TableLobbyScreen(game, false, TableLobbyScreen.EntryPoint.MAIN);
			game.setScreen(screen);
			return screen;
		});
		opens(lobby, 580, 430, InviteFriendsPopup.class);
		opens(lobby, 750, 430, WifiScreen.class);
		opens(lobby, 12, 408, ProfileScreen.class);
		opens(lobby, 25, 20, StoreDialog.class);
		opens(lobby, 290, 20, StoreDialog.class);
		opens(lobby, 375, 418, StoreDialog.class);
		opens(lobby, 215, 423, StoreDialog.class);
		opens(lobby, 510, 20, OnlineStatusPopup.class);
		// The wheel button's centre comes from the size of the wl region: a 100 by 80 region gives
		// (740, 45).
		float[] wheel = onGl(() -> new float[] {790 - game.uiSkin.getRegion("wl").getRegionWidth() / 2f,
				5 + game.uiSkin.getRegion("wl").getRegionHeight() / 2f});
		opens(lobby, (int) wheel[0], (int) wheel[1], SpinWheelScreen.class);
	}

	/**
	 * Touches the lobby at a screen point, waits for the popup, dismisses it, and waits until it
	 * is gone. That stops the next call from finding the old one.
	 */
	private static void opens(TableLobbyScreen lobby, int x, int y, Class<? extends PopupDialog> type) {
		onGl(() -> lobby.touchDown(x, y, 0, 0));
		waitFor(() -> find(game.stage.getRoot(), type::isInstance) != null, 5000);
		onGl(() -> {
			((PopupDialog) find(game.stage.getRoot(), type::isInstance)).dismiss(null);
			return null;
		});
		waitFor(() -> find(game.stage.getRoot(), type::isInstance) == null, 5000);
	}

	/** Issue 25: a lobby visit picks one of the tips there are, so a tip shown fewer than five times appears. */
	@Test
	public void lobbyVisitShowsATip() {
		onGl(() -> {
			// Clearing every counter makes each tip eligible, so a visit must raise exactly one of
			// them.
			String[] counts = { "profile_details_announce_count", "invite_announce_count", "wheel_announce_count",
					"free_chips_announce_count", "setting_announce_count" };
			for (String count : counts) {
				game.preferences.remove(count);
			}
			game.setScreen(new TableLobbyScreen(game, false, TableLobbyScreen.EntryPoint.WIFI));
			MathUtils.random.setSeed(1); // its first pick among six is the sixth
			// Advancing tweens by 1.1 seconds lets the delayed tip appear and count itself.
			game.tweenManager.update(1.1f);
			int shown = 0;
			for (String count : counts) {
				shown += game.preferences.getInteger(count, 0);
			}
			assertEquals(1, shown);
			return null;
		});
	}
}
